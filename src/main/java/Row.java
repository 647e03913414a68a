/*
 * Keeps each field of a record as a double, indexed by field number. The array grows on demand,
 * and new slots are padded with -9999, the missing marker. The typed accessors all convert through
 * these doubles. A parallel text array is created only on the first setText, is kept the same
 * length as the values, and is cleared field by field by the numeric setters.
 */
import java.util.Arrays;

/** The header values of one trace record, by schema field index; fields never set are missing (-9999). */
public class Row {
    protected double[] values = new double[0];
    protected String[] texts = null;

    protected void ensureSize(int index) {
        if (index < values.length)
            return;
        int old = values.length;
        // Growing to index + 8 spares a copy on each new field; an empty row set at index 3
        // becomes length 11.
        values = Arrays.copyOf(values, index + 8);
        Arrays.fill(values, old, values.length, -9999);
        if (texts != null)
            texts = Arrays.copyOf(texts, values.length);
    }

    public void setDouble(int index, double value) {
        ensureSize(index);
        values[index] = value;
        // Drops stale text so getText shows the new number.
        if (texts != null)
            texts[index] = null;
    }

    public double getDouble(int index) {
        // Reads outside the array give the missing marker instead of throwing.
        return (index >= 0 && index < values.length) ? values[index] : -9999;
    }

    public void setFloat(int index, float value) { setDouble(index, value); }
    public float getFloat(int index) { return (float) getDouble(index); }
    public void setInt(int index, int value) { setDouble(index, value); }
    /**
     * Rounds to the nearest integer: 2.6 gives 3, and a missing field gives -9999.
     */
    public int getInt(int index) { return (int) Math.round(getDouble(index)); }
    public void setBool(int index, boolean value) { setDouble(index, value ? 1 : 0); }
    /**
     * Only exactly 1 is true; a missing field is false.
     */
    public boolean getBool(int index) { return getDouble(index) == 1; }

    /** Keeps the text; a number in it is also the field's value. */
    public void setText(int index, String text) {
        double value = -9999;
        try {
            // Text that does not parse, or null, leaves the value at -9999, so the field counts as
            // missing.
            value = Double.parseDouble(text.trim());
        } catch (Exception e) {
            // not a number: the field keeps only its text
        }
        setDouble(index, value);
        if (texts == null)
            texts = new String[values.length];
        texts[index] = text;
    }

    public String getText(int index) {
        if (texts != null && index >= 0 && index < texts.length && texts[index] != null)
            return texts[index];
        double value = getDouble(index);
        // Whole numbers print without a decimal part, so 12.0 gives "12" and a missing field gives
        // "-9999".
        if (value == Math.rint(value) && Math.abs(value) < 1e15)
            return Long.toString((long) value);
        return Double.toString(value);
    }

    public boolean isMissing(int index) {
        double value = getDouble(index);
        // NaN counts as missing as well as the marker.
        return value == -9999 || Double.isNaN(value);
    }
}
