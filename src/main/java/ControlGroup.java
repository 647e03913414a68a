import javax.swing.JButton;
import javax.swing.JTextField;

public class ControlGroup
{
    final ExportLayoutDialog owner;

    public JButton button;
    public ChoiceBox firstChoice;
    public ChoiceBox secondChoice;
    public JTextField textField;
    public ChoiceBox thirdChoice;
    private static final String[] strings;
	
	// Decodes the string table: every character is XORed with a rotating five-value key.
	static {
        final String[] encoded = { "J)T\u000b\u0002}", "\\-M\u0005" };
        final String[] strs = new String[2];
        for (int n = 0; n < strs.length; n++) {
            final char[] chars = encoded[n].toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 5) {
                    case 0: {
                        key = 24;
                        break;
                    }
                    case 1: {
                        key = 76;
                        break;
                    }
                    case 2: {
                        key = 57;
                        break;
                    }
                    case 3: {
                        key = 100;
                        break;
                    }
                    default: {
                        key = 116;
                        break;
                    }
                }
                chars[pos] = (char)(chars[pos] ^ key);
                ++pos;
            }
            while (pos < chars.length);
            strs[n] = new String(chars).intern();
        }
        strings = strs;
	}


    public void setControlsVisible(final boolean visible) {
        this.button.setVisible(visible);
        this.firstChoice.setVisible(visible);
        this.secondChoice.setVisible(visible);
        this.textField.setVisible(visible);
        this.thirdChoice.setVisible(visible);
    }

    protected ControlGroup(final ExportLayoutDialog owner) {
        final boolean forceStringsEnabled = Settings.forceStringsEnabled;
        this.owner = owner;
        this.button = new JButton(ControlGroup.strings[0]);
        this.firstChoice = new ChoiceBox(ControlGroup.strings[1]);
        this.secondChoice = new ChoiceBox();
        this.textField = new JTextField("");
        this.thirdChoice = new ChoiceBox();
        if (AppContext2.checkFlag != 0) {
            Settings.forceStringsEnabled = !forceStringsEnabled;
        }
    }
}
