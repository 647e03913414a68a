import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The picks of a line profile: a CSV table with the columns point, position and value (one row a pick), read per
 * point and resampled on a regular axis; a point without picks takes the values of the nearest point with picks.
 */
public class ProfileStore {
    protected ArrayList<ArrayList<double[]>> picks = new ArrayList<ArrayList<double[]>>();
    protected float[][] values = new float[0][0];

    public ProfileStore(String path, int pointCount, LineProfile profile) {
        try {
            for (int i = 0; i < pointCount; i++)
                picks.add(new ArrayList<double[]>());
            if (!FileUtil.isFile(path))
                return;
            ArrayRecordBuffer table = new ArrayRecordBuffer();
            table.loadFile(path);
            int point = table.getColumnIndex("point");
            int position = table.getColumnIndex("position");
            int value = table.getColumnIndex("value");
            for (int r = 0; r < table.getRowCount(); r++) {
                int i = table.getInt(r, point);
                if (i >= 0 && i < pointCount)
                    picks.get(i).add(new double[] { table.getDouble(r, position), table.getDouble(r, value) });
            }
            for (int i = 0; i < pointCount; i++) {
                Collections.sort(picks.get(i), new Comparator<double[]>() {
                    public int compare(double[] a, double[] b) {
                        return Double.compare(a[0], b[0]);
                    }
                });
                profile.getPoint(i).pickCount = picks.get(i).size();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Interpolates each point's picks at start + k * step (k < count), holding the end values beyond them. */
    public void resample(double start, double step, int count) {
        try {
            values = new float[picks.size()][count];
            for (int i = 0; i < picks.size(); i++) {
                ArrayList<double[]> list = picks.get(i);
                for (int k = 0; k < count && !list.isEmpty(); k++) {
                    double at = start + k * step;
                    int j = 0;
                    while (j < list.size() - 1 && list.get(j + 1)[0] <= at)
                        j++;
                    double[] a = list.get(j);
                    double[] b = list.get(Math.min(j + 1, list.size() - 1));
                    double f = b[0] > a[0] ? Math.max(0, Math.min(1, (at - a[0]) / (b[0] - a[0]))) : 0;
                    values[i][k] = (float) (a[1] + f * (b[1] - a[1]));
                }
            }
            for (int i = 0; i < picks.size(); i++) {
                for (int d = 1; picks.get(i).isEmpty() && d < picks.size(); d++) {
                    int near = i - d >= 0 && !picks.get(i - d).isEmpty() ? i - d : i + d;
                    if (near < picks.size() && !picks.get(near).isEmpty()) {
                        values[i] = values[near];
                        break;
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** The picks of the point: {position, value}, by position. */
    public ArrayList<double[]> getPicks(int index) {
        return picks.get(index);
    }

    public float[] getValues(int index) {
        return values[index];
    }
}
