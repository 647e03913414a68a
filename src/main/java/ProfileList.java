import java.awt.Color;
import java.util.ArrayList;

/**
 * The points of a line profile, as LineProfile.getProfiles() hands them out; as a layer it marks each point's picks
 * at (point number, pick position), over a section of the profile.
 */
public class ProfileList implements LayerRenderer {
    protected ArrayList<ProfilePoint> points;
    protected ProfileStore store;

    public ProfileList(ArrayList<ProfilePoint> points, ProfileStore store) {
        this.points = points;
        this.store = store;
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

    public boolean isVisible(int tag) {
        return false;
    }

    /** Drawn after the section under it. */
    public int getOrder(int tag) {
        return 1;
    }

    public void render(LineRenderer r, int tag) {
        try {
            if (r.pass != getOrder(tag))
                return;
            Viewport v = r.projection;
            r.graphics.setColor(Color.MAGENTA);
            for (int i = 0; i < points.size(); i++)
                for (double[] pick : store.getPicks(i))
                    MarkerStyle.FilledOval.draw(r.graphics, (int) (v.getScaleX() * i + v.getOffsetX()),
                            (int) (v.getScaleY() * pick[0] + v.getOffsetY()), 7);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void writeData(DataSeries x, DataSeries y, int tag) {
        try {
            for (int i = 0; i < points.size(); i++) {
                for (double[] pick : store.getPicks(i)) {
                    x.add(i);
                    y.add(pick[0]);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void writeEmpty(DataSeries values, int tag) {
    }
}
