import java.awt.event.MouseEvent;

/** A mouse event on a plot, handed to its tools with the plot's world transform. */
public class InputEvent {
    public EventType type;
    public int x;
    public int y;
    public MouseEvent mouseEvent;
    public Viewport transform;

    public InputEvent(EventType type, MouseEvent mouseEvent, Viewport transform) {
        this.type = type;
        this.mouseEvent = mouseEvent;
        this.x = mouseEvent.getX();
        this.y = mouseEvent.getY();
        this.transform = transform;
    }
}
