import java.awt.geom.Point2D;
import java.util.ArrayList;

/**
 * The moveout trend of the project (GridTrendAnalyzer): a velocity-offset curve at each of several locations,
 * stored in moveout.meta beside the trace table; and the corrections PolylineDrawer adds to the times of a
 * digitised path: linear (1000 * offset / correctionScale ms) and the trend's own at referencePoint.
 */
public class PathSettings {
    public static final String FILE = "moveout.meta";

    public boolean linearCorrection;
    public double correctionScale = 1000.0;
    public boolean pointCorrection;
    public Point2D.Double referencePoint = new Point2D.Double();

    protected double locationX;
    protected double locationY;
    /** One entry per location: x, y, then the offset and velocity of each point. */
    protected ArrayList<double[]> trends = new ArrayList<double[]>();

    public void clear() {
        trends.clear();
    }

    /** The location that setPoints gives a curve. */
    public void setLocation(double x, double y) {
        locationX = x;
        locationY = y;
    }

    /** The curve at the current location: n points of offset and velocity, in increasing offset. */
    public void setPoints(int n, float[] offsets, float[] velocities) {
        try {
            double[] trend = new double[2 + 2 * n];
            trend[0] = locationX;
            trend[1] = locationY;
            for (int i = 0; i < n; i++) {
                trend[2 + 2 * i] = offsets[i];
                trend[3 + 2 * i] = velocities[i];
            }
            trends.add(trend);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** The moveout time at offset of the curve nearest to (x, y): offset over the curve's velocity there. */
    public double correctionAt(double x, double y, float offset, boolean milliseconds) {
        try {
            double[] nearest = null;
            double best = Double.MAX_VALUE;
            for (double[] trend : trends) {
                double d = (trend[0] - x) * (trend[0] - x) + (trend[1] - y) * (trend[1] - y);
                if (d < best) {
                    best = d;
                    nearest = trend;
                }
            }
            if (nearest == null)
                return 0.0;
            // velocity linear between the points, constant beyond the ends
            int last = nearest.length - 2;
            double velocity = nearest[last + 1];
            for (int i = 2; i < last; i += 2) {
                if (offset < nearest[i + 2]) {
                    double w = Math.max(0.0, (offset - nearest[i]) / (nearest[i + 2] - nearest[i]));
                    velocity = nearest[i + 1] + w * (nearest[i + 3] - nearest[i + 1]);
                    break;
                }
            }
            return (milliseconds ? 1000.0 : 1.0) * offset / velocity;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return 0.0;
        }
    }

    /** Writes the curves to moveout.meta beside the project's trace table. */
    public void store(Project project) {
        try {
            MetaWriter meta = new MetaWriter();
            meta.put("count", trends.size());
            for (int t = 0; t < trends.size(); t++) {
                MetaWriter section = meta.getSection("trend" + t);
                double[] trend = trends.get(t);
                section.put("size", trend.length);
                for (int i = 0; i < trend.length; i++)
                    section.put(Integer.toString(i), trend[i]);
            }
            meta.save(FileUtil.combine(FileUtil.getParent(project.getDataTable().getFileName()), FILE));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Reads the curves that store wrote to the folder, if any. */
    public void load(String folder) {
        try {
            clear();
            String path = FileUtil.combine(folder, FILE);
            if (!FileUtil.isFile(path))
                return;
            MetaWriter meta = new MetaWriter();
            meta.load(path);
            for (int t = 0; t < meta.getInt("count", 0); t++) {
                MetaWriter section = meta.getSection("trend" + t);
                double[] trend = new double[section.getInt("size", 0)];
                for (int i = 0; i < trend.length; i++)
                    trend[i] = section.getDouble(Integer.toString(i), 0.0);
                trends.add(trend);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
