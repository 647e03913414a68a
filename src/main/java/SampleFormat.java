/** The sample formats of a SEG-Y file: the format code of the binary header and the bytes of one sample. */
public enum SampleFormat {
    INVALID(0, 0), IBMFloat(1, 4), Int32(2, 4), Int16(3, 2), IEEEFloat(5, 4), Int8(8, 1);

    public final int Code;
    public final int BytesPerSample;

    SampleFormat(int code, int bytesPerSample) {
        Code = code;
        BytesPerSample = bytesPerSample;
    }

    /** The format of the given code, or INVALID. */
    public static SampleFormat getFormat(int code) {
        for (SampleFormat format : values()) {
            if (format != INVALID && format.Code == code)
                return format;
        }
        return INVALID;
    }
}
