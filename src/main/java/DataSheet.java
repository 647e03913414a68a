import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/** A gather of trace records that share one schema of header fields. */
public class DataSheet {
    protected ParamStore schema = new ParamStore();
    protected ArrayList<TraceRecord> records = new ArrayList<TraceRecord>();
    protected PlotModel plot = new PlotModel();
    /** The highlight colour and option of the sheet (ColorOptionPanel). */
    public Color color;
    public boolean optionEnabled;
    /** Set by the pad locator: the best place found (resultX, resultY), its distance and angle from the pad. */
    public boolean located;
    public double offsetAngle;
    public double offsetDistance;
    public double resultX;
    public double resultY;
    /**
     * The fields of layer k (at index k) of the statics model that prepare() makes: source and receiver velocity
     * (upper, lower), the sum of their delay times (forecast), the linear moveout (rain), the layer constant (weight),
     * the source (et) and receiver (rh) azimuthal amplitude and phase.
     */
    public int[] upperColumns = new int[20];
    public int[] lowerColumns = new int[20];
    public int[] forecastColumns = new int[20];
    public int[] rainColumns = new int[20];
    public int[] weightColumns = new int[20];
    public int[] etAmplitudeColumns = new int[20];
    public int[] etPhaseColumns = new int[20];
    public int[] rhAmplitudeColumns = new int[20];
    public int[] rhPhaseColumns = new int[20];

    public ParamStore getSchema() {
        return schema;
    }

    /** The header-value series plotted over the traces. */
    public PlotModel getPlot() {
        return plot;
    }

    /** The trace-header table that the records come from. */
    public FileTable getTable() {
        // The table is looked up in the application context on each call and is not held by the
        // sheet.
        return AppContext2.getInstance().getDataTable();
    }

    public int getRecordCount() {
        return records.size();
    }

    public TraceRecord getRecord(int index) {
        return records.get(index);
    }

    /** Appends a new record with all fields missing. */
    public TraceRecord addRecord() {
        TraceRecord record = new TraceRecord();
        records.add(record);
        return record;
    }

    /** Removes every record; with clearSchema also the fields. */
    public void clear(boolean clearSchema) {
        records.clear();
        if (clearSchema)
            schema.clear();
    }

    /** The header values as a table: one column per field name, one row per record. */
    public DataTable getHeaderTable() {
        ArrayRecordBuffer table = new ArrayRecordBuffer();
        try {
            int[] columns = new int[schema.getColumnCount()];
            for (int c = 0; c < columns.length; c++)
                columns[c] = table.addColumn(schema.getColumn(c).name, ValueType.Double);
            for (TraceRecord record : records) {
                int row = table.appendRow();
                for (int c = 0; c < columns.length; c++)
                    table.setDouble(row, columns[c], record.getValues().getDouble(c));
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return table;
    }

    /** Sorts the records by one field, then by another (descending when order is not 0); equal records keep their order. */
    public void arrange(int order, String group1, String name1, String group2, String name2) {
        try {
            final int first = schema.findColumn(group1, name1);
            final int second = schema.findColumn(group2, name2);
            // The sign multiplies the combined result, so descending order reverses both keys.
            // Collections.sort is stable, so ties keep their order.
            final int sign = order == 0 ? 1 : -1;
            Collections.sort(records, new Comparator<TraceRecord>() {
                public int compare(TraceRecord a, TraceRecord b) {
                    int result = Double.compare(a.getValues().getDouble(first), b.getValues().getDouble(first));
                    if (result == 0)
                        result = Double.compare(a.getValues().getDouble(second), b.getValues().getDouble(second));
                    return sign * result;
                }
            });
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Hides the records whose field lies outside low..high. */
    public void setRange(String group, String name, double low, double high) {
        try {
            int field = schema.findColumn(group, name);
            for (TraceRecord record : records) {
                double value = record.getValues().getDouble(field);
                // The bounds are inclusive. When the field is not found, every record is shown
                // again.
                record.hidden = field >= 0 && (value < low || value > high);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Adds to each record the columns of its source and receiver station (groups source and receiver),
     * found by the trace fields source_id and receiver_id.
     */
    public void addStationFields() {
        try {
            AppContext2 context = AppContext2.getInstance();
            addStationFields(context.getPrimaryTable(), context.getPrimaryIndex(), AppContext2.PRIMARY_TABLE);
            addStationFields(context.getSecondaryTable(), context.getSecondaryIndex(), AppContext2.SECONDARY_TABLE);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    protected void addStationFields(DataTable table, IndexMap index, String group) throws Exception {
        int key = schema.findColumn(AppContext2.TRACE_TABLE, group + "_id");
        // Station fields need the trace field <group>_id. Without it or without a station table,
        // nothing is added.
        if (table == null || key < 0)
            return;
        int[] fields = new int[table.getColumnCount()];
        for (int c = 0; c < fields.length; c++)
            fields[c] = schema.addColumn(group, table.getColumnName(c), table.getColumnType(c));
        for (TraceRecord record : records) {
            // A station id missing from the index leaves that record's station fields as they
            // were.
            int row = index.get(record.getValues().getInt(key));
            for (int c = 0; row >= 0 && c < fields.length; c++) {
                if (table.getColumnType(c) == ValueType.Text)
                    record.getValues().setText(fields[c], table.getText(row, c));
                else
                    record.getValues().setDouble(fields[c], table.getDouble(row, c));
            }
        }
    }

    /**
     * Makes the fields of the statics model's layers (see upperColumns) from the station fields, and the trace
     * azimuth (radians, source to receiver). The moveout of layer k is 1000 |offset| / the mean of the two velocities (ms);
     * missing delay times, layer constants and azimuthal terms count as 0.
     */
    public void prepare() {
        try {
            // This must run first, so that the source and receiver columns the layers read from
            // are in the schema.
            addStationFields();
            String trace = AppContext2.TRACE_TABLE;
            String source = AppContext2.PRIMARY_TABLE;
            String receiver = AppContext2.SECONDARY_TABLE;
            int offset = schema.findColumn(trace, "offset");
            int[] xy = { schema.findColumn(source, "x"), schema.findColumn(source, "y"), schema.findColumn(receiver, "x"),
                    schema.findColumn(receiver, "y") };
            int azimuth = schema.addColumn(trace, "azimuth", ValueType.Float);
            int n = AppContext2.getStaticsModel().getSequence().getStepCount();
            // Layers start at 1 and index 0 of the column arrays stays unused. The arrays hold 20
            // entries, so layers past 19 get no fields.
            for (int k = 1; k <= n && k < upperColumns.length; k++) {
                upperColumns[k] = schema.addColumn(source, ConfigConstants.getVelocityColumn(k), ValueType.Double);
                lowerColumns[k] = schema.addColumn(receiver, ConfigConstants.getVelocityColumn(k), ValueType.Double);
                etAmplitudeColumns[k] = schema.addColumn(source, ConfigConstants.auxColumn(k), ValueType.Double);
                etPhaseColumns[k] = schema.addColumn(source, ConfigConstants.extraColumn(k), ValueType.Double);
                rhAmplitudeColumns[k] = schema.addColumn(receiver, ConfigConstants.auxColumn(k), ValueType.Double);
                rhPhaseColumns[k] = schema.addColumn(receiver, ConfigConstants.extraColumn(k), ValueType.Double);
                int sourceDelay = schema.addColumn(source, ConfigConstants.stateColumn(k), ValueType.Double);
                int receiverDelay = schema.addColumn(receiver, ConfigConstants.stateColumn(k), ValueType.Double);
                forecastColumns[k] = schema.addColumn(trace, ConfigConstants.stateColumn(k), ValueType.Double);
                rainColumns[k] = schema.addColumn(trace, "moveout" + k, ValueType.Double);
                weightColumns[k] = schema.addColumn(trace, ConfigConstants.getWeightName(k), ValueType.Double);
                for (TraceRecord record : records) {
                    Row row = record.getValues();
                    // Missing delays count as 0, so a source delay of 12 with a missing receiver
                    // delay gives 12.
                    row.setDouble(forecastColumns[k], valueOf(row, sourceDelay) + valueOf(row, receiverDelay));
                    double velocity = 0.5 * (row.getDouble(upperColumns[k]) + row.getDouble(lowerColumns[k]));
                    boolean known = !row.isMissing(upperColumns[k]) && !row.isMissing(lowerColumns[k]) && velocity > 0;
                    // With an offset of -1500 and velocities 1800 and 2200, the mean is 2000,
                    // giving 1000 * 1500 / 2000 = 750 ms. -9999 marks a velocity that is missing
                    // or not positive.
                    row.setDouble(rainColumns[k], known ? 1000 * Math.abs(row.getDouble(offset)) / velocity : -9999);
                    int[] zeroed = { weightColumns[k], etAmplitudeColumns[k], etPhaseColumns[k], rhAmplitudeColumns[k], rhPhaseColumns[k] };
                    // Rewriting each field through valueOf turns its missing values into 0, so
                    // later sums can use them directly.
                    for (int field : zeroed)
                        row.setDouble(field, valueOf(row, field));
                }
            }
            for (TraceRecord record : records) {
                Row row = record.getValues();
                double dx = row.getDouble(xy[2]) - row.getDouble(xy[0]);
                double dy = row.getDouble(xy[3]) - row.getDouble(xy[1]);
                // The azimuth runs from source to receiver, measured from the x axis, in -π..π
                // radians. For example, dx 0 and dy 100 gives π/2.
                row.setDouble(azimuth, Math.atan2(dy, dx));
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** The field's value, 0 when it is missing. */
    public static double valueOf(Row row, int field) {
        return row.isMissing(field) ? 0 : row.getDouble(field);
    }
}
