/** Receives the events of a ListenerList. */
public interface Observer {
    void update(Object sender);
}
