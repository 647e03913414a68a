import java.io.RandomAccessFile;
import java.lang.reflect.Array;

/**
 * One typed column of an in-memory table. Each column writes itself as a binary block:
 * marker 92876464, version 1000, UTF name, value count, then the values.
 */
public abstract class Column {
    public static final int MARKER = 92876464;
    public static final int VERSION = 1000;

    public String name;
    protected boolean modified = false;

    public abstract String getTypeName();
    public abstract ValueType getType();
    public abstract void reserve(int numRowsToBeAdded);
    public abstract void writeTo(RandomAccessFile raf) throws Exception;
    public abstract void readFrom(RandomAccessFile raf) throws Exception;
    public abstract Column copy();
    /** The array that holds the rows. */
    protected abstract Object values();

    public abstract void setBool(int row, boolean value) throws Exception;
    public abstract boolean getBool(int row) throws Exception;
    public abstract void setInt(int row, int value) throws Exception;
    public abstract int getInt(int row) throws Exception;
    public abstract void setFloat(int row, float value) throws Exception;
    public abstract float getFloat(int row) throws Exception;
    public abstract void setDouble(int row, double value) throws Exception;
    public abstract double getDouble(int row) throws Exception;
    public abstract void setString(int row, String value) throws Exception;
    public abstract String getString(int row) throws Exception;

    /** The text of a row, integers written in the given number base. */
    public String getStringAt(int row, int numberBase) throws Exception {
        return getString(row);
    }

    /** Removes a row: the rows below move up one and the last row becomes missing. */
    public void removeAt(int numRow) {
        try {
            Object values = values();
            int length = Array.getLength(values);
            if (numRow < 0 || numRow >= length)
                return;
            System.arraycopy(values, numRow + 1, values, numRow, length - numRow - 1);
            setString(length - 1, getString(length));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Marks the column as in step with its file. */
    public void refresh() {
        modified = false;
    }

    public void rowChanged(int row) {
        modified = true;
    }

    public boolean isModified() {
        return modified;
    }

    /** A new empty column of the given type. */
    public static Column create(String name, ValueType type) throws Exception {
        switch (type) {
            case Short: return new ShortColumn(name);
            case Int: return new IntColumn(name);
            case Bool: return new BoolColumn(name);
            case Text: return new TextColumn(name);
            case Double: return new DoubleColumn(name);
            default: return new FloatColumn(name);
        }
    }

    /** Writes the block header; the values follow. */
    protected void writeHeader(RandomAccessFile raf, int count) throws Exception {
        raf.writeInt(MARKER);
        raf.writeInt(VERSION);
        raf.writeUTF(name);
        raf.writeInt(count);
    }

    /** Reads the block header into name and returns the value count. */
    protected int readHeader(RandomAccessFile raf) throws Exception {
        if (raf.readInt() != MARKER)
            throw new Exception("Not a column block.");
        if (raf.readInt() != VERSION)
            throw new Exception("Unknown column block version.");
        name = raf.readUTF();
        return raf.readInt();
    }

    /** The capacity to grow to so that row fits. */
    protected static int grownSize(int row, int length) {
        return row + 1 + Math.max(100, length / 2);
    }
}
