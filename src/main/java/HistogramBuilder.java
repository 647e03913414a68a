import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * The pick histogram (PickHistogramSettings, a processing step). Per picked trace of each gather it takes the mean
 * absolute amplitude from gap to width ms after the pick over that from width to gap ms before it: one SeriesBuffer
 * per gather (x = trace key, y = ratio). The histogram (PageInfo, 100 bins) counts the ratios, or logFactor * log10
 * of them (20 = dB), in bins of 1 / binsPerUnit up to the last one used; it is kept in the project folder. open() shows it (PickHistogramWidget).
 */
public class HistogramBuilder {
    /** The pick time (ms, trace group of the gather; a column of the trace table); 0 or less = not picked. */
    public static final String PICK_COLUMN = "pick";
    public static final String FILE = "pick.histogram";
    public static final int BINS = 100;

    protected static HistogramBuilder latest;

    protected ArrayList<SeriesBuffer> buffers = new ArrayList<SeriesBuffer>();
    protected int binsPerUnit = 2;
    protected double logFactor;
    /** The gather shown (index of its buffer), -1 = all. */
    protected int selected = -1;
    public PageInfo histogram = new PageInfo();

    /** Adds the pick ratios of the gather (bins: bins per unit of the histogram). */
    public void build(DataSheet sheet, int bins, float width, float gap) {
        try {
            binsPerUnit = bins;
            // With no pick column the loop is skipped, and an empty buffer with valid false is
            // still added.
            int pick = sheet.getSchema().findColumn("trace", PICK_COLUMN);
            int n = sheet.getRecordCount();
            float[] keys = new float[n];
            float[] ratios = new float[n];
            int count = 0;
            for (int i = 0; pick >= 0 && i < n; i++) {
                TraceRecord record = sheet.getRecord(i);
                float time = record.getValues().getFloat(pick);
                // Disabled, sampleless, missing or non-positive picks give no ratio.
                if (!record.isEnabled() || !record.hasSamples() || record.getValues().isMissing(pick) || time <= 0)
                    continue;
                double noise = meanAbs(record.getSamples(), time - width, time - gap);
                // Skips a zero noise window, including one with no samples, so the ratio never
                // divides by 0.
                if (noise <= 0)
                    continue;
                // The key is later used as the trace-table row by applyThreshold.
                keys[count] = record.key;
                ratios[count++] = (float) (meanAbs(record.getSamples(), time + gap, time + width) / noise);
            }
            SeriesBuffer series = new SeriesBuffer(this);
            series.xValues = java.util.Arrays.copyOf(keys, count);
            series.yValues = java.util.Arrays.copyOf(ratios, count);
            series.valid = count > 0;
            buffers.add(series);
            // getLatest returns this builder from now on.
            latest = this;
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Mean absolute sample between the two times (ms), 0 when none lies there. */
    protected static double meanAbs(ColumnData samples, double from, double to) {
        float[] values = new float[samples.size()];
        samples.read(values);
        // The window is inclusive and clamped to the samples. For example, start 0, interval 4,
        // from 10 to 30 gives samples 3 to 7, which is 5 values.
        int first = Math.max(0, (int) Math.ceil((from - samples.getStart()) / samples.getInterval()));
        int last = Math.min(values.length - 1, (int) Math.floor((to - samples.getStart()) / samples.getInterval()));
        double sum = 0;
        for (int i = first; i <= last; i++)
            sum += Math.abs(values[i]);
        return last < first ? 0.0 : sum / (last - first + 1);
    }

    /** Counts the ratios into the histogram with the log factor (0 = the ratios themselves) and keeps it. */
    public void configure(double logs) {
        try {
            logFactor = logs;
            PageInfo page = new PageInfo();
            page.offset = 0;
            // On reload, getLatest turns this flag back into logFactor 20 or 0 only.
            page.compressed = logs > 0;
            page.label = logs > 0 ? "Signal/noise (dB)" : "Signal/noise";
            for (int s = 0; s < buffers.size(); s++) {
                SeriesBuffer series = buffers.get(s);
                // A selected gather limits the count to its own buffer.
                for (int i = 0; series.valid && (selected < 0 || selected == s) && i < series.yValues.length; i++) {
                    int bin = binOf(series.yValues[i]);
                    if (bin >= 0)
                        page.values[bin]++;
                }
            }
            int used = page.values.length;
            // Trims trailing empty bins but keeps at least one.
            while (used > 1 && page.values[used - 1] == 0)
                used--;
            page.values = java.util.Arrays.copyOf(page.values, used); // the bins up to the last one used
            histogram = page;
            String dir = AppContext2.getInstance().getProjectDir();
            if (dir != null) {
                RandomAccessFile file = new RandomAccessFile(FileUtil.combine(dir, FILE), "rw");
                // Truncates first, so no bytes of a longer earlier file remain.
                file.setLength(0);
                page.writeTo(file);
                file.close();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** The histogram bin of a ratio (from 0), -1 for a removed one. */
    protected int binOf(float ratio) {
        if (Float.isNaN(ratio))
            return -1;
        // The clamp keeps a zero ratio finite (20 * log10(1e-12) = -240, which goes to bin 0).
        // Ratio 10 at factor 20 and 2 bins per unit lands in bin 40.
        double value = logFactor > 0 ? logFactor * Math.log10(Math.max(ratio, 1e-12)) : ratio;
        return (int) Math.min(BINS - 1, Math.max(0, value * binsPerUnit));
    }

    /** Removes the picks at or below the bin numbered bin (from 1) from the trace table; returns how many. */
    public int applyThreshold(int bin) {
        int removed = 0;
        try {
            FileTable table = AppContext2.getInstance().getDataTable();
            int pick = table == null ? -1 : table.getColumnIndex(PICK_COLUMN);
            for (SeriesBuffer series : buffers) {
                for (int i = 0; i < series.yValues.length; i++) {
                    int b = binOf(series.yValues[i]);
                    // bin counts from 1, so bins 0 to bin-1 are removed. Ratios already NaN give
                    // -1 and are not counted again.
                    if (b < 0 || b >= bin)
                        continue;
                    if (pick >= 0 && series.xValues[i] < table.getRowCount())
                        table.setFloat((int) series.xValues[i], pick, -9999f);
                    // NaN keeps the ratio out of every later count.
                    series.yValues[i] = Float.NaN;
                    removed++;
                }
            }
            if (pick >= 0)
                table.commit();
            // Rebuilds the histogram first, because configure replaces it and level and flagged
            // must go on the new page.
            configure(logFactor);
            histogram.level = bin;
            histogram.flagged = true;
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return removed;
    }

    /** The last histogram built, else the one kept in the project folder. */
    public static HistogramBuilder getLatest() {
        try {
            if (latest == null) {
                latest = new HistogramBuilder();
                String dir = AppContext2.getInstance().getProjectDir();
                if (dir != null && FileUtil.isFile(FileUtil.combine(dir, FILE))) {
                    RandomAccessFile file = new RandomAccessFile(FileUtil.combine(dir, FILE), "r");
                    PageInfo page = new PageInfo(file);
                    file.close();
                    if (page.valid)
                        latest.histogram = page;
                    latest.logFactor = page.compressed ? 20 : 0;
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return latest;
    }

    /** Shows the pick histogram window. */
    public static void open() {
        try {
            AppContext.getInstance().getViewController().openWidget(PickHistogramWidget.class.getName(),
                    "Pick histogram", "pickHistogram", true);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
