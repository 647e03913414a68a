/*
 * Holds one int per row in an array that grows on demand, filling new slots with -9999 so unset
 * rows read as missing. Every typed setter funnels into setInt, which grows the array, stores the
 * value and calls rowChanged. Every getter reads through getInt, which returns -9999 past the end.
 * writeTo and readFrom store the whole array as 4-byte ints after the column header.
 */
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Arrays;

/** A column of ints; rows never set hold -9999 (missing). */
public class IntColumn extends Column {
    protected int[] values = new int[0];

    public IntColumn(String name) {
        this.name = name;
        // Asks for room up to row index 99 before refresh().
        ensureSize(99);
        refresh();
    }

    @Override public String getTypeName() { return getType().Description; }
    @Override public ValueType getType() { return ValueType.Int; }

    protected void ensureSize(int row) {
        // Returns early when the row already fits. Otherwise only the newly added tail is filled
        // with -9999 and existing values are kept.
        if (row < values.length)
            return;
        int old = values.length;
        values = Arrays.copyOf(values, grownSize(row, old));
        Arrays.fill(values, old, values.length, -9999);
    }

    @Override public void reserve(int numRowsToBeAdded) {
        // Makes rows 0 to n-1 fit; with n = 0 it asks for row -1, which returns at once.
        ensureSize(numRowsToBeAdded - 1);
    }

    @Override public void writeTo(RandomAccessFile raf) throws Exception {
        try {
            writeHeader(raf, values.length);
            // The full capacity is written (4 bytes per slot), including unset -9999 slots,
            // matching the length given to writeHeader.
            ByteBuffer data = BufferFactory.allocate(0, 4 * values.length);
            for (int value : values)
                data.putInt(value);
            raf.write(data.array());
        } catch (Exception e) {
            ErrorLogger.log(e);
            throw e;
        }
    }

    @Override public void readFrom(RandomAccessFile raf) throws Exception {
        try {
            int size = readHeader(raf);
            ByteBuffer data = BufferFactory.allocate(0, 4 * size);
            raf.readFully(data.array());
            // The array is replaced with exactly size slots; a later set beyond that grows it
            // again.
            values = new int[size];
            for (int row = 0; row < size; row++)
                values[row] = data.getInt();
        } catch (Exception e) {
            ErrorLogger.log(e);
            throw e;
        }
    }

    @Override public Column copy() {
        IntColumn col = new IntColumn(name);
        // The array is cloned so the copy and the original do not share values.
        col.values = values.clone();
        return col;
    }

    @Override protected Object values() { return values; }

    @Override public void setInt(int row, int value) {
        ensureSize(row);
        values[row] = value;
        rowChanged(row);
    }

    @Override public int getInt(int row) {
        return row < values.length ? values[row] : -9999;
    }

    @Override public void setBool(int row, boolean value) { setInt(row, value ? 1 : 0); }
    @Override public boolean getBool(int row) { return getInt(row) != 0; }
    /**
     * Floats are rounded with Math.round: 2.5f becomes 3 and -2.5f becomes -2.
     */
    @Override public void setFloat(int row, float value) { setInt(row, Math.round(value)); }
    @Override public float getFloat(int row) { return getInt(row); }
    @Override public void setDouble(int row, double value) { setInt(row, (int) Math.round(value)); }
    @Override public double getDouble(int row) { return getInt(row); }
    @Override public String getString(int row) { return Integer.toString(getInt(row)); }

    @Override public void setString(int row, String value) throws Exception {
        try {
            // The text is trimmed, parsed as a double and rounded, so " 3.7 " stores 4. A parse
            // failure is logged and rethrown.
            setInt(row, (int) Math.round(Double.parseDouble(value.trim())));
        } catch (Exception e) {
            ErrorLogger.log(e);
            throw e;
        }
    }
}
