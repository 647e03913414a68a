import java.awt.Color;
import java.sql.ResultSet;

/** Naming constants: the query modes of TableStore.query (the JDBC result-set type) and column names. */
public class ConfigConstants {
    /** A query read once, front to back. */
    public static final int DEFAULT_QUERY = ResultSet.TYPE_FORWARD_ONLY;
    /** A whole stored table, read through a scrollable result. */
    public static final int TABLE_TYPE = ResultSet.TYPE_SCROLL_INSENSITIVE;

    /** The gather keys of each level (0: the trace order; 1: shots; 2: receivers; 3: bins): trace-table columns. */
    protected static final String[][] KEYS = { { "sequence", "sequence", "sequence" }, { "ffid", "channel", "offset" },
            { "receiver_id", "source_id", "offset" }, { "inline", "crossline", "offset" } };

    /** The key that gathers the traces at level i, else the empty name. */
    public static String primaryKey(int i) {
        // A level outside 0..3 gives "", e.g. primaryKey(4); each KEYS row is primary, secondary,
        // tertiary.
        return i >= 0 && i < KEYS.length ? KEYS[i][0] : "";
    }

    /** The key that orders the traces of a gather at level i. */
    public static String secondaryKey(int i) {
        return i >= 0 && i < KEYS.length ? KEYS[i][1] : "";
    }

    /** The key that orders traces of equal secondary key at level i. */
    public static String tertiaryKey(int i) {
        return i >= 0 && i < KEYS.length ? KEYS[i][2] : "";
    }

    /** The column of the base of layer k (k >= 1) below the surface, in a layered model's tables. */
    public static String getDepthColumn(int k) {
        // k is not checked: getDepthColumn(2) is "depth2", getDepthColumn(0) gives "depth0".
        return "depth" + k;
    }

    /** The column of the velocity of layer k (k >= 0; layer 0 lies between the surface and depth1). */
    public static String getVelocityColumn(int k) {
        return "velocity" + k;
    }

    /** The legend entry of the base of layer k. */
    public static LegendEntry topEntry(int k) {
        return entry(getDepthColumn(k), Color.BLACK);
    }

    /** The legend entry of the velocity of layer k. */
    public static LegendEntry middleEntry(int k) {
        return entry(getVelocityColumn(k), Color.BLUE);
    }

    /** The legend entry of the velocity of the layer below layer k. */
    public static LegendEntry bottomEntry(int k) {
        // One layer down: bottomEntry(2) shows "velocity3" in red.
        return entry(getVelocityColumn(k + 1), Color.RED);
    }

    protected static LegendEntry entry(String column, Color color) {
        LegendEntry entry = new LegendEntry(null);
        entry.label = column;
        entry.color = color;
        entry.visible = true;
        return entry;
    }

    /** The column of the weight of layer k in the station tables (DerivedColumnCalculator). */
    public static String getWeightName(int k) {
        return "weight" + k;
    }

    /** The named grid of the elevation of surface i (0: the top surface), for layered volumes and the layer list. */
    public static String surfaceKey(int i) {
        return "surface" + i;
    }

    /** The station columns of layer k (k >= 1) of the statics model: the azimuthal amplitude (ms) and phase (radians). */
    public static String auxColumn(int k) {
        // Paired with extraColumn by k: layer 1 uses "amplitude1" and "phase1".
        return "amplitude" + k;
    }

    public static String extraColumn(int k) {
        return "phase" + k;
    }

    /** The station's delay time of layer k (ms) and its value before the last solution. */
    public static String stateColumn(int k) {
        return "delay" + k;
    }

    public static String initialStateColumn(int k) {
        // The same k as stateColumn: "delay2" keeps its earlier value in "initial_delay2".
        return "initial_delay" + k;
    }

    /** Further station columns of layer k that a reset of the model removes with the others. */
    public static String stepColumn(int k) {
        return "step" + k;
    }

    /**
     * Named like stepColumn: layer 3 gives "boundary3".
     */
    public static String boundaryColumn(int k) {
        return "boundary" + k;
    }
}
