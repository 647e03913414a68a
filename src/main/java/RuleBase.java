/**
 * A rule run over the rows of a table: prepare() once, apply() per row with the row state filled in
 * (row, x/y from the columns "x" and "y" when present, value from valueColumn, the station rows), finish() at the end.
 */
public abstract class RuleBase {
    protected FileTable table;
    protected FileTable auxTable;
    protected ProgressListener listener;

    // row state
    protected int row;
    protected double x;
    protected double y;
    protected double fineX;
    protected double fineY;
    protected double value;
    /**
     * At -1 every row's value is 0.
     */
    protected int valueColumn = -1;
    /** The rows of the trace's source and receiver in the station tables (columns source_id, receiver_id), -1 = none. */
    protected int sourceRow;
    protected int receiverRow;
    protected int matchCount;
    protected boolean needsFirst, hasFirst, needsSecond, hasSecond, needsThird, hasThird;

    /** KvWrapperTask: the row's bin (columns "inline" and "crossline") and weight (weightColumn; 1 when none). */
    protected int inline;
    protected int crossline;
    protected float weight = 1.0f;
    /**
     * At -1 every row's weight is 1.
     */
    protected int weightColumn = -1;
    /** FilteredCellUpdater: the row's offset (column "offset"); the station tables and their x/y columns. */
    protected double offset;
    protected DataTable primary;
    protected DataTable secondary;
    protected int x1, y1, x2, y2;

    /** The local trend of RemovalFilterRule and the half-width of the span it looks at. */
    protected Trend trend;
    protected double range;

    /**
     * Checked after each row's apply; setting it stops the pass, but finish still runs.
     */
    public static boolean halt;
    public static boolean flowFlag;
    public static boolean variant;
    public static boolean resetSlots;
    public static boolean verbose;

    public void prepare() throws Exception {
        if (listener != null)
            listener.setProgress(0.0);
    }

    public abstract void apply() throws Exception;

    public void finish() throws Exception {
        if (listener != null)
            listener.setProgress(100.0);
    }

    /** Runs the rule over every row of table; listener (may be null) hears the progress. */
    public void runPass(FileTable table, ProgressListener listener) throws Exception {
        try {
            this.table = table;
            // A null listener keeps the one set earlier.
            if (listener != null)
                this.listener = listener;
            int xColumn = table.getColumnIndex("x");
            int yColumn = table.getColumnIndex("y");
            int inlineColumn = table.getColumnIndex("inline");
            int crosslineColumn = table.getColumnIndex("crossline");
            int offsetColumn = table.getColumnIndex("offset");
            int count = table.getRowCount();
            int baseColumn = table.getColumnIndex(AppContext2.PRIMARY_TABLE + "_id");
            int shiftedColumn = table.getColumnIndex(AppContext2.SECONDARY_TABLE + "_id");
            AppContext2 context = AppContext2.getInstance();
            // Runs once before the first row, even for an empty table.
            prepare();
            // row is a field, so apply and the event accessors see the current row.
            for (row = 0; row < count; row++) {
                x = xColumn < 0 ? 0.0 : table.getDouble(row, xColumn);
                y = yColumn < 0 ? 0.0 : table.getDouble(row, yColumn);
                // The fine coordinates are reset to x and y on every row.
                fineX = x;
                fineY = y;
                value = valueColumn < 0 ? 0.0 : table.getDouble(row, valueColumn);
                sourceRow = baseColumn < 0 ? -1 : context.getPrimaryIndex().get(table.getInt(row, baseColumn));
                receiverRow = shiftedColumn < 0 ? -1 : context.getSecondaryIndex().get(table.getInt(row, shiftedColumn));
                inline = inlineColumn < 0 ? 0 : table.getInt(row, inlineColumn);
                crossline = crosslineColumn < 0 ? 0 : table.getInt(row, crosslineColumn);
                weight = weightColumn < 0 ? 1.0f : table.getFloat(row, weightColumn);
                offset = offsetColumn < 0 ? 0.0 : table.getDouble(row, offsetColumn);
                apply();
                // Progress is reported every 1000 rows: 5000 rows report 0, 20, 40, 60 and 80, and
                // finish then reports 100.
                if (this.listener != null && row % 1000 == 0)
                    this.listener.setProgress(100.0 * row / count);
                if (halt)
                    break;
            }
            finish();
        } catch (Exception e) {
            ErrorLogger.log(e);
            // Rethrown after logging, so finish is skipped and the caller sees the failure.
            throw e;
        }
    }

    /** The value at (row, column) of the table the rule runs over. */
    protected float getEventValue(int row, int column) throws Exception {
        return table.getFloat(row, column);
    }

    protected void setEventValue(int row, int column, float value) throws Exception {
        table.setFloat(row, column, value);
    }
}
