/**
 * A velocity model for full-waveform inversion. Its steps are the depth slices (from getStartValue, getStepSize apart);
 * its map layers are surfaces over the model's cells.
 */
public class FwiModel extends VelocityModel {

    public FwiModel(double azimuth, double depth, double gridSize, double depthStep, boolean create, boolean seaFloor,
            double waterVelocity) {
        super(azimuth, depth, gridSize, depthStep, create, seaFloor, waterVelocity);
    }

    public int getStepCount() {
        return nz;
    }

    /** The depth of the first step (m). */
    public double getStartValue() {
        return 0;
    }

    public double getStepSize() {
        return depthStep;
    }

    /** The mean velocity of each column. */
    public Feature getSummaryLayer() {
        return createLayer(0, 0, 0);
    }

    /** The velocity at the depth of the step. */
    public Feature getPrimaryLayer(int step) {
        return createLayer(1, step, 0);
    }

    /** The vertical velocity gradient (1/s) below the depth of the step. */
    public Feature getSecondaryLayer(int step) {
        return createLayer(2, step, 0);
    }

    /** The depth (m) where the velocity first reaches the threshold (m/s); no value where it never does. */
    public Feature getThresholdLayer(float threshold) {
        return createLayer(3, 0, threshold);
    }

    /** A surface over the model's cells of the kind: 0 mean, 1 velocity of the step, 2 gradient of the step, 3 threshold depth. */
    protected Feature createLayer(int kind, int step, float threshold) {
        try {
            Feature layer = getOutline();
            layer.highlighted = false;
            float[][] values = layer.getValues();
            for (int line = 0; line < ny; line++) {
                for (int cdp = 0; cdp < nx; cdp++) {
                    float[] v = velocities[line][cdp];
                    float value = kind == 0 ? 0 : kind == 1 ? v[step] : -9999;
                    for (int k = 0; kind == 0 && k < nz; k++)
                        value += v[k] / nz;
                    if (kind == 2 && step + 1 < nz)
                        value = (float) ((v[step + 1] - v[step]) / depthStep);
                    for (int k = nz - 1; kind == 3 && k >= 0; k--)
                        if (v[k] >= threshold)
                            value = (float) (k * depthStep);
                    values[cdp][line] = value;
                }
            }
            return layer;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }
}
