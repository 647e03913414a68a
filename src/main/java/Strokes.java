import java.awt.BasicStroke;
import java.awt.Stroke;

/** Shared line strokes of the plot layers. */
public class Strokes {
    public static final Stroke DEFAULT = new BasicStroke(1.0f);
    public static final Stroke THIN = new BasicStroke(0.5f);
    public static final Stroke MAP_LINE = new BasicStroke(2.0f);
    public static final Stroke PLOT_LINE = new BasicStroke(1.5f);
}
