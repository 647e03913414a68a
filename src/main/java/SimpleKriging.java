/** Simple kriging: the samples' mean is taken as known, the weights need not sum to one. */
public class SimpleKriging extends CurveModel {
    public void compute(double range, double cellSize) {
        compute(range, cellSize, false);
    }
}
