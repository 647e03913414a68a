public class Wrapper extends BaseItem {
    final Host owner;

    public Wrapper(Host x) {
        super(0, null);
        owner = x;
    }
}
