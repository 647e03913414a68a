import java.awt.Color;

/** Distinct colours for the series of a plot, repeating after the last. */
public class ColorPalette {
    protected static final Color[] SERIES = { Color.BLUE, Color.RED, new Color(0, 140, 0), Color.MAGENTA, Color.ORANGE,
            Color.CYAN.darker(), Color.DARK_GRAY, new Color(140, 70, 0) };

    public static Color getSeriesColor(int index) {
        return SERIES[Math.abs(index) % SERIES.length];
    }
}
