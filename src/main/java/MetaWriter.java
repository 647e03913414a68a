/*
 * Wraps one Properties object. getSection returns a MetaWriter that shares that same object under
 * a longer key prefix, so writes through any section land in the one table that save stores and
 * load fills. Sections nest: getSection("a").getSection("b") writes key "x" as "a.b.x". Numbers
 * are stored as text and parsed back, and def is returned for an absent key or text that does not
 * parse.
 */
import java.awt.Color;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/** A small key/value file; a section is the part of it whose keys start with the section's name. */
public class MetaWriter {
    protected Properties values;
    protected String prefix;

    public MetaWriter() {
        this(new Properties(), "");
    }

    protected MetaWriter(Properties values, String prefix) {
        this.values = values;
        this.prefix = prefix;
    }

    public MetaWriter getSection(String name) {
        return new MetaWriter(values, prefix + name + ".");
    }

    public void put(String key, double value) {
        values.setProperty(prefix + key, Double.toString(value));
    }

    public void put(String key, int value) {
        values.setProperty(prefix + key, Integer.toString(value));
    }

    public void put(String key, String value) {
        values.setProperty(prefix + key, value == null ? "" : value);
    }

    public String getString(String key, String def) {
        return values.getProperty(prefix + key, def);
    }

    public double getDouble(String key, double def) {
        try {
            String v = values.getProperty(prefix + key);
            return v == null ? def : Double.parseDouble(v);
        } catch (Exception e) {
            ErrorLogger.log(e);
            return def;
        }
    }

    public int getInt(String key, int def) {
        try {
            String v = values.getProperty(prefix + key);
            // The text is parsed as a double and then truncated, so a stored "3.7" reads as 3.
            return v == null ? def : (int) Double.parseDouble(v);
        } catch (Exception e) {
            ErrorLogger.log(e);
            return def;
        }
    }

    public Color getColor(String key, Color def) {
        // Colours are stored as their ARGB int, and the true flag keeps the alpha byte when the
        // colour is read back.
        return new Color(getInt(key, def.getRGB()), true);
    }

    public void setColor(String key, Color color) {
        put(key, color.getRGB());
    }

    public void save(String path) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            values.store(out, null);
        }
    }

    public void load(String path) throws Exception {
        try (FileInputStream in = new FileInputStream(path)) {
            // Properties.load adds to the keys already held and replaces those of the same name;
            // it does not clear the table first.
            values.load(in);
        }
    }
}
