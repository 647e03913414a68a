import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * The processed traces of a line profile in one file: a 36-byte header (magic, finished flag, scale, record header
 * size, record size, sample interval, sample count, record count), then records laid out as in the point files
 * (the trace's header block, its scale at byte 12, 16-bit samples). It is valid once finish() has run.
 */
public class ProfileArchive {
    protected static final int MAGIC = 5777223;
    /**
     * The header is 4 magic + 4 flag + 8 scale + 4 bytes each for header size, record size,
     * interval, sample count and record count = 36.
     */
    protected static final int HEADER = 36;
    protected String path;
    protected RandomAccessFile file;
    protected int headerSize;
    protected int recordSize;
    protected int sampleCount;
    protected int count;

    public ProfileArchive(String path) {
        this.path = path;
    }

    /** True when the file holds a finished archive. */
    public boolean isValid() {
        if (!FileUtil.isFile(path))
            return false;
        try (RandomAccessFile in = new RandomAccessFile(path, "r")) {
            // The finished flag at byte 4 must be 1, and it is written only by finish().
            return in.length() >= HEADER && in.readInt() == MAGIC && in.readInt() == 1;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return false;
        }
    }

    /** The scale the archive was built with (0 when it is not valid). */
    public double getScale() {
        if (!isValid())
            return 0;
        try (RandomAccessFile in = new RandomAccessFile(path, "r")) {
            // The scale sits after the magic and the flag.
            in.seek(8);
            return in.readDouble();
        } catch (Exception e) {
            ErrorLogger.log(e);
            return 0;
        }
    }

    /** Starts a new archive, unfinished until finish(). */
    public void begin(double scale, int headerSize, int recordSize, float interval, int sampleCount) throws Exception {
        try {
            this.headerSize = headerSize;
            this.recordSize = recordSize;
            this.sampleCount = sampleCount;
            this.count = 0;
            file = new RandomAccessFile(path, "rw");
            file.setLength(0);
            file.writeInt(MAGIC);
            // The flag stays 0 until finish(), so an interrupted build never reads as valid.
            file.writeInt(0);
            file.writeDouble(scale);
            file.writeInt(headerSize);
            file.writeInt(recordSize);
            file.writeFloat(interval);
            file.writeInt(sampleCount);
            // This is a placeholder for the record count, which finish() writes at byte 32.
            file.writeInt(0);
        } catch (Exception e) {
            ErrorLogger.log(e);
            throw e;
        }
    }

    /** Appends the sheet's records: each keeps its raw header block (TraceRecord.rawRecord) with the samples rescaled. */
    public void append(DataSheet sheet) throws Exception {
        try {
            ByteBuffer buffer = BufferFactory.allocate(0, recordSize * sheet.getRecordCount());
            float[] samples = new float[sampleCount];
            for (int i = 0; i < sheet.getRecordCount(); i++) {
                TraceRecord record = sheet.getRecord(i);
                int offset = i * recordSize;
                if (record.rawRecord != null)
                    buffer.put(offset, record.rawRecord.array(), 0, Math.min(headerSize, record.rawRecord.capacity()));
                Arrays.fill(samples, 0);
                record.getSamples().read(samples);
                // This maps the largest absolute sample to 30000, inside the 16-bit range. E.g.
                // maxAbs 0.5 gives scale 60000, so 0.5 is stored as 30000. The 1e-20 floor keeps
                // an all-zero trace from dividing by zero.
                float scale = 30000.0F / Math.max(record.getSamples().getMaxAbs(), 1.0E-20F);
                // This overwrites byte 12 of the copied header block, so the header must be copied
                // first.
                buffer.putFloat(offset + 12, scale);
                for (int s = 0; s < sampleCount; s++)
                    buffer.putShort(offset + headerSize + 2 * s, (short) (scale * samples[s]));
            }
            // This writes at the current file position, after the header or the previous append,
            // so records stay in call order.
            file.write(buffer.array());
            count += sheet.getRecordCount();
        } catch (Exception e) {
            ErrorLogger.log(e);
            throw e;
        }
    }

    /** Writes the record count and marks the archive valid. */
    public void finish() throws Exception {
        try {
            file.seek(4);
            file.writeInt(1);
            file.seek(HEADER - 4);
            file.writeInt(count);
            file.close();
            file = null;
        } catch (Exception e) {
            ErrorLogger.log(e);
            throw e;
        }
    }
}
