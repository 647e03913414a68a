/**
 * Smooths a field of a sheet along its records: the curve z nearest the values y with a penalty on its slope,
 * minimising sum (y - z)^2 + smoothing * sum (z[i+1] - z[i])^2 (a tridiagonal system).
 */
public class CurveFitter {
    protected double smoothing = 1;
    protected DataSheet data;

    public void setSmoothing(double smoothing) {
        this.smoothing = smoothing;
    }

    public void setData(DataSheet data) {
        this.data = data;
    }

    /** Replaces the field's values by the smoothed curve; returns the sheet. */
    public DataSheet fit(int column) {
        try {
            int n = data.getRecordCount();
            if (n < 3)
                return data;
            double[] c = new double[n];
            double[] z = new double[n];
            // forward sweep of the Thomas algorithm: diagonal 1 + s * (1 or 2), off-diagonals -s
            double previous = 0;
            for (int i = 0; i < n; i++) {
                double diagonal = 1 + smoothing * (i == 0 || i == n - 1 ? 1 : 2) + smoothing * previous;
                c[i] = -smoothing / diagonal;
                double y = data.getRecord(i).getValues().getDouble(column);
                z[i] = (y + smoothing * (i > 0 ? z[i - 1] : 0)) / diagonal;
                previous = c[i];
            }
            for (int i = n - 2; i >= 0; i--)
                z[i] -= c[i] * z[i + 1];
            for (int i = 0; i < n; i++)
                data.getRecord(i).getValues().setDouble(column, z[i]);
            return data;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return data;
        }
    }
}
