import java.io.RandomAccessFile;

/** One range of the sorted trace file: count records from record start hold the keys (majorKey, minorKey). */
public class PageEntry {
    /** Guard flag: a plain static, 0 or false by default. */
    public static boolean stopped;

    public int majorKey;
    public int minorKey;
    public int start;
    public int count;

    public PageEntry(int majorKey, int minorKey) {
        this.majorKey = majorKey;
        this.minorKey = minorKey;
    }

    /** Reads an entry that write() stored. */
    public PageEntry(RandomAccessFile file) throws Exception {
        try {
            // Fields are read in the same order write() stores them: four ints, 16 bytes per
            // entry. Changing either order breaks files already written.
            majorKey = file.readInt();
            minorKey = file.readInt();
            start = file.readInt();
            count = file.readInt();
        } catch (Exception e) {
            ErrorLogger.log(e);
            // Rethrown after logging, so a truncated file still fails the caller.
            throw e;
        }
    }

    public void write(RandomAccessFile file) throws Exception {
        try {
            // Keep this order in step with the reading constructor.
            file.writeInt(majorKey);
            file.writeInt(minorKey);
            file.writeInt(start);
            file.writeInt(count);
        } catch (Exception e) {
            ErrorLogger.log(e);
            throw e;
        }
    }
}
