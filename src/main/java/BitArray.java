import java.util.ArrayList;

/** An observable list of items: its listeners are told (this, item) when an item is added. */
public class BitArray extends ChangeNotifier {
    protected ArrayList<Object> items = new ArrayList<Object>();

    public int count() {
        return items.size();
    }

    public Object get(int index) {
        return items.get(index);
    }

    public void add(Object item) {
        try {
            items.add(item);
            fireChange(this, item);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
