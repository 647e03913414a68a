/** The state of one trace while SpectrumAlignmentPlugin mixes a gather: its sampling, levels, weights and its curve over time. */
public class CounterHolder {
    /** Guard flag: a plain static, 0 or false by default. */
    public static int counter;
    protected final SpectrumAlignmentPlugin owner;
    public boolean active;
    public float step;
    public float start;
    public float level;
    public float scale;
    public float weight;
    public float relativeWeight;
    public float[] samples;
    public final SampledCurve curve = new SampledCurve();

    public CounterHolder(SpectrumAlignmentPlugin owner) {
        this.owner = owner;
    }

    /** Trace values as a function of time: linear between the samples, 0 outside them. */
    public static class SampledCurve {
        protected float[] values;
        protected float start;
        protected float step;

        public void fit(float[] data, float start, float step) {
            // The data is copied, so later changes to the caller's array do not move the curve.
            values = data.clone();
            this.start = start;
            this.step = step;
        }

        /**
         * Interpolation needs at least two samples.
         */
        public boolean isReady() {
            return values != null && values.length > 1;
        }

        public float valueAt(float time) {
            // x is the fractional sample index.
            float x = (time - start) / step;
            if (!isReady() || x < 0 || x > values.length - 1)
                return 0;
            // The index is clamped so that a time exactly on the last sample uses the last
            // segment. Example: with 4 values, x = 3 gives i = 2 and returns values[3].
            int i = Math.min((int) x, values.length - 2);
            return values[i] + (x - i) * (values[i + 1] - values[i]);
        }
    }
}
