import java.awt.Color;

/** A map pick tool: a click (press and release without a drag) picks the world point under the mouse; listeners hear (tool, null). */
public class KeyIndex extends AbstractRenderer {
    /** The picked world point (valid while enabled). */
    public double x;
    public double y;
    protected int pressX;
    protected int pressY;

    @Override
    public void handleInput(InputEvent event) {
        try {
            // A release within 2 pixels of the press on each axis counts as a click. Larger moves
            // are treated as drags and ignored.
            if (event.type == EventType.MousePressed) {
                pressX = event.x;
                pressY = event.y;
            } else if (event.type == EventType.MouseReleased && Math.abs(event.x - pressX) < 3
                    && Math.abs(event.y - pressY) < 3) {
                // Screen pixels are converted to world units through the event's own transform.
                x = event.transform.toModelX(event.x);
                y = event.transform.toModelY(event.y);
                enabled = true;
                fireChange(this, null);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Marks the picked point with a small cross. */
    @Override
    public void paintOverlay(LineRenderer r) {
        try {
            if (!enabled)
                return;
            // World to screen is world * scale + offset. For example, x 10, scale 2 and offset 5
            // give pixel 25.
            int px = (int) (x * r.projection.getScaleX() + r.projection.getOffsetX());
            int py = (int) (y * r.projection.getScaleY() + r.projection.getOffsetY());
            r.graphics.setColor(Color.MAGENTA);
            r.graphics.drawLine(px - 5, py, px + 5, py);
            r.graphics.drawLine(px, py - 5, px, py + 5);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void reset() {
        // Hides the cross; x and y keep their last picked values.
        enabled = false;
    }
}
