/** Told when a BoundedModel's counts or offset change. */
public interface ModelListener {
    void modelChanged(BoundedModel source);
}
