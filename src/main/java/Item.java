/**
 * Plain record of a list entry's selection, size, text fields and value kind, kept with a
 * back-reference to its ItemList; its default text is decoded once from a stored string.
 */
public class Item {
    public boolean selected;
    public int index, count;
    public int size;
    public int width, height;
    public String text, tooltip, label, hint;
    public int level;
    public ValueType kind;
    final ItemList owner;

    public Item(ItemList owner) {
        boolean toggle = Setting.debugMode;
        this.owner = owner;
        selected = false;
        text = defaultText;
        tooltip = "";
        kind = ValueType.Int;
        // Each construction flips ErrorLogger.debugFlag whenever Setting.debugMode was set on
        // entry.
        if (toggle) ErrorLogger.debugFlag = !ErrorLogger.debugFlag;
    }

    private static final String defaultText = decode("\u0014vgu");

    //XOR-decodes a stored text
    private static String decode(String text) {
        // Each character is XORed with the key entry at i mod 5, so the five-value key repeats
        // along the string.
        char[] chars = text.toCharArray();
        int[] key = {93, 2, 2, 24, 36};
        for (int i = 0; i < chars.length; i++)
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        return new String(chars).intern();
    }
}
