/*
 * Combo box that offers three mode names and maps the selected list position to a UsageFlag
 * constant by ordinal. The names are decoded once in the static initializer.
 */
import javax.swing.JComboBox;

public class ModeComboBox extends JComboBox<String> {
    final DebugFlags owner;
    private static String[] strings;

    public ModeComboBox(final DebugFlags owner) {
        this.owner = owner;
        // The items are added in reverse array order, so position 0 shows strings[2], and
        // selectedMode returns UsageFlag.values()[0] for it.
        this.addItem(ModeComboBox.strings[2]);
        this.addItem(ModeComboBox.strings[1]);
        this.addItem(ModeComboBox.strings[0]);
    }

    public UsageFlag selectedMode() {
        return UsageFlag.values()[this.getSelectedIndex()];
    }

    static {
        // strings are stored xor-encoded with a five-character key
        final String[] strings = {
            "~;E#TU+",
            "x B9YT",
            "\u007f!EpHB+U"
        };
        final char[] key = { 49, 78, 49, 80, 61 };
        for (int index = 0; index < strings.length; ++index) {
            final char[] charArray = strings[index].toCharArray();
            for (int i = 0; i < charArray.length; ++i) {
                // The key index wraps with i % 5, so a seven-character string reuses key
                // characters 0 and 1.
                charArray[i] ^= key[i % 5];
            }
            strings[index] = new String(charArray).intern();
        }
        ModeComboBox.strings = strings;
    }
}
