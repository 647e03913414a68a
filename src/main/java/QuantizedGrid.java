import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

/**
 * One trace of a tile, kept as 16-bit samples: the samples are cut into batches of batchSize, each batch scaled
 * by its own factor (at most `batches` factors; later samples share the last one).
 */
public class QuantizedGrid {
    public int width;
    public int height;
    public int depth;
    public float baseValue;
    public float stepValue;
    public short[] data;
    protected int batchSize;
    protected float[] scales;

    /** Reads one trace at the file's position, as writeTo wrote it. */
    public QuantizedGrid(RandomAccessFile file) throws Exception {
        // Logs, then rethrows so the caller knows the trace was not read.
        try {
            width = file.readInt();
            height = file.readInt();
            depth = file.readInt();
            baseValue = file.readFloat();
            stepValue = file.readFloat();
            batchSize = file.readInt();
            // The counts come straight from the file; a negative one throws, and the catch
            // rethrows it.
            scales = new float[file.readInt()];
            data = new short[file.readInt()];
            // After the 32-byte header: the scales as 4-byte floats, then the samples as 2-byte
            // shorts.
            byte[] bytes = new byte[4 * scales.length + 2 * data.length];
            file.readFully(bytes);
            // Big-endian by default, the same byte order RandomAccessFile and writeTo use.
            ByteBuffer buffer = ByteBuffer.wrap(bytes);
            buffer.asFloatBuffer().get(scales);
            // A view buffer starts at the current position without moving it, so the position is
            // stepped past the scales by hand.
            buffer.position(4 * scales.length);
            buffer.asShortBuffer().get(data);
        } catch (Exception e) {
            ErrorLogger.log(e);
            throw e;
        }
    }

    /** Quantizes the samples of one trace. */
    public QuantizedGrid(int width, int height, int depth, float baseValue, float stepValue, int batchSize, int batches,
            float[] samples) {
        try {
            this.width = width;
            this.height = height;
            this.depth = depth;
            this.baseValue = baseValue;
            this.stepValue = stepValue;
            // At least one batch of at least one sample, so batchOf never divides by zero or
            // indexes an empty array.
            this.batchSize = Math.max(1, batchSize);
            scales = new float[Math.max(1, batches)];
            data = new short[samples.length];
            for (int i = 0; i < samples.length; i++) {
                int b = batchOf(i);
                // Maps each batch's largest magnitude to Short.MAX_VALUE: a peak of 65.534 gives
                // scale 0.002, and 65.534 / 0.002 = 32767.
                scales[b] = Math.max(scales[b], Math.abs(samples[i]) / Short.MAX_VALUE);
            }
            for (int i = 0; i < samples.length; i++) {
                float scale = scales[batchOf(i)];
                // An all-zero batch keeps scale 0 and stores zeros rather than dividing by zero.
                data[i] = scale > 0 ? (short) Math.round(samples[i] / scale) : 0;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    protected int batchOf(int sample) {
        // Samples past batches*batchSize share the last scale: with batchSize 100 and 3 batches,
        // sample 450 uses batch 2.
        return Math.min(sample / batchSize, scales.length - 1);
    }

    /** Writes the trace at the file's position. */
    public void writeTo(RandomAccessFile file) throws Exception {
        try {
            // 32 bytes hold the eight header values, four bytes each, ahead of the scales and
            // data.
            ByteBuffer buffer = ByteBuffer.allocate(32 + 4 * scales.length + 2 * data.length);
            buffer.putInt(width).putInt(height).putInt(depth).putFloat(baseValue).putFloat(stepValue);
            buffer.putInt(batchSize).putInt(scales.length).putInt(data.length);
            for (float scale : scales)
                buffer.putFloat(scale);
            for (short value : data)
                buffer.putShort(value);
            file.write(buffer.array());
        } catch (Exception e) {
            ErrorLogger.log(e);
            throw e;
        }
    }

    /** The samples back, into the first data.length values of buffer. */
    public void decodeInto(float[] buffer) {
        try {
            for (int i = 0; i < data.length; i++)
                buffer[i] = data[i] * scales[batchOf(i)];
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
