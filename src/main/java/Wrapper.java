/**
 * BaseItem built with zero and null, keeping the given Host as owner.
 */
public class Wrapper extends BaseItem {
    final Host owner;

    public Wrapper(Host host) {
        super(0, null);
        owner = host;
    }
}
