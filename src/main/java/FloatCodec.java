/** Converts IBM System/360 single-precision floats (as in SEG-Y format 1) to IEEE floats. */
public class FloatCodec {
    /** Decodes the big-endian IBM words of bytes into values, as many as both hold. */
    public static void decode(byte[] bytes, float[] values) {
        try {
            int n = Math.min(values.length, bytes.length / 4);
            for (int i = 0; i < n; i++) {
                int bits = ((bytes[4 * i] & 0xff) << 24) | ((bytes[4 * i + 1] & 0xff) << 16)
                        | ((bytes[4 * i + 2] & 0xff) << 8) | (bytes[4 * i + 3] & 0xff);
                values[i] = decode(bits);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** One IBM word: sign bit, 7-bit base-16 exponent biased by 64, 24-bit fraction. */
    public static float decode(int bits) {
        int fraction = bits & 0x00ffffff;
        if (fraction == 0)
            return 0f;
        int exponent = ((bits >>> 24) & 0x7f) - 64;
        double value = fraction / (double) (1 << 24) * Math.pow(16, exponent);
        return (float) (bits < 0 ? -value : value);
    }
}
