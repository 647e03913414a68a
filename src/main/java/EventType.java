/** The mouse events a plot hands to its tools. */
public enum EventType {
    MousePressed, MouseDragged, MouseReleased, MouseMoved
}
