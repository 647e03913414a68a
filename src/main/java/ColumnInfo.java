/** One field of a sheet schema: its group (the table it came from), name, index and type. */
public class ColumnInfo {
    public String group;
    public String name;
    public int index;
    public ValueType type;

    public ColumnInfo(String group, String name, int index, ValueType type) {
        this.group = group;
        this.name = name;
        this.index = index;
        this.type = type;
    }
}
