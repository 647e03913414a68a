import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/** A gather of trace records that share one schema of header fields. */
public class DataSheet {
    protected ParamStore schema = new ParamStore();
    protected ArrayList<Record2> records = new ArrayList<Record2>();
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

    public ParamStore getSchema() {
        return schema;
    }

    /** The header-value series plotted over the traces. */
    public PlotModel getPlot() {
        return plot;
    }

    /** The trace-header table that the records come from. */
    public DataTable2 getTable() {
        return AppContext2.getInstance().getDataTable();
    }

    public int getRecordCount() {
        return records.size();
    }

    public Record2 getRecord(int index) {
        return records.get(index);
    }

    /** Appends a new record with all fields missing. */
    public Record2 addRecord() {
        Record2 record = new Record2();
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
    public DataTable getBinTable() {
        ArrayRecordBuffer table = new ArrayRecordBuffer();
        try {
            int[] columns = new int[schema.getColumnCount()];
            for (int c = 0; c < columns.length; c++)
                columns[c] = table.addColumn(schema.getColumn(c).name, ValueType.Double);
            for (Record2 record : records) {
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
            final int sign = order == 0 ? 1 : -1;
            Collections.sort(records, new Comparator<Record2>() {
                public int compare(Record2 a, Record2 b) {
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
            for (Record2 record : records) {
                double value = record.getValues().getDouble(field);
                record.hidden = field >= 0 && (value < low || value > high);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
