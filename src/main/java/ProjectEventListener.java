/** A view that EventBus tells about project-wide events. */
public interface ProjectEventListener {
    /**
     * source is whoever posted; the type of data depends on the event.
     */
    void handleEvent(ProjectEvent event, Object source, Object data);
}
