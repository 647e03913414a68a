/*
 * Listeners are held only through weak references, so registering one does not keep it alive.
 * Entries whose listener has been collected are dropped during removeListener and fireChange. A
 * listener added twice is told twice per change.
 */
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/** Holds ValueListeners weakly and broadcasts (source, value) changes to them. */
public class ChangeNotifier {
    protected ArrayList<WeakReference<ValueListener>> listeners = new ArrayList<>();

    public void addListener(ValueListener listener) {
        try {
            // A null listener is ignored rather than stored as a reference that is already empty.
            if (listener != null)
                listeners.add(new WeakReference<>(listener));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void removeListener(ValueListener listener) {
        try {
            // Walks backwards so that removing an entry does not skip the next one.
            for (int i = listeners.size() - 1; i >= 0; i--) {
                ValueListener l = listeners.get(i).get();
                if (l == null || l == listener)
                    listeners.remove(i);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void fireChange(Object source, Object value) {
        try {
            // Iterates a copy, so a listener may add or remove listeners while it is being told.
            for (WeakReference<ValueListener> ref : new ArrayList<>(listeners)) {
                ValueListener l = ref.get();
                if (l == null)
                    listeners.remove(ref);
                else
                    l.onChange(source, value);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
