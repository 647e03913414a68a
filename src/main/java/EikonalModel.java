/**
 * A velocity model for eikonal tomography. Its traces (TraceTableGenerator) are in two-way vertical time: each column's
 * travel time down the model (the vertical eikonal solution, dT/dz = 2 / v) and its slowness sampled in that time.
 */
public class EikonalModel extends VelocityModel {
    /** The project's line and CDP (bin) numbers of the cell that locate() found. */
    public int lineNumber;
    public int cdpNumber;
    protected double timeStep;
    protected float[][] travelTimes;
    protected float[][][] gradients;

    public EikonalModel(double azimuth, double depth, double gridSize, double depthStep, boolean create, boolean seaFloor,
            double waterVelocity) {
        super(azimuth, depth, gridSize, depthStep, create, seaFloor, waterVelocity);
    }

    /** The picked model as it is (0) or smoothed over three depth nodes (1). */
    public void setPickIndex(int index) {
        try {
            for (int line = 0; index == 1 && line < ny; line++) {
                for (int cdp = 0; cdp < nx; cdp++) {
                    float[] v = velocities[line][cdp].clone();
                    for (int k = 0; k < nz; k++)
                        velocities[line][cdp][k] = (v[Math.max(0, k - 1)] + v[k] + v[Math.min(nz - 1, k + 1)]) / 3;
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public int getLineCount() {
        return ny;
    }

    public int getCdpCount() {
        return nx;
    }

    /** Two-way time (ms) from the top to the base of each column [line][cdp]. */
    public float[][] getTravelTimes() {
        convert();
        return travelTimes;
    }

    /** Slowness (1000 / velocity) [line][cdp][time sample] on the time axis getMinDepth, getDepthStep, getDepthCount. */
    public float[][][] getGradients() {
        convert();
        return gradients;
    }

    /** The step of the time axis (ms): one depth step at the model's highest velocity. */
    public double getDepthStep() {
        convert();
        return timeStep;
    }

    public double getMinDepth() {
        return 0;
    }

    public int getDepthCount() {
        convert();
        return gradients.length == 0 || gradients[0].length == 0 ? 0 : gradients[0][0].length;
    }

    /** Sets lineNumber and cdpNumber: the project grid's bin (inline, crossline) at the cell (line, cdp). */
    public void locate(int line, int cdp, int depth) {
        ViewTransform grid = AppContext2.getInstance().getViewTransform();
        grid.transformWorld(getX(line, cdp), getY(line, cdp));
        lineNumber = grid.screenY;
        cdpNumber = grid.screenX;
    }

    /** Converts the depth model into vertical time once. */
    protected void convert() {
        try {
            if (gradients != null)
                return;
            double vMax = 1;
            for (int line = 0; line < ny; line++)
                for (int cdp = 0; cdp < nx; cdp++)
                    for (int k = 0; k < nz; k++)
                        vMax = Math.max(vMax, velocities[line][cdp][k]);
            timeStep = 2000 * depthStep / vMax;
            travelTimes = new float[ny][nx];
            double[][][] times = new double[ny][nx][nz];
            double longest = 0;
            for (int line = 0; line < ny; line++) {
                for (int cdp = 0; cdp < nx; cdp++) {
                    float[] v = velocities[line][cdp];
                    for (int k = 1; k < nz; k++)
                        times[line][cdp][k] = times[line][cdp][k - 1] + 1000 * depthStep * (1 / v[k - 1] + 1 / v[k]);
                    travelTimes[line][cdp] = (float) times[line][cdp][nz - 1];
                    longest = Math.max(longest, travelTimes[line][cdp]);
                }
            }
            int count = 2 + (int) (longest / timeStep);
            gradients = new float[ny][nx][count];
            for (int line = 0; line < ny; line++) {
                for (int cdp = 0; cdp < nx; cdp++) {
                    double[] t = times[line][cdp];
                    float[] v = velocities[line][cdp];
                    int k = 0;
                    for (int j = 0; j < count; j++) {
                        double time = j * timeStep;
                        while (k < nz - 2 && t[k + 1] <= time)
                            k++;
                        double f = nz < 2 ? 0 : Math.max(0, Math.min(1, (time - t[k]) / (t[k + 1] - t[k])));
                        gradients[line][cdp][j] = (float) (1000 / v[k] * (1 - f) + 1000 / v[Math.min(nz - 1, k + 1)] * f);
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
