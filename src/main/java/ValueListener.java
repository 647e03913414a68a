/**
 * Callback that receives the source of a change and its value.
 */
public interface ValueListener {
    void onChange(Object source, Object value);
}
