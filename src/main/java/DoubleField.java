import java.awt.Color;

public class DoubleField extends InputField {
    protected double minValue = 0.0, maxValue = 0.0;
    protected boolean bounded = false;

    protected void setBounds(double minV, double maxV) {

        minValue = minV;
        maxValue = maxV;
        bounded = true;
    }

    public double getMaxValue() {

        return maxValue;
    }

    public double getMinValue() {

        return minValue;
    }

    public boolean isBounded() {

        return bounded;
    }

    public void unbound() {

        bounded = false;
    }

    public DoubleField() {

        super(ValueType.Double);
        try {
            setText("");
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    public double clamp(double val) {

        try {
            if (!initialized) {
                updating = true;
                setText(Double.toString(val));
                initialized = true;
                this.setForeground(Color.black);
                updating = false;
            } else {
                double entered = Double.parseDouble(getText());
                if (!bounded) return entered;
                if (entered < minValue) {
                    updating = true;
                    setText(Double.toString(minValue));
                    initialized = true;
                    this.setForeground(Color.black);
                    updating = false;
                    return minValue;
                }
                if (entered > maxValue) {
                    updating = true;
                    setText(Double.toString(maxValue));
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

        double val;
        try {
            val = Double.parseDouble(getText());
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

    private static final String[] messages = new String[]{decode("RE\u0003\u0019HgA\u0013\\\u001eo^FVKr\r\t_\u001etL\u0008^[("), decode("RE\u0003\u0019HgA\u0013\\\u001eo^FWQr\r\u0007\u0019Ps@\u0004\\L(")};

    //XOR-decodes a stored message
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int[] key = {6, 45, 102, 57, 62};
        for (int i = 0; i < chars.length; i++)
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        return new String(chars).intern();
    }
}
