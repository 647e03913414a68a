/**
 * The project's layers on the map: the named grids (columns of the map grid) surface0, surface1, ... surfaceN
 * (elevations, ConfigConstants.surfaceKey) and velocity0 .. velocityN-1 (the velocity of each layer). Layer i lies
 * between surface i-1 and surface i.
 */
public class LayerList {

    /** Reads the named grids from the database again. */
    public void update() {
        AppContext2.getInstance().mapGrid = null;
    }

    /** The number of layers: the surfaces below surface0. */
    public int getCount() {
        int count = 0;
        try {
            DataTable grid = AppContext2.getInstance().getMapGrid();
            while (grid != null && grid.hasColumn(ConfigConstants.surfaceKey(count + 1)))
                count++;
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return count;
    }

    /** Index 0: surface0 (the top); index i: the thickness of layer i. */
    public Feature getFeature(int index) {
        return index == 0 ? Analyzer.loadFeature(ConfigConstants.surfaceKey(0)) : combine(index, index, false);
    }

    /** Index 0: the thickness of all layers; index i: the depth of the base of layer i below surface0. */
    public Feature getAggregateFeature(int index) {
        return combine(1, index == 0 ? getCount() : index, false);
    }

    /** Index k: the average velocity of layers 1 to k + 1 (their thickness over their vertical time). */
    public Feature getCombinedFeature(int index) {
        return combine(1, index + 1, true);
    }

    /** The thickness of layers first..last, or their average velocity. */
    protected Feature combine(int first, int last, boolean velocity) {
        try {
            Feature result = Analyzer.loadFeature(ConfigConstants.surfaceKey(first - 1));
            float[][] top = result.getValues();
            float[][] base = Analyzer.loadFeature(ConfigConstants.surfaceKey(last)).getValues();
            float[][] time = new float[top.length][top.length == 0 ? 0 : top[0].length];
            for (int i = first; velocity && i <= last; i++) {
                float[][] upper = Analyzer.loadFeature(ConfigConstants.surfaceKey(i - 1)).getValues();
                float[][] lower = Analyzer.loadFeature(ConfigConstants.surfaceKey(i)).getValues();
                float[][] v = Analyzer.loadFeature(ConfigConstants.getVelocityColumn(i - 1)).getValues();
                for (int c = 0; c < time.length; c++)
                    for (int r = 0; r < time[c].length; r++)
                        time[c][r] = upper[c][r] == -9999 || lower[c][r] == -9999 || v[c][r] <= 0 || time[c][r] < 0 ? -1
                                : time[c][r] + (upper[c][r] - lower[c][r]) / v[c][r];
            }
            for (int c = 0; c < top.length; c++) {
                for (int r = 0; r < top[c].length; r++) {
                    float thickness = top[c][r] - base[c][r];
                    boolean missing = top[c][r] == -9999 || base[c][r] == -9999 || time[c][r] < 0;
                    top[c][r] = missing ? -9999 : velocity ? thickness / time[c][r] : thickness;
                }
            }
            return result;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }
}
