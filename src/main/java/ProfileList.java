import java.util.ArrayList;

/** The points of a line profile, as LineProfile.getProfiles() hands them out. */
public class ProfileList {
    protected ArrayList<ProfilePoint> points;

    public ProfileList(ArrayList<ProfilePoint> points) {
        this.points = points;
    }

    public int size() {
        return points.size();
    }

    public ProfilePoint get(int index) {
        return points.get(index);
    }

    /** The number of points that have picks. */
    public int getPickedCount() {
        int count = 0;
        for (ProfilePoint point : points)
            if (point.getPickCount() > 0)
                count++;
        return count;
    }
}
