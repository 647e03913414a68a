import java.util.ArrayList;

/**
 * The trace-header map: the header words (section, name, type, byte offset) read from each trace.
 * F01 holds the part that the SEG-Y reader needs; F02 grows it.
 */
public class AppConstants {
    protected ArrayList<Property> properties = new ArrayList<Property>();

    /** Adds a header word at the byte offset number of the trace header. */
    public Property add(String section, String name, ValueType type, ValueType tableType, int number, ColumnFlag flag,
            int factor) {
        Property property = new Property();
        try {
            property.section = section;
            property.name = name;
            property.type = type;
            property.tableType = tableType;
            property.number = number;
            property.factor = factor;
            properties.add(property);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return property;
    }

    /** The default map: the common words of the SEG-Y rev1 trace header. */
    public void initialize() {
        try {
            properties.clear();
            add("trace", "sequence", ValueType.Int, ValueType.Int, 0, ColumnFlag.None, 1);
            add("trace", "record", ValueType.Int, ValueType.Int, 8, ColumnFlag.None, 1);
            add("trace", "channel", ValueType.Int, ValueType.Int, 12, ColumnFlag.None, 1);
            add("trace", "cdp", ValueType.Int, ValueType.Int, 20, ColumnFlag.None, 1);
            add("trace", "offset", ValueType.Int, ValueType.Int, 36, ColumnFlag.None, 1);
            add("trace", "elevation_scalar", ValueType.Short, ValueType.Short, 68, ColumnFlag.None, 1);
            add("trace", "coordinate_scalar", ValueType.Short, ValueType.Short, 70, ColumnFlag.None, 1);
            add("trace", "samples", ValueType.Short, ValueType.Short, 114, ColumnFlag.None, 1);
            add("trace", "interval", ValueType.Short, ValueType.Short, 116, ColumnFlag.None, 1);
            add("trace", "inline", ValueType.Int, ValueType.Int, 188, ColumnFlag.None, 1);
            add("trace", "crossline", ValueType.Int, ValueType.Int, 192, ColumnFlag.None, 1);
            add("source", "source_id", ValueType.Int, ValueType.Int, 196, ColumnFlag.None, 1);
            add("source", "x", ValueType.Int, ValueType.Int, 72, ColumnFlag.None, 1);
            add("source", "y", ValueType.Int, ValueType.Int, 76, ColumnFlag.None, 1);
            add("source", "elevation", ValueType.Int, ValueType.Int, 44, ColumnFlag.None, 1);
            add("receiver", "x", ValueType.Int, ValueType.Int, 80, ColumnFlag.None, 1);
            add("receiver", "y", ValueType.Int, ValueType.Int, 84, ColumnFlag.None, 1);
            add("receiver", "elevation", ValueType.Int, ValueType.Int, 40, ColumnFlag.None, 1);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
