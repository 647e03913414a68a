/** Reads and writes sheets as CSV tables (DataTable's format): a record a row, a header field a column. */
public class TableIO {

    /** The table as a sheet: one record per row, the columns as fields of the group "trace". */
    public DataSheet read(String path) throws Exception {
        try {
            ArrayRecordBuffer table = new ArrayRecordBuffer();
            table.setName(AppContext2.TRACE_TABLE);
            table.loadFile(path);
            DataSheet sheet = new DataSheet();
            table.copyTo(sheet);
            return sheet;
        } catch (Exception e) {
            ErrorLogger.log(e);
            throw e;
        }
    }

    /** Writes the records whose field number column lies in [low, high] (a band): their header values. */
    public void write(String path, DataSheet sheet, float low, float high, int column) throws Exception {
        try {
            ArrayRecordBuffer table = new ArrayRecordBuffer();
            ParamStore schema = sheet.getSchema();
            int[] target = new int[schema.getColumnCount()];
            for (int c = 0; c < target.length; c++)
                target[c] = table.addColumn(schema.getColumn(c).name, ValueType.Double);
            for (int r = 0; r < sheet.getRecordCount(); r++) {
                int row = table.appendRow();
                for (int c = 0; c < target.length; c++)
                    table.setDouble(row, target[c], sheet.getRecord(r).getValues().getDouble(c));
            }
            table.saveFilteredCsv(path, schema.getColumn(column).name, low, high);
        } catch (Exception e) {
            ErrorLogger.log(e);
            throw e;
        }
    }
}
