/** The sample vector of one trace: the samples, their interval and the time of the first one. */
public class ColumnData {
    protected float[] samples = new float[0];
    protected int count = 0;
    protected float interval = 1;
    protected float start = 0;

    public int size() {
        return count;
    }

    /** Copies the samples into buffer, as many as fit. */
    public void read(float[] buffer) {
        System.arraycopy(samples, 0, buffer, 0, Math.min(count, buffer.length));
    }

    /** Takes the first n values of buffer as the samples. */
    public void write(float[] buffer, int n) {
        if (samples.length < n)
            samples = new float[n];
        System.arraycopy(buffer, 0, samples, 0, n);
        count = n;
    }

    public float getInterval() {
        return interval;
    }

    public void setInterval(float interval) {
        this.interval = interval;
    }

    public float getStart() {
        return start;
    }

    public void setStartTime(float start) {
        this.start = start;
    }

    public float getMaxAbs() {
        float max = 0;
        for (int i = 0; i < count; i++)
            max = Math.max(max, Math.abs(samples[i]));
        return max;
    }

    /** Moves the samples later by ms (earlier when negative), interpolating between samples; zeros come in at the edge. */
    public void shift(float ms) {
        if (count < 1 || interval <= 0)
            return;
        double step = ms / interval;
        float[] moved = new float[count];
        for (int i = 0; i < count; i++) {
            double p = i - step;
            int k = (int) Math.floor(p);
            double f = p - k;
            double a = k >= 0 && k < count ? samples[k] : 0;
            double b = k + 1 >= 0 && k + 1 < count ? samples[k + 1] : 0;
            moved[i] = (float) (a + f * (b - a));
        }
        System.arraycopy(moved, 0, samples, 0, count);
    }
}
