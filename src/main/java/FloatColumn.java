/*
 * Holds a column's values in a float array that grows on demand, with every unset slot holding
 * -9999. The other typed getters and setters all pass through getDouble and setDouble. Reads
 * beyond the array return -9999 instead of failing, and writes grow it through ensureSize. The
 * array is saved and loaded after the header handled by writeHeader and readHeader.
 */
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Arrays;

/** A column of floats; rows never set hold -9999 (missing). */
public class FloatColumn extends Column {
    /**
     * The array can be longer than the rows in use; the extra slots hold -9999 and are saved with
     * the rest.
     */
    protected float[] values = new float[0];

    public FloatColumn(String name) {
        this.name = name;
        ensureSize(99);
        refresh();
    }

    @Override public String getTypeName() { return getType().Description; }
    @Override public ValueType getType() { return ValueType.Float; }

    protected void ensureSize(int row) {
        if (row < values.length)
            return;
        int old = values.length;
        // Only the newly added slots are filled, so rows between the old end and the requested row
        // read as missing rather than 0.
        values = Arrays.copyOf(values, grownSize(row, old));
        Arrays.fill(values, old, values.length, -9999);
    }

    @Override public void reserve(int numRowsToBeAdded) {
        // To fit n new rows, index n-1 must exist; reserve(0) asks for row -1 and returns without
        // growing.
        ensureSize(numRowsToBeAdded - 1);
    }

    @Override public void writeTo(RandomAccessFile raf) throws Exception {
        try {
            // The header records the full array length, padding included, so after a reload the
            // -9999 slots are still there.
            writeHeader(raf, values.length);
            ByteBuffer data = BufferFactory.allocate(0, 4 * values.length);
            for (float value : values)
                data.putFloat(value);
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
            // The loaded array has exactly size entries; a later set beyond that grows it again.
            values = new float[size];
            for (int row = 0; row < size; row++)
                values[row] = data.getFloat();
        } catch (Exception e) {
            ErrorLogger.log(e);
            throw e;
        }
    }

    @Override public Column copy() {
        FloatColumn col = new FloatColumn(name);
        // The array is cloned so that edits to the copy do not reach this column.
        col.values = values.clone();
        return col;
    }

    @Override protected Object values() { return values; }

    @Override public void setDouble(int row, double value) {
        ensureSize(row);
        values[row] = (float) value;
        rowChanged(row);
    }

    @Override public double getDouble(int row) {
        return row < values.length ? values[row] : -9999;
    }

    @Override public void setBool(int row, boolean value) { setDouble(row, value ? 1 : 0); }
    @Override public boolean getBool(int row) { return getDouble(row) != 0; }
    @Override public void setInt(int row, int value) { setDouble(row, value); }
    /**
     * Rounds to the nearest integer: 2.5 gives 3, and the missing marker -9999 stays -9999.
     */
    @Override public int getInt(int row) { return (int) Math.round(getDouble(row)); }
    @Override public void setFloat(int row, float value) { setDouble(row, value); }
    @Override public float getFloat(int row) { return row < values.length ? values[row] : -9999; }
    @Override public String getString(int row) { return Float.toString(getFloat(row)); }

    @Override public void setString(int row, String value) throws Exception {
        try {
            // The text is trimmed before parsing; null or unparsable text is logged and rethrown,
            // and the row keeps its old value.
            setDouble(row, Double.parseDouble(value.trim()));
        } catch (Exception e) {
            ErrorLogger.log(e);
            throw e;
        }
    }
}
