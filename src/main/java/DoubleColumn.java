/*
 * Stores one table column as a growing array of doubles whose unset slots hold -9999, and
 * getDouble returns -9999 for rows past the array too. Every other typed accessor converts to or
 * from double through setDouble and getDouble, and setDouble grows the array as needed and reports
 * each write through rowChanged. writeTo and readFrom save and load the whole array after a header
 * holding its length, eight bytes per value.
 */
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Arrays;

/** A column of doubles; rows never set hold -9999 (missing). */
public class DoubleColumn extends Column {
    protected double[] values = new double[0];

    public DoubleColumn(String name) {
        this.name = name;
        ensureSize(99);
        refresh();
    }

    @Override public String getTypeName() { return getType().Description; }
    @Override public ValueType getType() { return ValueType.Double; }

    protected void ensureSize(int row) {
        if (row < values.length)
            return;
        int old = values.length;
        values = Arrays.copyOf(values, grownSize(row, old));
        // Only the new slots, from old onward, are filled, so values already stored survive the
        // growth.
        Arrays.fill(values, old, values.length, -9999);
    }

    @Override public void reserve(int numRowsToBeAdded) {
        // Asking for n rows means index n - 1 must fit; reserve(0) asks for index -1, which is
        // already below the length, so nothing happens.
        ensureSize(numRowsToBeAdded - 1);
    }

    @Override public void writeTo(RandomAccessFile raf) throws Exception {
        try {
            writeHeader(raf, values.length);
            ByteBuffer data = BufferFactory.allocate(0, 8 * values.length);
            for (double value : values)
                data.putDouble(value);
            raf.write(data.array());
        } catch (Exception e) {
            ErrorLogger.log(e);
            throw e;
        }
    }

    @Override public void readFrom(RandomAccessFile raf) throws Exception {
        try {
            int size = readHeader(raf);
            ByteBuffer data = BufferFactory.allocate(0, 8 * size);
            // The whole block is read before the array is replaced, so a failed read keeps the old
            // values, and the exception is logged and passed on to the caller.
            raf.readFully(data.array());
            values = new double[size];
            for (int row = 0; row < size; row++)
                values[row] = data.getDouble();
        } catch (Exception e) {
            ErrorLogger.log(e);
            throw e;
        }
    }

    @Override public Column copy() {
        DoubleColumn col = new DoubleColumn(name);
        // Cloning the array makes the copy's values independent of this column's.
        col.values = values.clone();
        return col;
    }

    @Override protected Object values() { return values; }

    @Override public void setDouble(int row, double value) {
        ensureSize(row);
        values[row] = value;
        rowChanged(row);
    }

    @Override public double getDouble(int row) {
        // Rows past the array read as missing without growing the array.
        return row < values.length ? values[row] : -9999;
    }

    @Override public void setBool(int row, boolean value) { setDouble(row, value ? 1 : 0); }
    /**
     * Only 0 reads as false, so a missing -9999 reads as true.
     */
    @Override public boolean getBool(int row) { return getDouble(row) != 0; }
    @Override public void setInt(int row, int value) { setDouble(row, value); }
    /**
     * The value is rounded, not truncated: 2.6 gives 3 and a missing row gives -9999.
     */
    @Override public int getInt(int row) { return (int) Math.round(getDouble(row)); }
    @Override public void setFloat(int row, float value) { setDouble(row, value); }
    @Override public float getFloat(int row) { return (float) getDouble(row); }
    @Override public String getString(int row) { return Double.toString(getDouble(row)); }

    @Override public void setString(int row, String value) throws Exception {
        try {
            setDouble(row, Double.parseDouble(value.trim()));
        } catch (Exception e) {
            ErrorLogger.log(e);
            throw e;
        }
    }
}
