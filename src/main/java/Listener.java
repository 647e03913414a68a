/**
 * Receives each object as it is added or removed.
 */
public interface Listener {
    void handleAdd(Object objectFromNode);
    void handleRemove(Object objectFromNode);   
}
