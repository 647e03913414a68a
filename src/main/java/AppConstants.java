import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * The trace-header map: the header words (section, name, type, byte offset) read from each trace. It is also the
 * header model of the import wizard: kept in a model file (MODEL_EXTENSION), one word per line.
 */
public class AppConstants {
    public static final String MODEL_EXTENSION = "mdl";

    protected ArrayList<Property> properties = new ArrayList<Property>();
    /** The model file, or null. */
    protected String path;

    /** Adds a header word at the byte offset number of the trace header. */
    public Property add(String section, String name, ValueType type, ValueType tableType, int number, ColumnFlag flag,
            int factor) {
        // The property comes back even when setting a field throws; it may then be missing from
        // the map.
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
            add("trace", "ffid", ValueType.Int, ValueType.Int, 8, ColumnFlag.None, 1);
            add("trace", "channel", ValueType.Int, ValueType.Int, 12, ColumnFlag.None, 1);
            add("trace", "code", ValueType.Short, ValueType.Short, 28, ColumnFlag.None, 1);
            add("trace", "offset", ValueType.Int, ValueType.Int, 36, ColumnFlag.None, 1);
            add("trace", "coordinate_scalar", ValueType.Short, ValueType.Short, 70, ColumnFlag.None, 1);
            add("trace", "samples", ValueType.Short, ValueType.Short, 114, ColumnFlag.None, 1);
            add("trace", "interval", ValueType.Short, ValueType.Short, 116, ColumnFlag.None, 1);
            add("source", "station", ValueType.Int, ValueType.Int, 16, ColumnFlag.None, 1);
            add("source", "x", ValueType.Int, ValueType.Int, 72, ColumnFlag.None, 1);
            add("source", "y", ValueType.Int, ValueType.Int, 76, ColumnFlag.None, 1);
            add("source", "z", ValueType.Int, ValueType.Int, 44, ColumnFlag.None, 1);
            add("source", "depth", ValueType.Int, ValueType.Int, 48, ColumnFlag.None, 1);
            // Receiver station is added but switched off, so isReady does not count it and the
            // model file keeps the flag.
            add("receiver", "station", ValueType.Int, ValueType.Int, 232, ColumnFlag.None, 1).enabled = false;
            add("receiver", "x", ValueType.Int, ValueType.Int, 80, ColumnFlag.None, 1);
            add("receiver", "y", ValueType.Int, ValueType.Int, 84, ColumnFlag.None, 1);
            add("receiver", "z", ValueType.Int, ValueType.Int, 40, ColumnFlag.None, 1);
            add("cdp", "station", ValueType.Int, ValueType.Int, 20, ColumnFlag.None, 1);
            add("cdp", "x", ValueType.Int, ValueType.Int, 180, ColumnFlag.None, 1);
            add("cdp", "y", ValueType.Int, ValueType.Int, 184, ColumnFlag.None, 1);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** The word of that section and name, or null. */
    public Property findProperty(String section, String name) {
        for (Property p : properties) {
            // The match ignores case; with duplicate words the first one added wins.
            if (p.section.equalsIgnoreCase(section) && p.name.equalsIgnoreCase(name))
                return p;
        }
        return null;
    }

    public boolean hasProperty(String section, String name) {
        return findProperty(section, name) != null;
    }

    /** The map as text: one word a line, its fields separated by commas. */
    public String toParameterString() {
        StringBuilder text = new StringBuilder();
        // The field order must match what parse reads: section, name, type, table type, offset,
        // enabled, factor. A comma or newline inside a section or name would split the line
        // wrongly.
        for (Property p : properties)
            text.append(p.section + "," + p.name + "," + p.type.Description + "," + p.tableType.Description + ","
                    + p.number + "," + p.enabled + "," + p.factor + "\n");
        return text.toString();
    }

    /** Replaces the words by those of the text (toParameterString); false when a line cannot be read. */
    public boolean parse(String text) {
        try {
            // The old words go first, and any bad line leaves the map empty rather than restored.
            properties.clear();
            for (String line : text.split("\n")) {
                if (line.trim().length() == 0)
                    continue;
                // A line with fewer than seven fields throws and fails the whole parse. For
                // example, trace,ffid,<type>,<type>,8,true,1.0 gives offset 8, enabled and factor
                // 1.0.
                String[] f = line.split(",");
                Property p = add(f[0].trim(), f[1].trim(), ValueType.typeFromDescription(f[2]),
                        ValueType.typeFromDescription(f[3]), Integer.parseInt(f[4].trim()), ColumnFlag.None, 1);
                p.enabled = Boolean.parseBoolean(f[5].trim());
                p.factor = Double.parseDouble(f[6].trim());
                // The word is already added at this point; the throw still clears every word in
                // the catch.
                if (p.type == null || p.tableType == null)
                    throw new Exception("Unknown type in the header map line: " + line);
            }
            return true;
        } catch (Exception e) {
            ErrorLogger.log(e);
            properties.clear();
            return false;
        }
    }

    /** Opens a model file: its words replace these. */
    public void open(String path) {
        try {
            // Cleared first so a read or parse failure leaves no model file in use.
            this.path = null;
            if (parse(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8)))
                this.path = path;
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Makes path the model file and writes these words to it. */
    public void create(String path) {
        this.path = path;
        // Writes the current words to the new path at once.
        close();
    }

    /** Writes the words to the model file (when there is one). */
    public void close() {
        try {
            if (path != null)
                Files.write(new File(path).toPath(), toParameterString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Leaves the model file; the words stay. */
    public void clear() {
        path = null;
    }

    public String getPath() {
        return path;
    }

    /** A model file is in use. */
    public boolean isValid() {
        // A set path is not enough: it must still name an existing file.
        return path != null && FileUtil.isFile(path);
    }

    /** At least one word is read. */
    public boolean isReady() {
        for (Property p : properties) {
            if (p.enabled)
                return true;
        }
        return false;
    }

    /** Sets each word's value to the one in the first trace of the SEG-Y file (0 when it cannot be read). */
    public void readValues(String file) {
        try {
            SegyReader reader = new SegyReader();
            if (file != null)
                reader.open(file);
            for (Property p : properties)
                p.value = reader.isValid() && reader.getTraceCount() > 0
                        ? SegyReader.getValue(reader.getBuffer(), SegyReader.FILE_HEADER_SIZE + p.number, p.type) * p.factor
                        : 0;
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
