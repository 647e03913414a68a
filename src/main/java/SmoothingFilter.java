/**
 * Smooths float sample arrays in place, either with a fixed 1-2-1 average (smooth) or with a
 * symmetric kernel derived from a SignalSource response (applyFilter). The setters only store
 * parameters and mark the kernel stale. applyFilter rebuilds the kernel through
 * computeCoefficients when it is stale or the source reports a change. Both filters stage their
 * results in a shared buffer that grows on demand.
 */
public class SmoothingFilter {
    protected SignalSource source;
    /**
     * Half of a symmetric kernel: index 0 is the centre tap, and index k weights both the sample k
     * before and the sample k after.
     */
    protected float[] coefficients;
    protected int windowSize;
    protected float[] buffer;
    protected float bandwidth;
    protected boolean dirty;
    protected boolean ready;

    public SmoothingFilter() {
        this.ready = false;
        this.source = null;
        this.dirty = true;
        this.bandwidth = 4.0f;
        this.windowSize = 1;
        this.coefficients = new float[this.windowSize];
        this.buffer = new float[300];
    }

    public void smooth(final float[] values, final int length) {
        try {
            if (values == null) {
                return;
            }
            // Only the first count entries are read or written; if there are fewer than ten, the
            // array is left untouched.
            final int count = Math.min(length, values.length);
            if (count < 10) {
                return;
            }
            if (count > this.buffer.length) {
                // The buffer grows with 100 spare slots, e.g. count 350 gives 450 slots.
                this.buffer = new float[count + 100];
            }
            // 1-2-1 weighted average of each sample and its neighbours
            int index = 0;
            while (index < count) {
                // At either end the missing neighbour is skipped, e.g. a start of 4, 8 gives 0.5*4
                // + 0.25*8 = 4, with a total weight of only 0.75.
                float sum = 0.5f * values[index];
                final int previous = index - 1;
                if (previous >= 0) {
                    sum += 0.25f * values[previous];
                }
                final int next = index + 1;
                if (next < count) {
                    sum += 0.25f * values[next];
                }
                this.buffer[index] = sum;
                ++index;
            }
            // Results are copied back only after the full pass, so every output uses the original
            // neighbours rather than already smoothed ones.
            for (int j = 0; j < count; ++j) {
                values[j] = this.buffer[j];
            }
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    public void applyFilter(final float[] values, final int length) {
        try {
            if (this.source == null) {
                return;
            }
            if (values == null) {
                return;
            }
            final int count = Math.min(length, values.length);
            if (count < 10) {
                return;
            }
            if (this.source.hasChanged() || this.dirty || !this.ready) {
                this.computeCoefficients();
            }
            // If the rebuild failed or there is no source, ready stays false and the samples are
            // returned unfiltered.
            if (!this.ready) {
                return;
            }
            if (count > this.buffer.length) {
                this.buffer = new float[count + 100];
            }
            // symmetric convolution with the coefficient kernel
            int i = 0;
            while (i < count) {
                float sum = this.coefficients[0] * values[i];
                int offset = 1;
                while (offset < this.coefficients.length) {
                    final int before = i - offset;
                    if (before >= 0) {
                        sum += this.coefficients[offset] * values[before];
                    }
                    final int after = i + offset;
                    if (after < count) {
                        sum += this.coefficients[offset] * values[after];
                    }
                    ++offset;
                }
                this.buffer[i] = sum;
                ++i;
            }
            for (int j = 0; j < count; ++j) {
                values[j] = this.buffer[j];
            }
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    protected void computeCoefficients() {
        try {
            // The kernel is marked stale first, so an exception partway through leaves the filter
            // disabled and the rebuild is retried on the next applyFilter call.
            this.ready = false;
            this.dirty = true;
            if (this.source == null) {
                return;
            }
            final int half = this.windowSize / 2;
            // Example: windowSize 11 and bandwidth 4 give step 1000/44 ≈ 22.7 and half 5, so the
            // response is sampled at 0, 22.7, … 113.6.
            final float step = 1000.0f / (this.bandwidth * this.windowSize);
            // cosine series of the source response sampled at multiples of step
            int index = 0;
            while (index < this.coefficients.length) {
                final float angle = 6.2831855f * index / this.windowSize;
                float value = this.source.responseAt(0.0f);
                int i = 1;
                while (i <= half) {
                    value += 2.0f * this.source.responseAt(step * i) * (float) Math.cos(angle * i);
                    ++i;
                }
                // Each coefficient is (H(0) + 2·Σ H(step·i)·cos(2π·index·i/windowSize)) /
                // windowSize, a cosine transform of the sampled response.
                this.coefficients[index] = value / this.windowSize;
                ++index;
            }
            this.source.clearChanged();
            this.ready = true;
            this.dirty = false;
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    public void setSource(final SignalSource source) {
        try {
            this.source = source;
            this.dirty = true;
            this.ready = false;
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    public void setBandwidth(final float bandwidth) {
        try {
            if (Math.abs(bandwidth - this.bandwidth) < 0.001f) {
                return;
            }
            this.bandwidth = bandwidth;
            this.dirty = true;
            this.ready = false;
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    public void setWindowSize(final int size) {
        try {
            // This compares against the stored, already adjusted size, so repeating a request of
            // 20 (stored as 21) still resets the kernel.
            if (this.windowSize == size) {
                return;
            }
            this.dirty = true;
            this.ready = false;
            // The size is clamped to 11..121 and forced odd so there is one centre sample: 5
            // becomes 11, 20 becomes 21, and 200 becomes 121.
            this.windowSize = Math.max(11, size);
            this.windowSize = Math.min(121, this.windowSize);
            if (this.windowSize % 2 == 0) {
                this.windowSize++;
            }
            // A window of 21 gives 11 coefficients; a centre of 1.0 with zeros is an identity
            // kernel until computeCoefficients replaces it.
            this.coefficients = new float[1 + this.windowSize / 2];
            this.coefficients[0] = 1.0f;
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
