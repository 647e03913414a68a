import java.util.ArrayList;

/**
 * The layered model of the project's measured points: columns x, y, depth1..depthN (the base of layer k below the surface,
 * ConfigConstants.getDepthColumn) and velocity0..velocityN (ConfigConstants.getVelocityColumn); each value at a
 * place is the average over the points weighted by 1 / (1 + squared distance).
 */
public class SpatialModel {
    protected DataTable table;

    /** Reads the project's measurements (AppContext.getMeasurements) again. */
    public void update() {
        table = AppContext.getInstance().getMeasurements();
    }

    /** The model's value columns (all but x and y). */
    public ArrayList<String> getNames() {
        try {
            ArrayList<String> names = table.getColumnNames();
            names.remove("x");
            names.remove("y");
            return names;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return new ArrayList<String>();
        }
    }

    /** The number of layer bases (depth1, depth2, ... as far as the table has them). */
    public int getLayerCount() {
        try {
            int count = 0;
            while (table.getColumnIndex(ConfigConstants.getDepthColumn(count + 1)) >= 0)
                count++;
            return count;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return 0;
        }
    }

    /** The velocity at (x, y) and the depth below the surface: that of the layer the depth lies in. */
    public double valueAt(double x, double y, double depth) {
        try {
            int layer = 0;
            int count = getLayerCount();
            while (layer < count && depth >= interpolate(x, y, ConfigConstants.getDepthColumn(layer + 1)))
                layer++;
            return interpolate(x, y, ConfigConstants.getVelocityColumn(layer));
        } catch (Exception e) {
            ErrorLogger.log(e);
            return 0;
        }
    }

    protected double interpolate(double x, double y, String column) throws Exception {
        int cx = table.getColumnIndex("x");
        int cy = table.getColumnIndex("y");
        int c = table.getColumnIndex(column);
        double sum = 0;
        double weights = 1e-70;
        for (int r = 0; c >= 0 && r < table.getRowCount(); r++) {
            if (table.isMissing(r, c))
                continue;
            double dx = x - table.getDouble(r, cx);
            double dy = y - table.getDouble(r, cy);
            double w = 1 / (1 + dx * dx + dy * dy);
            sum += w * table.getDouble(r, c);
            weights += w;
        }
        return sum / weights;
    }
}
