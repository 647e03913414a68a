/**
 * The delay times of a stack of layers (TrendExporter): layer j has velocity knots[j] (m/s) and thickness values[j] (m)
 * for j below order; evaluate(k) is the delay time (ms) to the top of layer k seen from one side,
 * 1000 * sum over j < k of values[j] * sqrt(1 / knots[j]^2 - 1 / knots[k]^2).
 */
public class Scaler {
    public int order;
    public double[] knots = new double[10];
    public double[] values = new double[10];

    public double evaluate(int k) {
        try {
            double delay = 0;
            for (int j = 0; j < k && j < order; j++) {
                double slowness = 1 / (knots[j] * knots[j]) - 1 / (knots[k] * knots[k]);
                delay += values[j] * Math.sqrt(Math.max(slowness, 0));
            }
            return 1000 * delay;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return 0;
        }
    }
}
