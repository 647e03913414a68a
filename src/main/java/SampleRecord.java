/** A collected trace waiting for its point file: 16-bit samples, their scale and the trace's three ids. */
public class SampleRecord {
    public short[] values;
    public float scale;
    public int primaryValue;
    public int secondaryValue;
    public int extraValue;
}
