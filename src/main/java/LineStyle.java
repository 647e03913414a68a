import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;

/** The stroke and colour a plot pass starts with; each layer may set its own. */
public class LineStyle {
    public Stroke stroke = Strokes.DEFAULT;
    public Color color = Color.BLACK;

    public void apply(Graphics2D g) {
        g.setStroke(stroke);
        g.setColor(color);
    }
}
