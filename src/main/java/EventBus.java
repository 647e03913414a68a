import java.lang.ref.WeakReference;
import java.util.ArrayList;

/** Posts project-wide events to the subscribed views (held weakly, as ChangeNotifier does). */
public class EventBus {
    protected static EventBus instance;
    protected ArrayList<WeakReference<ProjectEventListener>> subscribers = new ArrayList<WeakReference<ProjectEventListener>>();

    public static synchronized EventBus getInstance() {
        if (instance == null)
            instance = new EventBus();
        return instance;
    }

    public void subscribe(ProjectEventListener view) {
        try {
            // Null views are ignored; a view subscribed twice gets each event twice.
            if (view != null)
                subscribers.add(new WeakReference<ProjectEventListener>(view));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** A click on a query layer's marker (QueryPanel): tells the subscribers its row. */
    public static void publishMarker(Object source, int marker) {
        post(ProjectEvent.MarkerSelected, source, Integer.valueOf(marker));
    }

    /** The same for a marker of the receiver layer. */
    public static void publishScaledMarker(Object source, int marker) {
        post(ProjectEvent.ScaledMarkerSelected, source, Integer.valueOf(marker));
    }

    /** Tells every live subscriber about the event. */
    public static void post(ProjectEvent event, Object source, Object data) {
        try {
            EventBus bus = getInstance();
            // Iterates a copy, so pruning dead references or subscribing from a handler cannot
            // break the loop; new subscribers miss the event in flight.
            for (WeakReference<ProjectEventListener> ref : new ArrayList<WeakReference<ProjectEventListener>>(bus.subscribers)) {
                ProjectEventListener view = ref.get();
                if (view == null)
                    bus.subscribers.remove(ref);
                else
                    view.handleEvent(event, source, data);
            }
        } catch (Exception e) {
            // A handler that throws stops delivery to the subscribers after it.
            ErrorLogger.log(e);
        }
    }
}
