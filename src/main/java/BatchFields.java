/** Static helpers for the standard trace-header fields of a sheet. */
public class BatchFields {
    /** True when the record's field holds the value (a missing field never does). */
    public static boolean hasValue(Record2 record, int field, int value) {
        try {
            Row values = record.getValues();
            return !values.isMissing(field) && values.getInt(field) == value;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return false;
        }
    }

    /** Sets each record's windowFlag: on when enabled and the trace holds a run of dead (zero) samples at least width ms long. */
    public static void apply(DataSheet sheet, boolean enabled, double width) {
        try {
            for (int r = 0; r < sheet.getRecordCount(); r++) {
                Record2 record = sheet.getRecord(r);
                ColumnData samples = record.getSamples();
                float[] v = new float[samples.size()];
                samples.read(v);
                int run = 0;
                int longest = 0;
                for (int i = 0; i < v.length; i++) {
                    run = v[i] == 0 ? run + 1 : 0;
                    longest = Math.max(longest, run);
                }
                record.windowFlag = enabled && v.length > 0 && longest * samples.getInterval() >= width;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** True when the record is the trace of that key. */
    public static boolean matchesKey(Record2 record, int key) {
        return record.key == key;
    }

    /** True when the record's name (its first header value) is that number. */
    public static boolean matchesName(Record2 record, int name) {
        return hasValue(record, 0, name);
    }
}
