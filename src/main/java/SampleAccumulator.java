/**
 * Keeps a running total of float arrays slot by slot, plus how many adds were made and a separate
 * scalar sum. The constructor sizes sums once and calls reset, so one instance can be reused
 * across batches by calling reset again; copyFrom takes over another accumulator's totals and
 * reads other.sums at this instance's length.
 */
public class SampleAccumulator {

    public int count;
    public float sum;
    public float[] sums;
    final DataSource source;
    public static int tickCount;

    public SampleAccumulator(DataSource source, int size) {
        int ticks = tickCount;
        this.source = source;
        this.count = 0;
        this.sum = 0;
        this.sums = new float[size];
        this.reset();
        if (AppContext2.counter != 0) {
            ticks++;
            tickCount = ticks;
        }
    }

    /**
     * Slot i reads values[i], so values must be at least sums.length long; for example adding
     * {1,2} with 5 and then {3,4} with 1 leaves sums {4,6}, count 2 and sum 6.
     */
    public void add(float[] values, float value) {
        int ticks = tickCount;
        int i = 0;
        while (i < this.sums.length) {
            this.sums[i] += values[i];
            ++i;
            if (ticks != 0) {
                i = AppContext2.counter;
                int j = i + 1;
                AppContext2.counter = j;
                break;
            }
        }
        ++this.count;
        this.sum += value;
    }

    public void copyFrom(SampleAccumulator other) {
        int ticks = tickCount;
        int i = 0;
        while (i < this.sums.length) {
            this.sums[i] = other.sums[i];
            ++i;
            if (ticks != 0) {
                break;
            }
        }
        this.count = other.count;
        this.sum = other.sum;
    }

    public void reset() {
        int ticks = tickCount;
        int i = 0;
        while (i < this.sums.length) {
            this.sums[i] = 0.0f;
            ++i;
            if (ticks != 0) {
                break;
            }
        }
        this.count = 0;
        this.sum = 0.0f;
    }
}
