/** Accumulates the extent (min, max) of the values a plot layer reports. Missing values (NaN, -9999) are skipped. */
public class DataSeries {
    protected double min = Double.MAX_VALUE;
    protected double max = -Double.MAX_VALUE;

    public void add(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value) || value == -9999)
            return;
        min = Math.min(min, value);
        max = Math.max(max, value);
    }

    public void addSeries(double[] values) {
        try {
            for (int i = 0; i < values.length; i++)
                add(values[i]);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public double min() {
        return min;
    }

    public double max() {
        return max;
    }

    /** True while no value was added. */
    public boolean isEmpty() {
        return min > max;
    }

    public void clear() {
        min = Double.MAX_VALUE;
        max = -Double.MAX_VALUE;
    }

    /** Widens the extent on each side by the percent of its range (by the percent itself when the range is 0). */
    public void expand(double percent) {
        if (isEmpty())
            return;
        double margin = (max - min) * percent / 100.0;
        if (margin == 0)
            margin = percent;
        min -= margin;
        max += margin;
    }
}
