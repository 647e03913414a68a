import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Writes traces into a new SEG-Y file (big-endian, IEEE float samples): the 3600-byte file header, then per record a
 * 240-byte header (trace number, sample count and interval, and the words of headerSet, filled from the record's fields
 * of the same section and name) and its samples.
 */
public class ResultWriter {
    public String path;
    /** The sample interval in the traces' unit (ms): written in thousandths to the headers. */
    public float sampleInterval = 1;
    public int sampleCount;
    public AppConstants headerSet = new AppConstants();
    protected DataOutputStream out;
    protected int traceCount;

    public void open() throws Exception {
        FileUtil.createDirectories(FileUtil.getParent(path));
        out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(path)));
        // The 3200-byte text header is all spaces; the 400-byte binary header follows, giving 3600
        // bytes.
        byte[] text = new byte[3200];
        Arrays.fill(text, (byte) ' ');
        out.write(text);
        ByteBuffer binary = ByteBuffer.allocate(400);
        // Offsets are relative to the binary header. The interval is in thousandths (2 ms becomes
        // 2000), so the interval and sampleCount must each fit a signed short.
        binary.putShort(16, (short) Math.round(sampleInterval * 1000));
        binary.putShort(20, (short) sampleCount);
        // Format code 5 marks the samples as IEEE floats.
        binary.putShort(24, (short) 5);
        out.write(binary.array());
        traceCount = 0;
    }

    /** Appends the sheet's records as traces. */
    public void write(DataSheet sheet) throws Exception {
        // One buffer is reused for every record.
        float[] samples = new float[sampleCount];
        for (int i = 0; i < sheet.getRecordCount(); i++) {
            TraceRecord record = sheet.getRecord(i);
            // ByteBuffer defaults to big-endian, which matches the SEG-Y byte order.
            ByteBuffer header = ByteBuffer.allocate(SegyReader.TRACE_HEADER_SIZE);
            // Numbering continues across write calls and restarts only in open.
            header.putInt(0, ++traceCount);
            header.putShort(114, (short) sampleCount);
            header.putShort(116, (short) Math.round(sampleInterval * 1000));
            for (Property word : headerSet.properties) {
                int c = sheet.getSchema().findColumn(word.section, word.name);
                // Fields the sheet lacks are written as 0; others are divided by factor, so 1500
                // with factor 10 becomes 150, rounded for integer words.
                double value = c < 0 ? 0 : record.getValues().getDouble(c) / word.factor;
                if (word.type == ValueType.Float)
                    header.putFloat(word.number, (float) value);
                else
                    header.putInt(word.number, (int) Math.round(value));
            }
            out.write(header.array());
            // Zeroed for each record, so values from the previous trace are never written where
            // read leaves the buffer untouched.
            Arrays.fill(samples, 0);
            record.getSamples().read(samples);
            for (float sample : samples)
                out.writeFloat(sample);
        }
    }

    public void close() throws Exception {
        out.close();
    }
}
