/** Traces cut from a sheet: the sheet that holds them and the record that stands for them. */
public class TrackGroup {
    public DataSheet sheet;
    public TraceRecord data;

    /**
     * Keeps the given sheet and record as they are, without checking either for null.
     */
    public TrackGroup(DataSheet sheet, TraceRecord data) {
        this.sheet = sheet;
        this.data = data;
    }
}
