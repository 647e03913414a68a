import java.awt.Color;

public class IntField extends InputField {
    protected int minValue = 0, maxValue = 0;
    protected boolean bounded = false;

    public void setBounds(int minV, int maxV) {

        minValue = minV;
        maxValue = maxV;
        bounded = true;
        // a fresh, empty field is not marked bad
        if (initialized) checkInput();
    }

    public int getMaxValue() {

        return maxValue;
    }

    public int getMinValue() {

        return minValue;
    }

    public boolean isBounded() {

        return bounded;
    }

    public void unbound() {

        bounded = false;
    }

    public IntField() {

        super(ValueType.Int);
        try {
            setText("");
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    public int clamp(int val) {

        try {
            checkInput();
            if (!initialized) {
                updating = true;
                setText(Integer.toString(val));
                initialized = true;
                this.setForeground(Color.black);
                updating = false;
            } else {
                int entered = Integer.parseInt(getText());

                if (!bounded) return entered;
                if (entered < minValue) {
                    updating = true;
                    setText(Integer.toString(minValue));
                    initialized = true;
                    this.setForeground(Color.black);
                    updating = false;
                    return minValue;
                }
                if (entered > maxValue) {
                    updating = true;
                    setText(Integer.toString(maxValue));
                    initialized = true;
                    this.setForeground(Color.black);
                    updating = false;
                    return maxValue;
                }
                return entered;
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return val;
    }

    @Override
    public boolean checkInput() {

        int val;
        try {
            val = Integer.parseInt(getText());
        } catch (Exception e) {
            error = messages[1];
            this.setForeground(Color.red);
            return false;
        }
        if (!bounded) {
            this.setForeground(Color.black);
            return true;
        }
        if (val < minValue || val > maxValue) {
            this.setForeground(Color.red);
            error = messages[0];
            return false;
        }
        this.setForeground(Color.black);
        return true;
    }

    private static final String[] messages = new String[]{decode("]#-\u0000Sh'=E\u0005`8hOP}k'F\u0005{*&G@'"), decode("]#-\u0000Sh'=E\u0005`8hNJ}k)\u0000Ra$$E\u0005g>%B@{e")};

    //XOR-decodes a stored message
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int[] key = {9, 75, 72, 32, 37};
        for (int i = 0; i < chars.length; i++)
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        return new String(chars).intern();
    }
}
