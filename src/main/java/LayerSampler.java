/** Samples a map layer (a column of the project's map grid) at the traces' source or receiver positions. */
public class LayerSampler {
    /** The field (group trace) that sample() writes. */
    public static final String FIELD = "sample";

    /**
     * Sets each record's trace.sample to the layer's value at the map-grid node nearest its source (atReceivers:
     * receiver) position, missing (-9999) outside the nodes' extent; nothing is set when the grid lacks the layer.
     */
    public void sample(DataSheet sheet, String layer, boolean atReceivers) {
        try {
            DataTable grid = AppContext2.getInstance().getMapGrid();
            int value = grid == null ? -1 : grid.getColumnIndex(layer);
            if (value < 0)
                return;
            int gx = grid.getColumnIndex("x");
            int gy = grid.getColumnIndex("y");
            String group = atReceivers ? "receiver" : "source";
            int x = sheet.getSchema().findColumn(group, "x");
            int y = sheet.getSchema().findColumn(group, "y");
            int field = sheet.getSchema().addColumn("trace", FIELD, ValueType.Double);
            DataSeries xs = new DataSeries();
            DataSeries ys = new DataSeries();
            for (int n = 0; n < grid.getRowCount(); n++) {
                xs.add(grid.getDouble(n, gx));
                ys.add(grid.getDouble(n, gy));
            }
            for (int r = 0; x >= 0 && y >= 0 && r < sheet.getRecordCount(); r++) {
                Row row = sheet.getRecord(r).getValues();
                int nearest = -1;
                double best = Double.MAX_VALUE;
                for (int n = 0; n < grid.getRowCount(); n++) {
                    double dx = grid.getDouble(n, gx) - row.getDouble(x);
                    double dy = grid.getDouble(n, gy) - row.getDouble(y);
                    if (!grid.isMissing(n, value) && dx * dx + dy * dy < best) {
                        best = dx * dx + dy * dy;
                        nearest = n;
                    }
                }
                boolean inside = row.getDouble(x) >= xs.min() && row.getDouble(x) <= xs.max()
                        && row.getDouble(y) >= ys.min() && row.getDouble(y) <= ys.max();
                row.setDouble(field, inside && nearest >= 0 ? grid.getDouble(nearest, value) : -9999);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
