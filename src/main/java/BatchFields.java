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
}
