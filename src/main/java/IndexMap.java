import java.util.HashMap;

/** Maps an int key (a station or trace number) to a table row. */
public class IndexMap {
    protected HashMap<Integer, Integer> rows = new HashMap<Integer, Integer>();

    public void put(int key, int row) {
        rows.put(key, row);
    }

    /** The row of the key, or -1 when the key is absent. */
    public int get(int key) {
        Integer row = rows.get(key);
        return row == null ? -1 : row.intValue();
    }

    public boolean contains(int key) {
        return rows.containsKey(key);
    }
}
