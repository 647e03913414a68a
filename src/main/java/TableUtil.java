/** Helpers between trace sheets and the project's trace-header table. */
public class TableUtil {

    /**
     * Gives the sheet's records the values of their rows in the trace table (AppContext2.getDataTable()): the row
     * is the field "location" of the group "trace", the trace number that profile point files keep.
     */
    public static void refresh(DataSheet sheet) {
        try {
            DataTable table = AppContext2.getInstance().getDataTable();
            int key = sheet.getSchema().findColumn(AppContext2.TRACE_TABLE, "location");
            if (table == null || key < 0)
                return;
            for (int c = 0; c < table.getColumnCount(); c++) {
                ValueType type = table.getColumnType(c);
                if (type == ValueType.Text)
                    continue;
                int field = sheet.getSchema().addColumn(AppContext2.TRACE_TABLE, table.getColumnName(c), type);
                for (int i = 0; i < sheet.getRecordCount(); i++) {
                    Row values = sheet.getRecord(i).getValues();
                    int row = values.getInt(key);
                    if (row >= 0 && row < table.getRowCount())
                        values.setDouble(field, table.getDouble(row, c));
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
