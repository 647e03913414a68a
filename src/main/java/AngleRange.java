/**
 * Tests whether a direction, in radians, lies inside an angular window with a centre angle and a
 * width, and can also accept the opposite direction. set stores unit vectors for the centre and
 * its opposite, plus the cosine of half the width. contains then needs only dot products and
 * comparisons, so set must run before contains gives meaningful answers. update takes a dataset
 * but changes nothing.
 */
public class AngleRange {

    protected boolean bidirectional;

    protected double angle;
    protected double width;

    protected double cosA;
    protected double sinA;
    protected double cosB;
    protected double sinB;
    /**
     * A direction is inside when its cosine to the centre is at least this value.
     */
    protected double cosHalf;

    /**
     * Starts as a bidirectional window of width 1 radian around angle 0, so cosHalf is cos(0.5),
     * about 0.878.
     */
    public AngleRange() {

        bidirectional = false;
        angle = 0;
        width = 0;
        cosHalf = 0;

        set(0, 1, true);
    }

    public void update(DataSheet dataset) {

    }

    public boolean contains(double currentArrayAngle) {
        try {
            double cosine = Math.cos(currentArrayAngle);
            double sine = Math.sin(currentArrayAngle);

            // The dot product of two unit vectors is the cosine of the angle between them; e.g.
            // width pi/2 gives cosHalf ≈ 0.707, so directions within pi/4 of the centre pass.
            double cosineA = cosA * cosine + sinA * sine;
            if (cosineA >= cosHalf)
                return (true);

            // A closed range also accepts the opposite direction.
            if (bidirectional == true) {
                double cosineB = cosB * cosine + sinB * sine;
                if (cosineB >= cosHalf)
                    return (true);
            }
            return (false);
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
            return (false);
        }
    }

    public void set(double newAngle, double newRange, boolean newClosed) {
        int guard = ViewTransform.strictMode;
        try {
            bidirectional = newClosed;

            angle = newAngle;
            width = newRange;
            // Width is clamped to [0.001, pi], so cosHalf stays between 0 and just under 1 and the
            // window is at most a half-plane on each side.
            width = Math.max(width, 0.001);
            width = Math.min(width, Math.PI);
            cosHalf = Math.cos(0.5 * width);

            // Normalize the angle into [0, 2*pi].
            while (angle > 6.283185307179586) {
                angle -= 6.283185307179586;
                if (guard != 0) break;
            }
            while (angle < 0) {
                angle += 6.283185307179586;
                if (guard != 0) break;
            }

            cosA = Math.cos(angle);
            sinA = Math.sin(angle);
            // The opposite direction's vector, which contains reads only when bidirectional is
            // set.
            cosB = Math.cos(angle + Math.PI);
            sinB = Math.sin(angle + Math.PI);

        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
