import java.util.ArrayList;

/** One point of a line profile: its position, the file of the traces collected near it and those not yet written. */
public class ProfilePoint {
    public int index;
    public int recordCount;
    public double x;
    public double y;
    public String path;
    public ArrayList<SampleRecord> pending = new ArrayList<SampleRecord>();
    /** The picks the profile's store holds for the point (set by ProfileStore). */
    protected int pickCount;

    public int getPickCount() {
        return pickCount;
    }
}
