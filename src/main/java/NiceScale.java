/** Round tick spacings for axes and rulers. */
public class NiceScale {
    /** The smallest step of 1, 2 or 5 times a power of ten that cuts the range into at most count parts. */
    public static double niceStep(double range, int count) {
        try {
            double raw = Math.abs(range) / Math.max(1, count);
            if (raw <= 0 || Double.isNaN(raw) || Double.isInfinite(raw))
                return 1.0;
            double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
            double fraction = raw / magnitude;
            double nice = fraction <= 1 ? 1 : fraction <= 2 ? 2 : fraction <= 5 ? 5 : 10;
            return nice * magnitude;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return 1.0;
        }
    }
}
