import java.awt.Color;

/**
 * Ordinary kriging of scattered samples: a spherical variogram (the range given to compute, the samples' variance as
 * sill, no nugget) solved once in dual form, so valueAt is exact at the samples. compute also fills a grid that is
 * drawn as a map layer. SimpleKriging (a known mean) and UniversalKriging (a linear trend) change the drift.
 */
public class CurveModel implements LayerRenderer {
    /** The grid reaches 10% of the samples' extent beyond them on each side. */
    public boolean useBorder = false;
    /** The samples are marked over the surface. */
    public boolean enabled = false;
    protected double[] xs;
    protected double[] ys;
    protected double[] vs;
    protected double range = 1000.0;
    protected double nugget = 0.0;
    /** The sill; 0 takes the samples' variance. */
    protected double sill = 0.0;
    /** Drift terms: 0 a known mean (simple), 1 an unknown constant (ordinary), 3 a plane in x and y (universal). */
    protected int driftTerms = 1;
    protected double mean;
    protected double usedSill;
    protected double centerX;
    protected double centerY;
    protected double extent = 1.0;
    /** The kriging weights of the samples, then the drift coefficients. */
    protected double[] weights;
    protected HeatmapGrid surface;

    public void setData(double[] x, double[] y, double[] v) {
        xs = x;
        ys = y;
        vs = v;
        weights = null;
        surface = null;
    }

    /** Solves the kriging system (ordinary: the weights sum to one; else about the samples' mean) and grids it at cellSize. */
    public void compute(double range, double cellSize, boolean ordinary) {
        try {
            weights = null;
            surface = null;
            if (xs == null || xs.length < 1)
                return;
            // The floor keeps covariance from dividing by zero.
            this.range = Math.max(range, 1.0e-6);
            // Non-ordinary runs use no drift terms and work about the mean. An ordinary run that
            // was left at 0 returns to 1, and a setting of 3 is kept.
            if (!ordinary)
                driftTerms = 0;
            else if (driftTerms == 0)
                driftTerms = 1;
            int n = xs.length;
            DataSeries x = new DataSeries();
            DataSeries y = new DataSeries();
            x.addSeries(xs);
            y.addSeries(ys);
            centerX = 0.5 * (x.min() + x.max());
            centerY = 0.5 * (y.min() + y.max());
            // The floor of 1 keeps the drift terms finite when all samples share a point. The
            // drift terms span roughly -0.5 to 0.5.
            extent = Math.max(1.0, Math.max(x.max() - x.min(), y.max() - y.min()));
            mean = 0.0;
            for (int i = 0; i < n; i++)
                mean += vs[i] / n;
            double variance = 0.0;
            for (int i = 0; i < n; i++)
                variance += (vs[i] - mean) * (vs[i] - mean) / n;
            // Constant samples give a variance of 0, so the sill falls back to 1 to keep the
            // covariance block from being all zero.
            usedSill = sill > 0.0 ? sill : (variance > 0.0 ? variance : 1.0);
            // Example: 10 samples with a plane drift give a 13 by 13 system.
            int size = n + driftTerms;
            Matrix a = new Matrix(size, size);
            Matrix b = new Matrix(size, 1);
            for (int i = 0; i < n; i++) {
                for (int j = 0; j < n; j++)
                    a.values[i][j] = covariance(xs[i] - xs[j], ys[i] - ys[j]) + (i == j ? nugget : 0.0);
                for (int k = 0; k < driftTerms; k++) {
                    a.values[i][n + k] = drift(k, xs[i], ys[i]);
                    // The drift border is symmetric, and the lower-right drift block stays zero.
                    a.values[n + k][i] = a.values[i][n + k];
                }
                // Simple kriging solves for residuals about the mean, and valueAt adds the mean
                // back.
                b.values[i][0] = vs[i] - (driftTerms == 0 ? mean : 0.0);
            }
            Matrix solution = a.solve(b);
            weights = new double[size];
            for (int i = 0; i < size; i++)
                weights[i] = solution.values[i][0];
            if (useBorder) {
                x.expand(10.0);
                y.expand(10.0);
            }
            cellSize = Math.max(cellSize, 1.0e-6);
            // Sized after any border expansion. Example: a span of 1000 with cellSize 100 gives 11
            // cells per axis.
            float[][] grid = new float[1 + (int) ((x.max() - x.min()) / cellSize)][1 + (int) ((y.max() - y.min()) / cellSize)];
            for (int i = 0; i < grid.length; i++)
                for (int j = 0; j < grid[i].length; j++)
                    grid[i][j] = (float) valueAt(x.min() + i * cellSize, y.min() + j * cellSize);
            surface = new HeatmapGrid(grid);
            surface.setScale(cellSize, cellSize);
            surface.setOffset(x.min(), y.min());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** The spherical covariance at the lag (dx, dy). */
    protected double covariance(double dx, double dy) {
        double h = Math.sqrt(dx * dx + dy * dy) / range;
        // Example: h = 0.5 gives 1 - 0.75 + 0.0625 = 0.3125 of the sill. The covariance is zero at
        // or beyond the range.
        return h >= 1.0 ? 0.0 : usedSill * (1.0 - 1.5 * h + 0.5 * h * h * h);
    }

    /** Drift term k at (x, y): 1, then x and y about the samples' centre. */
    protected double drift(int k, double x, double y) {
        if (k == 0)
            return 1.0;
        return k == 1 ? (x - centerX) / extent : (y - centerY) / extent;
    }

    /** The kriged value at (x, y); -9999 before compute. */
    public double valueAt(double x, double y) {
        try {
            if (weights == null)
                return -9999.0;
            int n = xs.length;
            double value = driftTerms == 0 ? mean : 0.0;
            for (int i = 0; i < n; i++)
                value += weights[i] * covariance(x - xs[i], y - ys[i]);
            for (int k = 0; k < driftTerms; k++)
                value += weights[n + k] * drift(k, x, y);
            return value;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return -9999.0;
        }
    }

    @Override
    public boolean isVisible(int tag) {
        return false;
    }

    @Override
    public int getOrder(int tag) {
        return 0;
    }

    @Override
    public void render(LineRenderer renderer, int tag) {
        try {
            // Only pass 0 draws.
            if (surface == null || renderer.pass != 0)
                return;
            surface.render(renderer, tag);
            renderer.graphics.setColor(Color.BLACK);
            Viewport view = renderer.projection;
            // enabled is tested in the loop condition, so no marks are drawn when it is false.
            for (int i = 0; enabled && i < xs.length; i++)
                renderer.graphics.fillRect((int) (view.getOffsetX() + view.getScaleX() * xs[i]) - 2,
                        (int) (view.getOffsetY() + view.getScaleY() * ys[i]) - 2, 5, 5);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void writeData(DataSeries x, DataSeries y, int tag) {
        if (surface != null)
            surface.writeData(x, y, tag);
    }

    @Override
    public void writeEmpty(DataSeries values, int tag) {
        if (surface != null)
            surface.writeEmpty(values, tag);
    }
}
