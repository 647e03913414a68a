/*
 * Lets the user drag a line over a view and measures it. A press with the chosen mouse button
 * starts tracking; drags and the release move the end point, which is stored both in image pixels
 * and in data coordinates converted through the event's transform. Angle and length come from the
 * data coordinates, unless the move stayed under 3 pixels on both axes, in which case both are
 * zeroed. paintOverlay draws the line only while tracking, and reset ends tracking.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.MouseEvent;

/** Implements a line ruler and protractor tool */
public class DragLineTool extends AbstractRenderer
{
    /** Visibility state */
    public boolean visible = false;

    /** Line drawing color */
    public Color lineColor = Color.MAGENTA;

    /** Line drawing mode */
    public Stroke lineStroke = new BasicStroke(3);

    /** Draws the line mirrored through the start point instead of from start to end */
    public boolean mirrored = false;

    /** Dragging state */
    public boolean tracking = false;

    /** Whether dragging notifies listeners */
    public boolean notifyWhileDragging = true;

    /** Mouse button to display the drag tool */
    public int mouseButton = MouseEvent.BUTTON1;

    /** Start drag image x-coordinate */
    public int startX;

    /** Start drag image y-coordinate */
    public int startY;

    /** End drag image x-coordinate */
    public int endX;

    /** End drag image y-coordinate */
    public int endY;

    /** Start drag data x-coordinate */
    public double startModelX;

    /** Start drag data y-coordinate */
    public double startModelY;

    /** End drag data x-coordinate */
    public double endModelX;

    /** End drag data y-coordinate */
    public double endModelY;

    /** Indicates if a click was detected instead of a proper drag */
    public boolean clickOnly = true;

    /** Calculated angle */
    public double angle = 0.0;

    /** Calculated line length */
    public double length = 0.0;

    //
    //  Methods
    //

    /**
     * Tracks mouse press, drag and release to update the line.
     */
    @Override
    public void handleInput(InputEvent event)
    {
        boolean flag = AbstractRenderer.flag;

        try {
            // While idle, only a press of the configured button starts a drag, so releases, drags
            // and other buttons are ignored.
            if (!this.tracking) {
                this.enabled = false;

                if (event.type != EventType.MousePressed) {
                    return;
                }

                if (event.mouseEvent.getButton() != this.mouseButton) {
                    return;
                }

                // Both endpoints are pinned to the press point, so a paint before any drag shows a
                // zero-length line.
                this.startX = event.x;
                this.startY = event.y;
                this.startModelX = event.transform.toModelX(this.startX);
                this.startModelY = event.transform.toModelY(this.startY);
                this.endX = event.x;
                this.endY = event.y;
                this.endModelX = event.transform.toModelX(this.endX);
                this.endModelY = event.transform.toModelY(this.endY);
                this.tracking = true;
            }
            else {
                // While tracking, any event other than a drag or a release, such as a second
                // press, leaves the state as it is.
                if (event.type == EventType.MouseDragged) {
                    this.enabled = true;
                    this.endX = event.x;
                    this.endY = event.y;
                    this.endModelX = event.transform.toModelX(this.endX);
                    this.endModelY = event.transform.toModelY(this.endY);
                    // A move counts as a click when both pixel offsets are under 3. For example,
                    // start (100,100) and end (102,101) is a click, but end (103,100) is not.
                    this.clickOnly =
                        (Math.abs(this.endX - this.startX) < 3) &&
                        (Math.abs(this.endY - this.startY) < 3);

                    if (this.clickOnly && !flag) {
                        this.length = 0.0;
                        this.angle = 0.0;
                    }
                    else {
                        double dX = this.endModelX - this.startModelX;
                        double dY = this.endModelY - this.startModelY;

                        // Math.atan2 gives the angle in radians, from -π to π, measured in data
                        // units. For example, dX=3 and dY=4 gives a length of 5 and an angle of
                        // about 0.927.
                        this.angle = Math.atan2(dY, dX);
                        this.length = Math.sqrt(dX * dX + dY * dY);
                    }

                    // Listeners are told on each drag only when notifyWhileDragging is set,
                    // whereas the release below always notifies them.
                    if (this.notifyWhileDragging) {
                        fireChange(this, null);
                    }
                }
                else if (event.type == EventType.MouseReleased) {
                    // Release ends tracking before the final measurement, so the next event is
                    // treated as a fresh press.
                    this.enabled = false;
                    this.tracking = false;
                    this.endX = event.x;
                    this.endY = event.y;
                    this.endModelX = event.transform.toModelX(this.endX);
                    this.endModelY = event.transform.toModelY(this.endY);
                    this.clickOnly =
                        (Math.abs(this.endX - this.startX) < 3) &&
                        (Math.abs(this.endY - this.startY) < 3);

                    if (this.clickOnly && !flag) {
                        this.length = 0.0;
                        this.angle = 0.0;
                    }
                    else {
                        double dX = this.endModelX - this.startModelX;
                        double dY = this.endModelY - this.startModelY;

                        this.angle = Math.atan2(dY, dX);
                        this.length = Math.sqrt(dX * dX + dY * dY);
                    }

                    fireChange(this, null);
                }
            }
        }
        catch (Exception ex) {
            // A failure is logged and not rethrown, which can leave the endpoints partly updated.
            ErrorLogger.log(ex);
        }
    }

    /**
     * Draws the tracked line.
     */
    @Override
    public void paintOverlay(LineRenderer renderer)
    {
        try {
            if (!this.tracking) {
                return;
            }

            Graphics2D g2d = renderer.graphics;

            try {
                g2d.setStroke(this.lineStroke);
                g2d.setColor(this.lineColor);

                if (!this.mirrored) {
                    g2d.drawLine(this.startX, this.startY, this.endX, this.endY);

                    if (!AbstractRenderer.flag) {
                        return;
                    }
                }
            }
            finally {
            }

            // The mirrored line runs through the start point, with the drag vector on each side.
            // For example, start (10,10) and end (14,13) draw from (6,7) to (14,13).
            int dX = this.endX - this.startX;
            int dY = this.endY - this.startY;

            g2d.drawLine(this.startX - dX, this.startY - dY, this.startX + dX, this.startY + dY);
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    /**
     * Stops tracking.
     */
    @Override
    public void reset()
    {
        try {
            // Clearing tracking hides the overlay on the next paint, and the next press begins a
            // new measurement.
            this.tracking = false;
            this.enabled = false;
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
