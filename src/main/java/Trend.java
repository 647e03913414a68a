import java.util.ArrayList;
import java.util.Collections;

/**
 * The local level of one column along a position column: update(from, to, range) takes the set values
 * (above -200) whose position lies in [from - range, to + range]; level is their median.
 * negative and flat describe the straight-line fit of the whole column (slope below or equal to zero).
 */
public class Trend {
    public int pointCount;
    public double level;
    public boolean negative;
    public boolean flat;
    protected DataTable table;
    protected int positionColumn;
    protected int valueColumn;
    protected double tolerance;

    public Trend(DataTable table, int positionColumn, int valueColumn, double tolerance) {
        this.table = table;
        this.positionColumn = positionColumn;
        this.valueColumn = valueColumn;
        this.tolerance = tolerance;
    }

    public void update(double from, double to, double range) {
        try {
            ArrayList<Double> local = new ArrayList<Double>();
            double n = 0, sp = 0, sv = 0, spp = 0, spv = 0;
            for (int r = 0; r < table.getRowCount(); r++) {
                double p = table.getDouble(r, positionColumn);
                double v = table.getDouble(r, valueColumn);
                if (v < -200)
                    continue;
                if (p >= from - range && p <= to + range)
                    local.add(v);
                n++;
                sp += p;
                sv += v;
                spp += p * p;
                spv += p * v;
            }
            Collections.sort(local);
            pointCount = local.size();
            int m = pointCount / 2;
            level = pointCount == 0 ? 0.0 : (pointCount % 2 == 1 ? local.get(m) : 0.5 * (local.get(m - 1) + local.get(m)));
            double d = n * spp - sp * sp;
            double slope = d == 0 ? 0.0 : (n * spv - sp * sv) / d;
            negative = slope < 0;
            flat = slope == 0;
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** The largest distance from the level that a value may have. */
    public double tolerance() {
        return tolerance;
    }
}
