/*
 * Keeps observers through weak references and notifies them in insertion order, passing the sender
 * to each update call.
 */
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ListenerList {
    protected ArrayList<WeakReference<Observer>> listeners = new ArrayList<>();

    public void addListener(Observer obs) {

        try {
            // Null observers are ignored, but a repeated observer is stored again and is then
            // notified twice.
            if (obs != null) listeners.add(new WeakReference<>(obs));
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    public void fireEvent(Object sender) {

        // When Config.singlePass is set, only the first stored reference is visited, whether or
        // not its observer still exists.
        boolean singlePass = Config.singlePass;
        try {
            for (WeakReference<Observer> ref : listeners) {
                // Collected observers yield null and are skipped, but their empty references stay
                // in the list until clearListeners.
                Observer observer = ref.get();
                if (observer != null) observer.update(sender);
                if (singlePass) break;
            }
        } catch (Exception ex) {
            // An exception from one observer ends the pass, so the observers after it are not
            // notified.
            ErrorLogger.log(ex);
        }
    }

    public void clearListeners() {

        listeners.clear();
    }
}
