import java.util.ArrayList;

/** The schema of a DataSheet: its header fields, each named by group and name. */
public class ParamStore {
    protected ArrayList<ColumnInfo> columns = new ArrayList<ColumnInfo>();

    /** Adds the field unless it exists; returns its index. */
    public int addColumn(String group, String name, ValueType type) {
        try {
            int index = findColumn(group, name);
            if (index >= 0)
                return index;
            columns.add(new ColumnInfo(group, name, columns.size(), type));
            return columns.size() - 1;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return -1;
        }
    }

    /** The index of the field, or -1. */
    public int findColumn(String group, String name) {
        for (ColumnInfo info : columns) {
            if (info.group.equals(group) && info.name.equals(name))
                return info.index;
        }
        return -1;
    }

    public boolean hasColumn(String group, String name) {
        return findColumn(group, name) >= 0;
    }

    /** The type of the field, or null. */
    public ValueType getFieldType(String group, String name) {
        int index = findColumn(group, name);
        return index < 0 ? null : columns.get(index).type;
    }

    public int getColumnCount() {
        return columns.size();
    }

    public ColumnInfo getColumn(int index) {
        return columns.get(index);
    }

    public void clear() {
        columns.clear();
    }
}
