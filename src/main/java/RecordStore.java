/** The store that holds a table's records (DataTable.getSource). */
public interface RecordStore {
}
