/**
 * Single-method callback that hands an untyped object to its implementer.
 */
public interface Callback {
    void accept(Object obj);
}
