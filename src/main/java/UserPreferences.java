import java.util.ArrayList;
import java.util.prefs.Preferences;

/** The user's stored settings, kept through java.util.prefs. */
public class UserPreferences {
    /**
     * All keys share this one user node; renaming it loses every stored setting.
     */
    protected static Preferences node = Preferences.userRoot().node("seismic");

    public static int getInt(String key, int def) {
        return node.getInt(key, def);
    }

    public static double getDouble(String key, double def) {
        return node.getDouble(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return node.getBoolean(key, def);
    }

    public static String getString(String key, String def) {
        return node.get(key, def);
    }

    public static int get(String key, int def) {
        return getInt(key, def);
    }

    public static double get(String key, double def) {
        return getDouble(key, def);
    }

    public static boolean get(String key, boolean def) {
        return getBoolean(key, def);
    }

    public static String get(String key, String def) {
        return getString(key, def);
    }

    public static void putInt(String key, int value) {
        node.putInt(key, value);
    }

    public static void putDouble(String key, double value) {
        node.putDouble(key, value);
    }

    public static void putFloat(String key, float value) {
        node.putFloat(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        node.putBoolean(key, value);
    }

    public static void putString(String key, String value) {
        // A null value removes the key, since Preferences.put rejects null; later reads then
        // return the default.
        if (value == null)
            node.remove(key);
        else
            node.put(key, value);
    }

    public static void put(String key, int value) {
        putInt(key, value);
    }

    public static void put(String key, double value) {
        putDouble(key, value);
    }

    public static void put(String key, boolean value) {
        putBoolean(key, value);
    }

    public static void put(String key, String value) {
        putString(key, value);
    }

    public static boolean hasKey(String key) {
        // Every stored type is kept as a string, so this finds int, double and boolean keys too.
        return node.get(key, null) != null;
    }

    /** A list stored as its size under the key and each item under key + index. */
    public static ArrayList<String> getList(String key) {
        ArrayList<String> list = new ArrayList<>();
        // A missing size reads as 0 and gives an empty list. For example, list "f" of two items is
        // stored as f=2, f0 and f1.
        int n = node.getInt(key, 0);
        for (int i = 0; i < n; i++)
            list.add(node.get(key + i, ""));
        return list;
    }

    public static void putList(String key, ArrayList<String> list) {
        // Entries past the new size are left behind but never read back.
        node.putInt(key, list.size());
        for (int i = 0; i < list.size(); i++)
            node.put(key + i, list.get(i));
    }
}
