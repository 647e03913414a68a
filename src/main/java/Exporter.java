import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Writes the export layout of ExportLayoutDialog into a folder: per station table a fixed-width file <table>.dat with a
 * line per station and, per layout row, that table's column or the model's value at the station (x, y).
 * It also appends processed sheets to the stored tables of the workspace (export).
 */
public class Exporter {
    public static final String MODEL = "model";

    protected String path;
    protected ArrayList<Settings> rows;

    public Exporter(String path, ArrayList<Settings> rows) {
        this.path = path;
        this.rows = rows;
    }

    /** Appends the sheet's records to the table name in the folder: a row per record, a column (group_name) per header field. */
    public void export(DataSheet sheet, String name) throws Exception {
        FileTable table = new FileTable(path, name);
        ParamStore schema = sheet.getSchema();
        for (int r = 0; r < sheet.getRecordCount(); r++) {
            int row = table.appendRow();
            for (int c = 0; c < schema.getColumnCount(); c++) {
                ColumnInfo field = schema.getColumn(c);
                int column = table.addColumn(field.group + "_" + field.name, ValueType.Double);
                table.setDouble(row, column, sheet.getRecord(r).getValues().getDouble(field.index));
            }
        }
        table.commit();
    }

    public void run(SpatialModel model, ProgressListener listener) {
        try {
            AppContext2 context = AppContext2.getInstance();
            write(AppContext2.PRIMARY_TABLE, context.getPrimaryTable(), model, listener, 0);
            write(AppContext2.SECONDARY_TABLE, context.getSecondaryTable(), model, listener, 50);
            listener.setProgress(100);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    protected void write(String name, DataTable table, SpatialModel model, ProgressListener listener, double start)
            throws Exception {
        BufferedWriter writer = new BufferedWriter(new FileWriter(FileUtil.combine(path, name + ".dat")));
        try {
            int cx = table.getColumnIndex("x");
            int cy = table.getColumnIndex("y");
            for (int r = 0; r < table.getRowCount(); r++) {
                StringBuilder line = new StringBuilder();
                for (Settings row : rows) {
                    double value;
                    // Model rows need both x and y columns. Rows for the other table are skipped,
                    // so each file holds only its own fields.
                    if (row.name.equalsIgnoreCase(name)) {
                        int c = table.getColumnIndex(row.label);
                        // A layout column missing from this table is written as -9999.
                        value = c < 0 ? -9999 : table.getDouble(r, c);
                    } else if (row.name.equalsIgnoreCase(MODEL) && cx >= 0 && cy >= 0)
                        value = model.interpolate(table.getDouble(r, cx), table.getDouble(r, cy), row.label);
                    else
                        continue;
                    // Locale.ROOT keeps '.' as the decimal mark in any default locale; other modes
                    // write the value rounded to a whole number.
                    String text = row.mode == ValueType.Float ? String.format(Locale.ROOT, "%.2f", value)
                            : Long.toString(Math.round(value));
                    // Widths below 1 are clamped to 1, because a zero or negative width would give
                    // an invalid or left-justified format. Text longer than the width is not cut,
                    // so it runs into the next field.
                    line.append(String.format("%" + Math.max(1, row.lineWidth) + "s", text));
                }
                writer.write(line.toString());
                writer.newLine();
                // Each table spans 50 points from start, e.g. secondary row 50 of 100 gives 75.
                listener.setProgress(start + 50.0 * r / table.getRowCount());
            }
        } finally {
            writer.close();
        }
    }
}
