/** The axis of a profile's store, a key file (count, start, end); count 0 when the file is missing. */
public class ProfileHeader {
    protected MetaWriter values = new MetaWriter();

    public ProfileHeader(String path) {
        try {
            if (FileUtil.isFile(path))
                values.load(path);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public int getCount() {
        return values.getInt("count", 0);
    }

    public double getStart() {
        return values.getDouble("start", 0);
    }

    public double getEnd() {
        return values.getDouble("end", 0);
    }
}
