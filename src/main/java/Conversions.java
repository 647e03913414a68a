/** A header pass of the statics model: each trace gets ("trace", "static"), the sum of its source and receiver statics (ms). */
public class Conversions {
    protected static Conversions instance;

    public static synchronized Conversions getInstance() {
        if (instance == null)
            instance = new Conversions();
        return instance;
    }

    public void apply(DataSheet sheet) {
        try {
            sheet.addStationFields();
            ParamStore schema = sheet.getSchema();
            int source = schema.findColumn(AppContext2.PRIMARY_TABLE, "static");
            int receiver = schema.findColumn(AppContext2.SECONDARY_TABLE, "static");
            int total = schema.addColumn(AppContext2.TRACE_TABLE, "static", ValueType.Float);
            for (int i = 0; i < sheet.getRecordCount(); i++) {
                Row row = sheet.getRecord(i).getValues();
                row.setDouble(total, DataSheet.valueOf(row, source) + DataSheet.valueOf(row, receiver));
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
