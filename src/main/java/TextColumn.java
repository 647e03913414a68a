/*
 * Holds a column's values as strings in an array that grows on demand. Unset slots are padded with
 * the empty string. Other types are converted to and from numbers and booleans by formatting and
 * parsing that text. Setters grow the array before writing and report the change through
 * rowChanged. Getters treat rows past the end as empty. writeTo and readFrom store the whole
 * array, padding included, after the base class's header.
 */
import java.io.RandomAccessFile;
import java.util.Arrays;

/** A column of text; rows never set hold "" (missing). Numbers are read from the text. */
public class TextColumn extends Column {
    protected String[] values = new String[0];

    public TextColumn(String name) {
        this.name = name;
        ensureSize(99);
        refresh();
    }

    @Override public String getTypeName() { return getType().Description; }
    @Override public ValueType getType() { return ValueType.Text; }

    protected void ensureSize(int row) {
        if (row < values.length)
            return;
        int old = values.length;
        values = Arrays.copyOf(values, grownSize(row, old));
        // New slots are filled with "" so getString never returns null for a row inside the array.
        Arrays.fill(values, old, values.length, "");
    }

    @Override public void reserve(int numRowsToBeAdded) {
        // Rows count from 0, so room for n rows means index n - 1 must be valid.
        ensureSize(numRowsToBeAdded - 1);
    }

    @Override public void writeTo(RandomAccessFile raf) throws Exception {
        try {
            writeHeader(raf, values.length);
            for (String value : values)
                raf.writeUTF(value);
        } catch (Exception e) {
            ErrorLogger.log(e);
            throw e;
        }
    }

    @Override public void readFrom(RandomAccessFile raf) throws Exception {
        try {
            int size = readHeader(raf);
            values = new String[size];
            for (int row = 0; row < size; row++)
                values[row] = raf.readUTF();
        } catch (Exception e) {
            ErrorLogger.log(e);
            throw e;
        }
    }

    @Override public Column copy() {
        TextColumn col = new TextColumn(name);
        col.values = values.clone();
        return col;
    }

    @Override protected Object values() { return values; }

    @Override public void setString(int row, String value) {
        ensureSize(row);
        values[row] = value == null ? "" : value;
        rowChanged(row);
    }

    @Override public String getString(int row) {
        return row < values.length ? values[row] : "";
    }

    /** The number in the text, or -9999 where there is none. */
    @Override public double getDouble(int row) {
        try {
            return Double.parseDouble(getString(row).trim());
        } catch (Exception e) {
            // Empty or non-numeric text, such as "abc" or "", gives -9999 instead of an exception.
            return -9999;
        }
    }

    @Override public void setBool(int row, boolean value) { setString(row, Boolean.toString(value)); }
    @Override public boolean getBool(int row) { return Boolean.parseBoolean(getString(row).trim()); }
    @Override public void setInt(int row, int value) { setString(row, Integer.toString(value)); }
    /**
     * The parsed number is rounded, so "2.6" reads as 3 and missing text as -9999.
     */
    @Override public int getInt(int row) { return (int) Math.round(getDouble(row)); }
    @Override public void setFloat(int row, float value) { setString(row, Float.toString(value)); }
    @Override public float getFloat(int row) { return (float) getDouble(row); }
    @Override public void setDouble(int row, double value) { setString(row, Double.toString(value)); }
}
