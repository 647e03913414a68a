/**
 * Imports marine 2-D SEG-Y files as a 2-D line: the headers give the source positions only, so each receiver is
 * placed behind its source, at the trace's offset along the line the vessel sails (first to last source of a chunk).
 */
public class Marine2DImportTask extends ImportTask {
    /** The sailing direction (radians from the x axis). */
    protected double heading = 0;

    public Marine2DImportTask() {
        title = "Import marine 2-D";
        surveyType = 1;
    }

    @Override
    protected void prepare(DataSheet sheet) {
        super.prepare(sheet);
        try {
            ParamStore schema = sheet.getSchema();
            int n = sheet.getRecordCount();
            int sx = schema.findColumn("source", "x"), sy = schema.findColumn("source", "y");
            int offset = schema.findColumn("trace", "offset");
            // Without records or without a source or offset column, nothing is added and no
            // receiver is placed.
            if (n == 0 || sx < 0 || sy < 0 || offset < 0)
                return;
            int rx = schema.addColumn("receiver", "x", ValueType.Double), ry = schema.addColumn("receiver", "y", ValueType.Double);
            Row first = sheet.getRecord(0).getValues(), last = sheet.getRecord(n - 1).getValues();
            // If the first and last sources coincide, heading keeps its previous value, 0 on a new
            // task.
            if (first.getDouble(sx) != last.getDouble(sx) || first.getDouble(sy) != last.getDouble(sy))
                heading = Math.atan2(last.getDouble(sy) - first.getDouble(sy), last.getDouble(sx) - first.getDouble(sx));
            for (int r = 0; r < n; r++) {
                Row values = sheet.getRecord(r).getValues();
                // The receiver lies offset units behind the source along the heading: source
                // (1000, 500), offset 200, heading 0 gives receiver (800, 500).
                values.setDouble(rx, values.getDouble(sx) - values.getDouble(offset) * Math.cos(heading));
                values.setDouble(ry, values.getDouble(sy) - values.getDouble(offset) * Math.sin(heading));
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
