/** A response over a value (e.g. a filter's gain over frequency) that tells its users when its shape has changed. */
public abstract class SignalSource {
    /** Guard flag: a plain static, 0 or false by default. */
    public static int state;

    /**
     * Starts true, so a new source counts as changed until clearChanged is called.
     */
    protected boolean changed = true;

    public boolean hasChanged() {
        return changed;
    }

    public void clearChanged() {
        changed = false;
    }

    /** The response at the value, 0..1. */
    public abstract float responseAt(float value);
}
