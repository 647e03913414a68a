import java.awt.Color;

/** The view settings a plot's layers draw with: its map style and its colour scale (blue at the low end, red at the high end). */
public class Document {
    protected MapStyle style = MapStyle.Normal;
    protected double minValue = 0.0;
    protected double maxValue = 1.0;

    public void setStyle(MapStyle style) {
        this.style = style;
    }

    public MapStyle getStyle() {
        return style;
    }

    public void setRange(double minValue, double maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    /** True for a value on the colour scale (missing values -9999 and NaN are not). */
    public boolean inRange(float value) {
        return !Float.isNaN(value) && value != -9999 && value >= minValue && value <= maxValue;
    }

    public Color colorOf(float value) {
        try {
            double t = maxValue > minValue ? (value - minValue) / (maxValue - minValue) : 0.5;
            t = Math.max(0.0, Math.min(1.0, t));
            return Color.getHSBColor((float) (0.67 * (1.0 - t)), 1.0f, 1.0f);
        } catch (Exception e) {
            ErrorLogger.log(e);
            return Color.GRAY;
        }
    }
}
