/** A view that EventBus tells about project-wide events. */
public interface Refreshable2 {
    void handleEvent(ChangeEvent2 event, Object source, Object data);
}
