import javax.swing.JTextField;

/**
 * Reads a number from a text field: text that is not a number gives def, a number outside [min, max] the nearest
 * bound; the field is set to what was read when it differs.
 */
public class NumberParser {
    public static double parseDouble(JTextField field, double def, double min, double max) {
        return SwingUtil.clampDoubleField(field, def, min, max);
    }

    public static int parseInt(JTextField field, int def, int min, int max) {
        return SwingUtil.clampIntField(field, def, min, max);
    }
}
