/** The static project facade for analyses; the clusters that use it add its members. */
public class Analyzer {
    /** The direction of the direction histogram (set from its widget). */
    protected static AngleRange direction = new AngleRange();
    /** Guard: read as written, never set by new code. */
    public static int stopCode;

    /** The analysis direction in radians, 0 to 2 pi (0 = along x). */
    public static double getAngle() {
        return direction.angle;
    }
}
