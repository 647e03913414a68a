/** The velocity scan of an LWRS simulation (Queue): times, velocities, offsets, time step and semblance window. */
public class SimulationParameters {
    /** True until set by the user: the scan then covers each trace's whole length. */
    public boolean useDefaults = true;
    public double startTime = 0;
    public double endTime = 1000;
    public double minVelocity = 1000;
    public double maxVelocity = 7000;
    public int count = 50;
    public double minOffset = 100;
    public double maxOffset = 2000;
    /** The step between the scanned times (ms); also the scale the profile's trace archive is built with. */
    public double step = 8;
    /** The semblance window about each time (ms). */
    public double width = 25;

    public void setLimits(double start, double end) {
        startTime = start;
        endTime = end;
    }

    public void setRange(double min, double max) {
        minVelocity = min;
        maxVelocity = max;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setWindow(double min, double max) {
        minOffset = min;
        maxOffset = max;
    }

    public void setScale(double step) {
        this.step = step;
    }

    public void setWidth(double width) {
        this.width = width;
    }
}
