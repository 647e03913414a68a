/** Measures each trace before mixing: its RMS amplitude into the header field trace.rms. */
public class TrackPreprocessor {
    public void prepare(DataSheet sheet) {
        try {
            // The field index returned here is written for every record below.
            int field = sheet.getSchema().addColumn("trace", "rms", ValueType.Float);
            for (int r = 0; r < sheet.getRecordCount(); r++) {
                ColumnData samples = sheet.getRecord(r).getSamples();
                float[] v = new float[samples.size()];
                samples.read(v);
                double sum = 0;
                // For example, samples 3 and 4 give sqrt((9 + 16) / 2), about 3.54.
                for (float x : v)
                    sum += x * x;
                // A trace with no samples gets 0 instead of a division by zero.
                sheet.getRecord(r).getValues().setFloat(field, v.length == 0 ? 0 : (float) Math.sqrt(sum / v.length));
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
