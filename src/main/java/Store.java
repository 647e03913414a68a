import java.util.ArrayList;
import java.util.LinkedHashMap;

/** Named values by (group, column, key): the station values a statics step changed (ResidualStaticsPanel.getResults), or a model's results. */
public class Store {
    protected String name;
    protected LinkedHashMap<String, LinkedHashMap<Integer, Double>> values = new LinkedHashMap<String, LinkedHashMap<Integer, Double>>();

    public Store(String name) {
        this.name = name;
    }

    public void put(String group, String column, int key, double value) {
        try {
            // Group and column are joined with a tab. getColumns splits on the tab, so a group or
            // column name that itself contains a tab comes back as more than two parts.
            String id = group + "\t" + column;
            if (!values.containsKey(id))
                values.put(id, new LinkedHashMap<Integer, Double>());
            // A repeated key in the same column overwrites the earlier value. The column keeps the
            // position where it was first put.
            values.get(id).put(key, value);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** The (group, column) pairs that hold values, in the order they were first put. */
    public ArrayList<String[]> getColumns() {
        ArrayList<String[]> columns = new ArrayList<String[]>();
        for (String id : values.keySet())
            columns.add(id.split("\t"));
        return columns;
    }

    /** The number of values. */
    public int size() {
        // Counts every stored value across all columns, not the number of columns.
        int n = 0;
        for (LinkedHashMap<Integer, Double> column : values.values())
            n += column.size();
        return n;
    }

    public void clear() {
        values.clear();
    }
}
