import java.util.ArrayList;

/** A gather of trace records that share one schema of header fields. */
public class DataSheet {
    protected ParamStore schema = new ParamStore();
    protected ArrayList<Record2> records = new ArrayList<Record2>();
    protected PlotModel plot = new PlotModel();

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
}
