import java.nio.ByteBuffer;

/** One trace in the sorter's buffer: its two sort keys, its trace-table row and its location, the head of a sorted record. */
public class ChunkEntry {
    protected int key1;
    protected int key2;
    protected int row;
    protected int location;

    public void set(int key1, int key2, int row, int location) {
        this.key1 = key1;
        this.key2 = key2;
        this.row = row;
        this.location = location;
    }

    /** Writes the four ints at byte offset off of the buffer. */
    public void writeTo(ByteBuffer buffer, int off) {
        try {
            buffer.putInt(off, key1);
            buffer.putInt(off + 4, key2);
            buffer.putInt(off + 8, row);
            buffer.putInt(off + 12, location);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
