import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

/** Chunked file buffer.
 */
public class FileChunk
{
    /** Buffer file path */
    public String path;

    /** Buffer file */
    public RandomAccessFile file;

    /** Buffer size */
    public int bufferSize;

    /** Byte buffer */
    public ByteBuffer buffer;

    /** Current offset */
    public int offset;

    /** Owner */
    final ExternalSorter owner;

    //
    //  Constructors
    //

    /** Creates a chunk owned by the given sorter.
     */
    protected FileChunk(
        ExternalSorter sorter)
    {
        this.owner = sorter;
    }
}
