import java.awt.Color;
import java.awt.RenderingHints;

/**
 * One layer of a delay-time model: a straight segment dragged on a plot and the layer's velocity, typed or read from
 * the segment's slope (distance over time in ms). It draws itself with its velocity on any plot it is a layer of.
 */
public class ProfileSegment implements LayerRenderer {
    /** The pass segments are drawn in: over the points of pass 0. */
    public static final int ORDER = 1;
    public double x1;
    public double y1;
    public double x2;
    public double y2;
    public boolean defined = false;
    public double velocity;
    public boolean smooth = true;
    protected Color color;
    protected String name;

    public ProfileSegment(String name, Color color) {
        this.name = name;
        this.color = color;
    }

    /** The segment (x1, y1)-(x2, y2); fromSlope: its velocity is 1000 |dx / dy|, else value. */
    public void setLine(double x1, double y1, double x2, double y2, boolean fromSlope, double value) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        velocity = fromSlope && y2 != y1 ? 1000 * Math.abs((x2 - x1) / (y2 - y1)) : value;
        defined = true;
    }

    @Override
    public boolean isVisible(int tag) {
        return false;
    }

    @Override
    public int getOrder(int tag) {
        return ORDER;
    }

    @Override
    public void render(LineRenderer r, int tag) {
        try {
            if (!defined || r.pass != ORDER)
                return;
            r.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    smooth ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
            r.graphics.setColor(color);
            r.drawLine(x1, y1, x2, y2);
            Viewport v = r.projection;
            r.graphics.drawString(name + ": " + Math.round(velocity) + " m/s",
                    (int) (v.getOffsetX() + v.getScaleX() * (x1 + x2) / 2) + 4, (int) (v.getOffsetY() + v.getScaleY() * (y1 + y2) / 2) - 4);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void writeData(DataSeries x, DataSeries y, int tag) {
        if (!defined)
            return;
        x.add(x1);
        x.add(x2);
        y.add(y1);
        y.add(y2);
    }

    @Override
    public void writeEmpty(DataSeries values, int tag) {
    }
}
