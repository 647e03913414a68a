/** A header pass of the statics model: each trace gets ("source", "uphole"), its shot's uphole time 1000 * depth / velocity0 (ms). */
public class Initializer {
    protected static Initializer instance;

    /**
     * The shared instance is created lazily; synchronized ensures concurrent first calls still get
     * a single instance.
     */
    public static synchronized Initializer getInstance() {
        if (instance == null)
            instance = new Initializer();
        return instance;
    }

    public void apply(DataSheet sheet) {
        try {
            sheet.addStationFields();
            ParamStore schema = sheet.getSchema();
            int depth = schema.findColumn(AppContext2.PRIMARY_TABLE, "depth");
            int velocity = schema.findColumn(AppContext2.PRIMARY_TABLE, ConfigConstants.getVelocityColumn(0));
            // The result is stored in a new Float column "uphole" of the primary table.
            int uphole = schema.addColumn(AppContext2.PRIMARY_TABLE, "uphole", ValueType.Float);
            for (int i = 0; i < sheet.getRecordCount(); i++) {
                Row row = sheet.getRecord(i).getValues();
                double v = row.getDouble(velocity);
                // Example: depth 10 and velocity 2000 give 1000 * 10 / 2000 = 5 ms; a missing or
                // non-positive velocity gives 0 instead of a division.
                row.setDouble(uphole, row.isMissing(velocity) || v <= 0 ? 0 : 1000 * DataSheet.valueOf(row, depth) / v);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
