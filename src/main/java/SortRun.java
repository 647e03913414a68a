import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

/** A pre-sorted run file that the sorter merges, read back through a buffer of whole records (the input twin of FileChunk). */
public class SortRun {
    public String path;
    public RandomAccessFile file;
    /** Records in the file, and the next one to read. */
    public int recordCount;
    public int fileOffset;
    /** Records in the buffer, and the next one to merge. */
    public ByteBuffer buffer;
    public int bufferCount;
    public int bufferPos;
    final ExternalSorter owner;

    public SortRun(ExternalSorter sorter) {
        this.owner = sorter;
    }

    /** Fills the buffer with the next records of the file; bufferCount is 0 at its end. */
    public void loadNext() throws Exception {
        try {
            bufferPos = 0;
            bufferCount = Math.max(0, Math.min(owner.runBufferRecords, recordCount - fileOffset));
            if (bufferCount == 0)
                return;
            file = new RandomAccessFile(path, "r");
            file.seek((long) fileOffset * owner.recordSize);
            file.readFully(buffer.array(), 0, bufferCount * owner.recordSize);
            file.close();
            fileOffset += bufferCount;
        } catch (Exception e) {
            ErrorLogger.log(e);
            throw e;
        }
    }
}
