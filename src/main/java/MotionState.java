/**
 * Public fields for one tracked segment from a start to an end point, with running sums and
 * bounds, where updateHeading derives its length and direction and reset clears only the valid
 * flag and the four sums, leaving points, bounds, buffers and indices untouched.
 */
public class MotionState {

    public boolean valid;
    public boolean computed;
    public double startX;
    public double startY;
    public double endX;
    public double endY;
    public double length;
    public double heading;
    public int count;
    public float lastValue;
    public float[] buffer1;
    public float[] buffer2;
    public double sumX;
    public double sumY;
    public double sumXX;
    public double sumXY;
    public double minX;
    public double minY;
    public double maxX;
    public double maxY;
    public int startIndex;
    public int endIndex;

    public MotionState() {
        valid = false;
        computed = false;
        startX = 0;
        startY = 0;
        endX = 0;
        endY = 0;
        length = 0;
        heading = 0;
        count = 0;
        // -9999 marks that no value has been seen yet; startIndex and endIndex use the same
        // marker.
        lastValue = -9999;
        buffer1 = new float[10];
        buffer2 = new float[10];
        sumX = 0;
        sumY = 0;
        sumXX = 0;
        sumXY = 0;
        minX = 0;
        minY = 0;
        maxX = 0;
        maxY = 0;
        startIndex = -9999;
        endIndex = -9999;
    }

    public void reset() {

        this.valid = false;

        this.sumX = 0;
        this.sumY = 0;
        this.sumXX = 0;
        this.sumXY = 0;
    }

    public void updateHeading() {

        this.computed = true;
        double dx = this.endX - this.startX;
        double dy = this.endY - this.startY;

        // The 1e-40 term keeps the square root strictly positive, so a zero-length segment gives
        // 1e-20 rather than 0.
        this.length = Math.sqrt(dx * dx + dy * dy + 1.0e-40);

        this.heading = 0;
        // Segments of length 0.01 or less keep heading 0; otherwise e.g. dx = 3, dy = 4 gives
        // length 5 and heading ≈ 0.927 rad.
        if (this.length > 0.01) {
            this.heading = Math.atan2(dy, dx);
        }
    }
}
