import java.awt.Graphics2D;

/** Marker symbols of plot points. */
public enum MarkerStyle {
    X, HollowOval, FilledOval, FilledSquare, Plus;

    /** Draws the symbol centred on (x,y), size pixels wide, in the current colour. */
    public void draw(Graphics2D g, int x, int y, int size) {
        try {
            int h = size / 2;
            if (this == X) {
                g.drawLine(x - h, y - h, x + h, y + h);
                g.drawLine(x - h, y + h, x + h, y - h);
            } else if (this == Plus) {
                g.drawLine(x - h, y, x + h, y);
                g.drawLine(x, y - h, x, y + h);
            } else if (this == HollowOval) {
                g.drawOval(x - h, y - h, size, size);
            } else if (this == FilledOval) {
                g.fillOval(x - h, y - h, size, size);
            } else {
                g.fillRect(x - h, y - h, size, size);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
