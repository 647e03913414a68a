import java.util.ArrayList;
import java.util.Locale;

/** Static checks and conversions of names and text lines. */
public class TextValidator {
    protected static final String[] RESERVED = { "CON", "PRN", "AUX", "NUL", "COM1", "COM2", "COM3", "COM4",
            "COM5", "COM6", "COM7", "COM8", "COM9", "LPT1", "LPT2", "LPT3", "LPT4", "LPT5", "LPT6", "LPT7", "LPT8",
            "LPT9" };

    protected static boolean allowed(char c, boolean digits, boolean spaces) {
        return Character.isLetter(c) || c == '_' || c == '-' || (digits && Character.isDigit(c)) || (spaces && c == ' ');
    }

    /** True when the text is not empty and holds only letters, '_', '-' and, as allowed, digits and spaces. */
    public static boolean isValid(String s, boolean digits, boolean spaces) {
        if (s == null || s.isEmpty())
            return false;
        for (int i = 0; i < s.length(); i++)
            if (!allowed(s.charAt(i), digits, spaces))
                return false;
        return true;
    }

    /** True for the names a file system keeps for devices. */
    public static boolean isReserved(String s) {
        if (s == null)
            return false;
        String u = s.trim().toUpperCase(Locale.ROOT);
        for (String r : RESERVED)
            if (u.equals(r))
                return true;
        return false;
    }

    /** True for an identifier: a letter first, then letters, digits and '_'. */
    public static boolean isValidName(String s) {
        if (s == null || s.isEmpty() || !Character.isLetter(s.charAt(0)))
            return false;
        return hasAllowedChars(s, true, true, true);
    }

    /** True when every character is a letter, a digit or '_', as allowed. */
    public static boolean hasAllowedChars(String s, boolean letters, boolean digits, boolean underscore) {
        if (s == null)
            return false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            boolean ok = (letters && Character.isLetter(c)) || (digits && Character.isDigit(c)) || (underscore && c == '_');
            if (!ok)
                return false;
        }
        return true;
    }

    public static String sanitize(String s) {
        return sanitize(s, true, false);
    }

    public static String sanitize(String s, boolean digits) {
        return sanitize(s, digits, false);
    }

    /** The trimmed text with every character that isValid would refuse replaced by '_'. */
    public static String sanitize(String s, boolean digits, boolean spaces) {
        if (s == null)
            return "";
        StringBuilder b = new StringBuilder();
        for (char c : s.trim().toCharArray())
            b.append(allowed(c, digits, spaces) ? c : '_');
        return b.toString();
    }

    /** Splits a line at every separator, keeping empty fields; each field is trimmed. */
    public static ArrayList<String> split(String s, char separator) {
        ArrayList<String> fields = new ArrayList<>();
        if (s == null)
            return fields;
        int start = 0;
        for (int i = 0; i <= s.length(); i++) {
            if (i == s.length() || s.charAt(i) == separator) {
                fields.add(s.substring(start, i).trim());
                start = i + 1;
            }
        }
        return fields;
    }

    public static ArrayList<String> tokenize(String s) {
        return tokenize(s, true);
    }

    /** The words of a line, split at white space and, when commas is set, at commas. */
    public static ArrayList<String> tokenize(String s, boolean commas) {
        ArrayList<String> tokens = new ArrayList<>();
        if (s == null)
            return tokens;
        for (String t : s.trim().split(commas ? "[\\s,]+" : "\\s+"))
            if (!t.isEmpty())
                tokens.add(t);
        return tokens;
    }

    /** The column names of a CSV header line; with unquote set, surrounding quotes are dropped. */
    public static ArrayList<String> parseHeader(String s, boolean unquote) {
        ArrayList<String> names = split(s, ',');
        if (unquote)
            for (int i = 0; i < names.size(); i++) {
                String n = names.get(i);
                if (n.length() >= 2 && n.startsWith("\"") && n.endsWith("\""))
                    names.set(i, n.substring(1, n.length() - 1));
            }
        return names;
    }

    public static String format(double value, int decimals) {
        return String.format(Locale.ROOT, "%." + Math.max(0, decimals) + "f", value);
    }

    /** A label for a value on an axis spanning the range: as many decimals as the range needs. */
    public static String formatValue(double value, double range, boolean trim) {
        int decimals = 0;
        double r = Math.abs(range);
        while (r > 0 && r < 10 && decimals < 6) {
            r *= 10;
            decimals++;
        }
        String s = format(value, decimals);
        if (trim && s.indexOf('.') >= 0) {
            s = s.replaceAll("0+$", "");
            if (s.endsWith("."))
                s = s.substring(0, s.length() - 1);
        }
        return s.equals("-0") ? "0" : s;
    }

    /** The path with the extension added when it does not end with it. */
    public static String adjustPath(String path, String extension) {
        if (path == null || extension == null || path.toLowerCase(Locale.ROOT).endsWith(extension.toLowerCase(Locale.ROOT)))
            return path;
        return path + extension;
    }

    /** Throws when the sheet is missing or holds no records. */
    public static void validate(DataSheet sheet) throws Exception {
        if (sheet == null || sheet.getRecordCount() < 1)
            throw new Exception("The data sheet holds no traces.");
    }
}
