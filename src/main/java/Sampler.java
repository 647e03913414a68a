import java.util.ArrayList;

/** Picks traces of a sheet (all, the first n, or those of one gather) as entries, or cuts the sheet into gathers (groups). */
public class Sampler {
    public String title = "";
    public ArrayList<TrackGroup> entries = new ArrayList<TrackGroup>();
    public ArrayList<TrackGroup> groups = new ArrayList<TrackGroup>();
    protected DataSheet source;

    public void setSource(DataSheet source) {
        this.source = source;
    }

    public void selectAll() {
        // Integer.MAX_VALUE means no limit, and field -1 matches every record.
        select(Integer.MAX_VALUE, -1, 0);
        title = "All traces (" + entries.size() + ")";
    }

    public void selectCount(int count) {
        select(count, -1, 0);
        title = "First " + entries.size() + " traces";
    }

    /** The traces whose header field (by name) holds the value. */
    public void selectBins(String dimension, String value) {
        try {
            int field = -1;
            // If several columns share the name, the last one is used.
            for (int c = 0; source != null && c < source.getSchema().getColumnCount(); c++)
                if (source.getSchema().getColumn(c).name.equals(dimension))
                    field = c;
            entries.clear();
            // Entries are cleared first, so an unknown dimension or a null value leaves an empty
            // selection. A non-numeric value throws, is logged, and leaves the title unchanged.
            if (field >= 0 && value != null)
                select(Integer.MAX_VALUE, field, Double.parseDouble(value));
            title = dimension + " " + value + " (" + entries.size() + ")";
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    protected void select(int count, int field, double value) {
        try {
            entries.clear();
            // Stops as soon as count entries are collected, so selectCount(5) takes the first 5
            // records.
            for (int r = 0; source != null && r < source.getRecordCount() && entries.size() < count; r++) {
                TraceRecord record = source.getRecord(r);
                // Exact double equality, so 2.0 matches "2" but not 2.0000001.
                if (field < 0 || record.getValues().getDouble(field) == value)
                    entries.add(new TrackGroup(source, record));
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** One group per value of the field, in the order of first appearance; a sheet without the field is one group. */
    public void groupBy(String group, String name) {
        try {
            groups.clear();
            int field = source.getSchema().findColumn(group, name);
            ArrayList<Double> keys = new ArrayList<Double>();
            for (int r = 0; r < source.getRecordCount(); r++) {
                TraceRecord record = source.getRecord(r);
                // Without the field every key is 0.0, so all records fall into one group.
                Double key = field < 0 ? 0.0 : record.getValues().getDouble(field);
                // Keys are found by Double.equals in a linear search over the groups seen so far.
                int g = keys.indexOf(key);
                if (g < 0) {
                    DataSheet sheet = new DataSheet();
                    // Group sheets share the source's schema and hold the same record objects, not
                    // copies.
                    sheet.schema = source.schema;
                    keys.add(key);
                    groups.add(new TrackGroup(sheet, record));
                    g = keys.size() - 1;
                }
                groups.get(g).sheet.records.add(record);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** The entry's trace: its name (first header value), else its key. */
    public String getLabel(int index) {
        try {
            TraceRecord record = entries.get(index).data;
            // Falls back to the record key when the first header value is missing.
            return "Trace " + (record.getValues().isMissing(0) ? Integer.toString(record.key) : record.getValues().getText(0));
        } catch (Exception e) {
            ErrorLogger.log(e);
            return "";
        }
    }
}
