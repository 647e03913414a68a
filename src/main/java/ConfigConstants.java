import java.sql.ResultSet;

/** Naming constants: the query modes of DataSource2.query (the JDBC result-set type). */
public class ConfigConstants {
    /** A query read once, front to back. */
    public static final int DEFAULT_QUERY = ResultSet.TYPE_FORWARD_ONLY;
    /** A whole stored table, read through a scrollable result. */
    public static final int TABLE_TYPE = ResultSet.TYPE_SCROLL_INSENSITIVE;

    /** Column names of layer i of the station tables (DerivedColumnCalculator reads them). */
    public static String getDepthName(int layer) {
        return "depth" + layer;
    }

    public static String getPositionName(int layer) {
        return "position" + layer;
    }

    public static String getWeightName(int layer) {
        return "weight" + layer;
    }
}
