import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.StandardOpenOption;

/**
 * Reads a SEG-Y file: a 3600-byte file header (3200 bytes of text, then the 400-byte binary header), then traces of
 * a 240-byte header and samples in the format and byte order that the binary header gives.
 */
public class SegyReader {
    /**
     * A SEG-Y file header is 3200 bytes of text followed by the 400-byte binary header; the first
     * trace starts right after it.
     */
    public static final int FILE_HEADER_SIZE = 3600;
    public static final int TRACE_HEADER_SIZE = 240;

    protected String filePath = "";
    protected long length = 0;
    protected int traceCount = 0;
    protected BinaryHeaderModel binaryHeader = new BinaryHeaderModel();
    protected ByteBuffer buffer = ByteBuffer.allocate(0);
    protected AppConstants constants = new AppConstants();
    protected ChangeNotifier notifier = new ChangeNotifier();

    /** Opens the file and decodes its binary header; listeners hear (this, path) afterwards. */
    public void open(String path) {
        try {
            // State is cleared first so that a missing or too-short file, or a failed read, leaves
            // isValid() false because length stays 0.
            filePath = path;
            length = 0;
            traceCount = 0;
            buffer = ByteBuffer.allocate(0);
            binaryHeader.loadHeader(null);
            File file = new File(path);
            // Files shorter than the file header are not mapped, but listeners are still notified
            // below.
            if (file.isFile() && file.length() >= FILE_HEADER_SIZE) {
                try (FileChannel channel = FileChannel.open(file.toPath(), StandardOpenOption.READ)) {
                    length = channel.size();
                    // The mapping is capped at Integer.MAX_VALUE because a ByteBuffer is
                    // int-indexed, so bytes past about 2 GB are not in the buffer.
                    buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, Math.min(length, Integer.MAX_VALUE));
                }
                byte[] header = new byte[400];
                // The binary header occupies bytes 3200 to 3599; rewind puts the position back at
                // 0 for users of getBuffer().
                buffer.position(3200);
                buffer.get(header);
                buffer.rewind();
                binaryHeader.loadHeader(header);
                // The byte order is only known once the binary header has been decoded, so it is
                // set afterwards.
                buffer.order(binaryHeader.byteOrder);
                if (binaryHeader.isValid() && binaryHeader.traceSize > 0)
                    traceCount = (int) ((length - FILE_HEADER_SIZE) / binaryHeader.traceSize);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        // This runs outside the try, so listeners hear of every open, including one that failed.
        notifier.fireChange(this, path);
    }

    /** A SEG-Y file with a known sample format is open. */
    public boolean isValid() {
        return binaryHeader.isValid() && binaryHeader.traceSize > 0 && length >= FILE_HEADER_SIZE;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getName() {
        return new File(filePath).getName();
    }

    /** The size of the file in bytes. */
    public long getLength() {
        return length;
    }

    public int getTraceCount() {
        return traceCount;
    }

    public BinaryHeaderModel getBinaryHeader() {
        return binaryHeader;
    }

    /** The file's bytes (the first 2 GB), in its byte order: trace i starts at 3600 + i * trace size. */
    public ByteBuffer getBuffer() {
        return buffer;
    }

    public ChangeNotifier getNotifier() {
        return notifier;
    }

    /** The trace-header map that read() takes its header columns from. */
    public void attach(AppConstants constants) {
        this.constants = constants;
    }

    /**
     * Reads the traces whose indices are the first n of rows into records of the sheet (indices past the end are
     * skipped): the header words of the attached map as columns, and with withSamples the samples. Without append
     * the sheet's records are dropped first.
     */
    public void read(DataSheet sheet, int[] rows, int n, boolean append, boolean withSamples) {
        try {
            if (!append)
                sheet.clear(false);
            if (!isValid())
                return;
            // A disabled property gets column -1, and the value loop skips it.
            int[] columns = new int[constants.properties.size()];
            for (int c = 0; c < columns.length; c++) {
                Property p = constants.properties.get(c);
                columns[c] = p.enabled ? sheet.getSchema().addColumn(p.section, p.name, p.tableType) : -1;
            }
            int size = binaryHeader.traceSize;
            int count = binaryHeader.samplesPerTrace;
            byte[] bytes = new byte[size];
            ByteBuffer trace = ByteBuffer.wrap(bytes).order(binaryHeader.byteOrder);
            float[] samples = new float[count];
            try (RandomAccessFile file = new RandomAccessFile(filePath, "r")) {
                for (int i = 0; i < n && i < rows.length; i++) {
                    if (rows[i] < 0 || rows[i] >= traceCount)
                        continue;
                    // The cast to long keeps the offset from overflowing, e.g. 2,000,000 * 1240
                    // exceeds the int range.
                    file.seek(FILE_HEADER_SIZE + (long) rows[i] * size);
                    // Without samples only the 240 header bytes are read, and the samples are not
                    // decoded.
                    file.readFully(bytes, 0, withSamples ? size : TRACE_HEADER_SIZE);
                    TraceRecord record = sheet.addRecord();
                    record.key = rows[i];
                    for (int c = 0; c < columns.length; c++) {
                        Property p = constants.properties.get(c);
                        if (columns[c] >= 0)
                            record.getValues().setDouble(columns[c], getValue(trace, p.number, p.type) * p.factor);
                    }
                    if (!withSamples)
                        continue;
                    for (int s = 0; s < count; s++)
                        samples[s] = getSample(trace, TRACE_HEADER_SIZE + s * binaryHeader.bytesPerSample);
                    record.getSamples().write(samples, count);
                    record.getSamples().setInterval(binaryHeader.sampleIntervalSec);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Writes a new SEG-Y file with this file's 3600-byte header and the traces whose 4-byte header word at
     * keyOffset (0-based) lies in [first, first + count): a range of field records, for instance.
     */
    public void writeTo(String path, int keyOffset, int first, int count) {
        try {
            if (!isValid())
                return;
            int size = binaryHeader.traceSize;
            // The buffer is at least 3600 bytes so it can also carry the file header when traces
            // are smaller.
            byte[] bytes = new byte[Math.max(size, FILE_HEADER_SIZE)];
            ByteBuffer trace = ByteBuffer.wrap(bytes).order(binaryHeader.byteOrder);
            try (RandomAccessFile source = new RandomAccessFile(filePath, "r");
                    RandomAccessFile target = new RandomAccessFile(path, "rw")) {
                target.setLength(0);
                source.readFully(bytes, 0, FILE_HEADER_SIZE);
                target.write(bytes, 0, FILE_HEADER_SIZE);
                // The source is read sequentially: after the header it sits at byte 3600, so each
                // loop step takes the next trace.
                for (int i = 0; i < traceCount; i++) {
                    source.readFully(bytes, 0, size);
                    // The key is widened to long so key - first cannot overflow; testing key -
                    // first < count avoids computing first + count.
                    long key = trace.getInt(keyOffset);
                    if (key >= first && key - first < count)
                        target.write(bytes, 0, size);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** The sample at pos of a trace, in the file's sample format. */
    protected float getSample(ByteBuffer trace, int pos) {
        switch (binaryHeader.format) {
        case Int8:
            return trace.get(pos);
        case Int16:
            return trace.getShort(pos);
        case Int32:
            return trace.getInt(pos);
        case IEEEFloat:
            return trace.getFloat(pos);
        default:
            // Any other format is taken as a 4-byte word decoded by FloatCodec.
            return FloatCodec.decode(trace.getInt(pos));
        }
    }

    /** The value of the given type at pos of the buffer (in the buffer's byte order). */
    public static double getValue(ByteBuffer buf, int pos, ValueType type) {
        switch (type) {
        case Short:
            return buf.getShort(pos);
        case Float:
            return buf.getFloat(pos);
        case Double:
            return buf.getDouble(pos);
        case FloatIBM:
            return FloatCodec.decode(buf.getInt(pos));
        default:
            // Any other type is read as a 4-byte int.
            return buf.getInt(pos);
        }
    }
}
