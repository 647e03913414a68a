import java.awt.Graphics2D;

/** The world-to-screen transform of a plot: pixel = world * scale + offset, on a width x height pixel area. */
public class Viewport {
    public static boolean flowFlag;

    protected double scaleX = 1.0;
    protected double scaleY = 1.0;
    protected double offsetX = 0.0;
    protected double offsetY = 0.0;
    protected int width = 0;
    protected int height = 0;

    /**
     * Shows the world window [minX,maxX] x [minY,maxY] on width x height pixels, less a margin.
     * yDown puts minY at the top; equalScale keeps one scale for both axes (a map).
     */
    public void fit(double minX, double maxX, double minY, double maxY, int width, int height, boolean yDown,
            boolean equalScale) {
        try {
            this.width = width;
            this.height = height;
            int margin = 12;
            double w = Math.max(1, width - 2 * margin);
            double h = Math.max(1, height - 2 * margin);
            double sx = w / Math.max(1e-12, maxX - minX);
            double sy = h / Math.max(1e-12, maxY - minY);
            if (equalScale)
                sx = sy = Math.min(sx, sy);
            scaleX = sx;
            scaleY = yDown ? sy : -sy;
            offsetX = width / 2.0 - scaleX * (minX + maxX) / 2.0;
            offsetY = height / 2.0 - scaleY * (minY + maxY) / 2.0;
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public double getScaleX() {
        return scaleX;
    }

    public double getScaleY() {
        return scaleY;
    }

    public double getOffsetX() {
        return offsetX;
    }

    public double getOffsetY() {
        return offsetY;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public double toModelX(int x) {
        return (x - offsetX) / scaleX;
    }

    public double toModelY(int y) {
        return (y - offsetY) / scaleY;
    }

    /** The visible world range. */
    public double getMinX() {
        return Math.min(toModelX(0), toModelX(width));
    }

    public double getMaxX() {
        return Math.max(toModelX(0), toModelX(width));
    }

    public double getMinY() {
        return Math.min(toModelY(0), toModelY(height));
    }

    public double getMaxY() {
        return Math.max(toModelY(0), toModelY(height));
    }

    public double getRangeX() {
        return getMaxX() - getMinX();
    }

    public double getRangeY() {
        return getMaxY() - getMinY();
    }

    /** Draws the world line (x1,y1)-(x2,y2). */
    public void drawSegment(Graphics2D g, double x1, double y1, double x2, double y2) {
        try {
            g.drawLine((int) (x1 * scaleX + offsetX), (int) (y1 * scaleY + offsetY), (int) (x2 * scaleX + offsetX),
                    (int) (y2 * scaleY + offsetY));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
