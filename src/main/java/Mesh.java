/**
 * The stations of one side of the delay-time pairs (MeshBuilder): a station table with its index (station id to row).
 * prepare() reads their positions (valid: both coordinates set); the delay time of layer k is the table's column
 * ConfigConstants.stateColumn(k). update() stores the delay times, and the velocities (relax) or depths
 * (relaxBackward) that the model's monotonic pass changed.
 */
public class Mesh {
    public IndexMap index;
    public double maxRange;
    public boolean relax;
    public boolean relaxBackward;
    /**
     * After prepare these hold one entry per table row, all false and zero when there is no x or y
     * column.
     */
    public boolean[] valid = new boolean[0];
    public double[] xCoords = new double[0];
    public double[] yCoords = new double[0];
    protected DataTable data;
    protected int levels;

    public Mesh(DataTable data, IndexMap index, int levels) {
        this.data = data;
        this.index = index;
        this.levels = levels;
        prepare();
    }

    public void prepare() {
        try {
            int n = data == null ? 0 : data.getRowCount();
            valid = new boolean[n];
            xCoords = new double[n];
            yCoords = new double[n];
            int x = n > 0 ? data.getColumnIndex("x") : -1;
            int y = n > 0 ? data.getColumnIndex("y") : -1;
            for (int r = 0; x >= 0 && y >= 0 && r < n; r++) {
                xCoords[r] = data.getDouble(r, x);
                yCoords[r] = data.getDouble(r, y);
                // Coordinates are copied even when missing; valid is true only when both are set.
                valid[r] = !data.isMissing(r, x) && !data.isMissing(r, y);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** The mean delay time (ms) of the layer over the valid stations that have one. */
    public double getLevel(int level) {
        try {
            // Without the layer's column c is -1, the loop is skipped and the level is 0.
            int c = data == null ? -1 : data.getColumnIndex(ConfigConstants.stateColumn(level));
            double sum = 0;
            int count = 0;
            // Rows are bounded by valid.length, so rows added after prepare are skipped until
            // prepare runs again.
            for (int r = 0; c >= 0 && r < valid.length; r++) {
                if (valid[r] && !data.isMissing(r, c)) {
                    sum += data.getDouble(r, c);
                    count++;
                }
            }
            // 0 when no valid station has a value; valid values 10 and 20 plus one missing give
            // 15.
            return count > 0 ? sum / count : 0;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return 0;
        }
    }

    /** Adds delta to the layer's delay time of each valid station that has one. */
    public void adjustLevel(int level, double delta) {
        try {
            int c = data == null ? -1 : data.getColumnIndex(ConfigConstants.stateColumn(level));
            for (int r = 0; c >= 0 && r < valid.length; r++) {
                if (valid[r] && !data.isMissing(r, c))
                    data.setDouble(r, c, data.getDouble(r, c) + delta);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void update() {
        try {
            TableStore store = AppContext2.getInstance().getDataSource();
            // Layers run from 1 to levels inclusive; the delay-time column is always stored, the
            // others only when their flag is set and the table has that column.
            for (int k = 1; data != null && k <= levels; k++) {
                String[] columns = { ConfigConstants.stateColumn(k), relax ? ConfigConstants.getVelocityColumn(k) : null,
                        relaxBackward ? ConfigConstants.getDepthColumn(k) : null };
                for (String column : columns) {
                    if (column != null && data.hasColumn(column))
                        store.updateColumn(data, column);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
