import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;

/**
 * A volume read through SegyReader: the traces of a SEG-Y file placed on an inline x crossline grid by their
 * header words (bytes 189 and 193), and one inline, crossline or time slice of it.
 */
public class DataSelection {
    /** getType() of a regular volume: one trace in every inline/crossline cell. */
    public static final int VOLUME = 5;

    protected SegyReader reader = new SegyReader();
    protected String path = "";
    protected long modified = 0;
    protected int type = 0;
    protected int[] inlines = new int[0];
    protected int[] crosslines = new int[0];
    /** The trace index of each [inline][crossline] cell, -1 where there is none. */
    protected int[][] traces = new int[0][0];
    /** The selected cell and time sample, and the axis of the slice (0 inline, 1 crossline, 2 time). */
    protected int inline = -1;
    protected int crossline = -1;
    protected int time = -1;
    protected int axis = 0;

    /** Reads the trace headers of the file, unless it is the one already loaded and unchanged. */
    public void load(String path) {
        try {
            if (path == null)
                path = "";
            // The headers are reread only when the path or the file's modification time differs. A
            // path naming no file has a time of 0, so a repeated empty path returns here.
            if (path.equals(this.path) && new File(path).lastModified() == modified)
                return;
            this.path = path;
            modified = new File(path).lastModified();
            // Everything is reset before opening, so a file that fails to open leaves an empty
            // grid rather than the previous one.
            type = 0;
            inline = crossline = time = -1;
            axis = 0;
            inlines = new int[0];
            crosslines = new int[0];
            traces = new int[0][0];
            reader.open(path);
            if (!reader.isValid())
                return;
            AppConstants keys = new AppConstants();
            // The offsets are 0-based, so 188 and 192 are header bytes 189 and 193.
            keys.add("trace", "inline", ValueType.Int, ValueType.Int, 188, ColumnFlag.None, 1);
            keys.add("trace", "crossline", ValueType.Int, ValueType.Int, 192, ColumnFlag.None, 1);
            reader.attach(keys);
            int n = reader.getTraceCount();
            DataSheet sheet = new DataSheet();
            reader.read(sheet, all(n), n, false, false);
            TreeSet<Integer> il = new TreeSet<Integer>();
            TreeSet<Integer> xl = new TreeSet<Integer>();
            for (int r = 0; r < sheet.getRecordCount(); r++) {
                il.add(sheet.getRecord(r).getValues().getInt(0));
                xl.add(sheet.getRecord(r).getValues().getInt(1));
            }
            inlines = toArray(il);
            crosslines = toArray(xl);
            traces = new int[inlines.length][crosslines.length];
            // -1 marks a cell that no trace falls in.
            for (int[] row : traces)
                Arrays.fill(row, -1);
            int placed = 0;
            for (int r = 0; r < sheet.getRecordCount(); r++) {
                // The search always hits, because both arrays were built from these same records.
                int i = Arrays.binarySearch(inlines, sheet.getRecord(r).getValues().getInt(0));
                int x = Arrays.binarySearch(crosslines, sheet.getRecord(r).getValues().getInt(1));
                // A cell shared by two traces is counted once, and the later trace replaces the
                // earlier.
                if (traces[i][x] < 0)
                    placed++;
                traces[i][x] = sheet.getRecord(r).key;
            }
            // A regular volume needs one trace per cell and every cell filled. For example, 3
            // inlines by 4 crosslines needs exactly 12 traces with 12 distinct pairs.
            if (placed == n && placed == inlines.length * crosslines.length)
                type = VOLUME;
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public boolean isValid() {
        return reader.isValid();
    }

    public int getType() {
        return type;
    }

    /** The labels along an axis: 0 the inline numbers, 1 the crossline numbers, 2 the sample times (ms). */
    public ArrayList<String> getAxis(int axis) {
        ArrayList<String> labels = new ArrayList<String>();
        int[] values = axis == 0 ? inlines : crosslines;
        int count = axis == 2 ? (isValid() ? reader.getBinaryHeader().samplesPerTrace : 0) : values.length;
        for (int k = 0; k < count; k++)
            labels.add(axis == 2 ? format(k * reader.getBinaryHeader().sampleIntervalSec) : Integer.toString(values[k]));
        return labels;
    }

    /** Selects a cell and a time sample by index; the slice runs along the axis whose index changed. */
    public void select(int i, int x, int t) {
        // Only one axis is chosen, checking inline first, then crossline, then time. If nothing
        // changed, the previous axis is kept.
        if (inline < 0 || i != inline)
            axis = 0;
        else if (x != crossline)
            axis = 1;
        else if (t != time)
            axis = 2;
        inline = i;
        crossline = x;
        time = t;
    }

    /**
     * The selected slice as a table: an inline slice has a row per crossline and a column per time, a crossline
     * slice a row per inline, a time slice a row per inline and a column per crossline; column 0 holds the row labels.
     */
    public DataTable getSlice() {
        ArrayRecordBuffer table = new ArrayRecordBuffer();
        try {
            // Anything other than a regular volume with a selected cell gives an empty table.
            if (type != VOLUME || inline < 0 || crossline < 0 || time < 0 || inline >= inlines.length
                    || crossline >= crosslines.length)
                return table;
            int rowCount = axis == 0 ? crosslines.length : inlines.length;
            int colCount = axis == 2 ? crosslines.length : reader.getBinaryHeader().samplesPerTrace;
            // A time slice reads every trace in inline-major order, so cell (i, x) is at i *
            // crosslines.length + x.
            int[] rows = new int[axis == 2 ? inlines.length * crosslines.length : rowCount];
            for (int k = 0; k < rows.length; k++) {
                if (axis == 0)
                    rows[k] = traces[inline][k];
                else if (axis == 1)
                    rows[k] = traces[k][crossline];
                else
                    rows[k] = traces[k / crosslines.length][k % crosslines.length];
            }
            DataSheet sheet = new DataSheet();
            reader.read(sheet, rows, rows.length, false, true);
            ArrayList<String> rowLabels = getAxis(axis == 0 ? 1 : 0);
            ArrayList<String> colLabels = getAxis(axis == 2 ? 1 : 2);
            table.addColumn(axis == 0 ? "crossline" : "inline", ValueType.Text);
            for (int c = 0; c < colCount; c++)
                table.addColumn(colLabels.get(c), ValueType.Float);
            float[] samples = new float[reader.getBinaryHeader().samplesPerTrace];
            for (int r = 0; r < rowCount; r++) {
                table.appendRow();
                table.setText(r, 0, rowLabels.get(r));
                for (int c = 0; c < colCount; c++) {
                    int record = axis == 2 ? r * crosslines.length + c : r;
                    // Inline and crossline slices read a row's trace once, at c == 0. A time slice
                    // reads each cell's trace and keeps only the selected sample.
                    if (axis == 2 || c == 0)
                        sheet.getRecord(record).getSamples().read(samples);
                    table.setFloat(r, c + 1, samples[axis == 2 ? time : c]);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return table;
    }

    protected static int[] all(int n) {
        int[] rows = new int[n];
        for (int k = 0; k < n; k++)
            rows[k] = k;
        return rows;
    }

    protected static int[] toArray(TreeSet<Integer> set) {
        int[] values = new int[set.size()];
        int k = 0;
        for (Integer v : set)
            values[k++] = v;
        return values;
    }

    protected static String format(float value) {
        // 4.0 gives "4" and 2.5 gives "2.5".
        return value == Math.rint(value) ? Long.toString((long) value) : Float.toString(value);
    }
}
