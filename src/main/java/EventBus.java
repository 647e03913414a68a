import java.lang.ref.WeakReference;
import java.util.ArrayList;

/** Posts project-wide events to the subscribed views (held weakly, as ChangeNotifier does). */
public class EventBus {
    protected static EventBus instance;
    protected ArrayList<WeakReference<Refreshable2>> subscribers = new ArrayList<WeakReference<Refreshable2>>();

    public static synchronized EventBus getInstance() {
        if (instance == null)
            instance = new EventBus();
        return instance;
    }

    public void subscribe(Refreshable2 view) {
        try {
            if (view != null)
                subscribers.add(new WeakReference<Refreshable2>(view));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** A click on a query layer's marker (QueryPanel): tells the subscribers its row. */
    public static void publishMarker(Object source, int marker) {
        post(ChangeEvent2.MarkerSelected, source, Integer.valueOf(marker));
    }

    /** The same for a marker of the receiver layer. */
    public static void publishScaledMarker(Object source, int marker) {
        post(ChangeEvent2.ScaledMarkerSelected, source, Integer.valueOf(marker));
    }

    /** Tells every live subscriber about the event. */
    public static void post(ChangeEvent2 event, Object source, Object data) {
        try {
            EventBus bus = getInstance();
            for (WeakReference<Refreshable2> ref : new ArrayList<WeakReference<Refreshable2>>(bus.subscribers)) {
                Refreshable2 view = ref.get();
                if (view == null)
                    bus.subscribers.remove(ref);
                else
                    view.handleEvent(event, source, data);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
