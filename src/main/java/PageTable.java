/*
 * Stores items in one HashMap under a long that packs i into the high 32 bits and j into the low
 * 32. The one-index methods use j = 0, so get(i) and get(i, 0) refer to the same entry.
 */
import java.util.ArrayList;
import java.util.HashMap;

/** A sparse table of items keyed by one int or by an (int, int) pair. */
public class PageTable<T> {
    protected HashMap<Long, T> items = new HashMap<Long, T>();

    protected static long key(int i, int j) {
        // j is masked so a negative j cannot sign-extend over i. For example, key(1, -1) is
        // 0x00000001FFFFFFFF.
        return ((long) i << 32) | (j & 0xffffffffL);
    }

    public void put(T item, int i) {
        put(item, i, 0);
    }

    public void put(T item, int i, int j) {
        items.put(key(i, j), item);
    }

    public T get(int i) {
        return get(i, 0);
    }

    public T get(int i, int j) {
        return items.get(key(i, j));
    }

    public boolean contains(int i) {
        return contains(i, 0);
    }

    public boolean contains(int i, int j) {
        return items.containsKey(key(i, j));
    }

    public ArrayList<T> values() {
        // A new list, so changing it leaves the table as it is.
        return new ArrayList<T>(items.values());
    }
}
