import java.nio.ByteBuffer;

/** One trace: its header values (a Row over the sheet schema) and its samples. */
public class TraceRecord {
    /** The trace's key (its number in the trace table). */
    public int key = -9999;
    /**
     * Any one of these three flags takes the trace out of isEnabled().
     */
    public boolean excluded = false;
    public boolean hidden = false;
    public boolean disabled = false;
    /** Set by the trace QC: above the flatness threshold (levelFlag), holding a dead window (windowFlag). */
    public boolean levelFlag = false;
    public boolean windowFlag = false;

    /** The near-surface model's state of the trace (ForecastModel.applyAdjustments): it has a refracting layer, and the
     *  uphole, linear-moveout and layer-constant shifts (ms) applied to it with the moveout's velocity. */
    public boolean hasPath = false;
    public float baseOffset;
    public float rainValue;
    public float rainRatio;
    public float weightOffset;

    /** The record as a profile point file holds it (LineProfile.loadPoint with keepRaw), else null. */
    public ByteBuffer rawRecord;

    /**
     * Each record owns its own header values, samples and state, all created empty.
     */
    protected Row values = new Row();
    protected ColumnData samples = new ColumnData();
    protected State state = new State();

    /** The per-trace display state: the polarity sign (+1 or -1). */
    public static class State {
        /**
         * Starts at +1. setSign stores whatever int it is given.
         */
        public int sign = 1;
        /** Marked for display (ColorOptionPanel). */
        public boolean selected = false;

        public void setSign(int sign) {
            this.sign = sign;
        }
    }

    public Row getValues() {
        return values;
    }

    public ColumnData getSamples() {
        return samples;
    }

    /**
     * True once the sample column holds at least one value.
     */
    public boolean hasSamples() {
        return samples.size() > 0;
    }

    /** A trace takes part unless it is excluded, hidden or disabled. */
    public boolean isEnabled() {
        return !excluded && !hidden && !disabled;
    }

    public State getState() {
        return state;
    }
}
