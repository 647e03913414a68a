/** Static helpers for the standard trace-header fields of a sheet. */
public class BatchFields {
    /** True when the record's field holds the value (a missing field never does). */
    public static boolean hasValue(TraceRecord record, int field, int value) {
        try {
            Row values = record.getValues();
            // Any failure reading the field counts as no match.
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
                TraceRecord record = sheet.getRecord(r);
                ColumnData samples = record.getSamples();
                float[] v = new float[samples.size()];
                samples.read(v);
                int run = 0;
                int longest = 0;
                for (int i = 0; i < v.length; i++) {
                    // run counts consecutive zero samples and resets on any nonzero one. For
                    // 0,0,1,0,0,0 the longest run is 3; at a 2 ms interval that is 6 ms, so a
                    // width of 5 sets the flag.
                    run = v[i] == 0 ? run + 1 : 0;
                    longest = Math.max(longest, run);
                }
                // An empty trace is never flagged, even with width 0.
                record.windowFlag = enabled && v.length > 0 && longest * samples.getInterval() >= width;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Sets each record's trace.x, trace.y (the source-receiver midpoint) and trace.offset (their distance, negative
     * when the receiver lies at a smaller x); false when the sheet has no source or receiver position.
     */
    public static boolean refresh(DataSheet sheet) {
        try {
            ParamStore schema = sheet.getSchema();
            int sx = schema.findColumn("source", "x"), sy = schema.findColumn("source", "y");
            int rx = schema.findColumn("receiver", "x"), ry = schema.findColumn("receiver", "y");
            // All four positions are needed; nothing is added when one is absent.
            if (sx < 0 || sy < 0 || rx < 0 || ry < 0)
                return false;
            int x = schema.addColumn("trace", "x", ValueType.Double);
            int y = schema.addColumn("trace", "y", ValueType.Double);
            int offset = schema.addColumn("trace", "offset", ValueType.Double);
            for (int r = 0; r < sheet.getRecordCount(); r++) {
                Row v = sheet.getRecord(r).getValues();
                double dx = v.getDouble(rx) - v.getDouble(sx), dy = v.getDouble(ry) - v.getDouble(sy);
                v.setDouble(x, v.getDouble(sx) + dx / 2);
                v.setDouble(y, v.getDouble(sy) + dy / 2);
                // The sign comes from dx alone, so dx = 0 always gives a positive offset. For
                // source (0,0) and receiver (-3,4): midpoint (-1.5,2), offset -5.
                v.setDouble(offset, (dx < 0 ? -1 : 1) * Math.sqrt(dx * dx + dy * dy));
            }
            return true;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return false;
        }
    }

    /** Adds the field trace.name (Float) with that value in every record. */
    public static void addColumn(DataSheet sheet, String name, float value) {
        int field = sheet.getSchema().addColumn("trace", name, ValueType.Float);
        for (int r = 0; r < sheet.getRecordCount(); r++)
            sheet.getRecord(r).getValues().setFloat(field, value);
    }

    /** The field source.x (the pad's own position), or -1. */
    public static int findOwnBatch(DataSheet sheet) {
        return sheet.getSchema().findColumn("source", "x");
    }

    /** The field receiver.x (the reference positions), or -1. */
    public static int findReferenceBatch(DataSheet sheet) {
        return sheet.getSchema().findColumn("receiver", "x");
    }

    /** True when the record is the trace of that key. */
    public static boolean matchesKey(TraceRecord record, int key) {
        return record.key == key;
    }

    /** True when the record's name (its first header value) is that number. */
    public static boolean matchesName(TraceRecord record, int name) {
        // Field 0 holds the record's name.
        return hasValue(record, 0, name);
    }
}
