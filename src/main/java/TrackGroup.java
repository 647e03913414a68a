/** Traces cut from a sheet: the sheet that holds them and the record that stands for them. */
public class TrackGroup {
    public DataSheet sheet;
    public Record2 data;

    public TrackGroup(DataSheet sheet, Record2 data) {
        this.sheet = sheet;
        this.data = data;
    }
}
