public class Settings {
    public String name;
    public String label;
    public ValueType type;
    public ValueType mode;
    public boolean visible;
    public boolean enabled;
    public boolean selected;
    public boolean locked;
    public boolean wrap;
    public boolean expanded;
    public int lineWidth;
    public int level;
    public static boolean debugEnabled;
    public static boolean forceStringsEnabled;
    private static String[] strings;

    public Settings() {
        this.name = Settings.strings[0];
        this.label = Settings.strings[1];
        this.lineWidth = 73;
        this.mode = ValueType.Int;
        this.visible = false;
        this.enabled = false;
        this.selected = false;
        this.locked = false;
        this.type = ValueType.Int;
        this.wrap = false;
        this.expanded = false;
    }

    static {
        // strings are stored xor-encoded with a five-character key
        final String[] strings = {
            "Ku\u007f\u000e\t]",
            "Ku\u007f\u000e\t]Ec\u0018"
        };
        final char[] key = { 56, 26, 10, 124, 106 };
        for (int index = 0; index < strings.length; ++index) {
            final char[] charArray = strings[index].toCharArray();
            for (int i = 0; i < charArray.length; ++i) {
                charArray[i] ^= key[i % 5];
            }
            strings[index] = new String(charArray).intern();
        }
        Settings.strings = strings;
    }
}
