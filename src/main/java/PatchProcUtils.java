/** Picks one time per trace (written to the header field trace.<label>): where the value picked by the mode first reaches the threshold times its peak. */
public class PatchProcUtils {
    /**
     * Mode: Maximum picks the values, Minimum their negatives, Absolute their magnitudes. With useIndex the pick is the
     * index-th rise to the level (index 0: the last one); a trace without it, or without samples, gets no pick.
     */
    public static void process(DataSheet sheet, String label, ProcessingMode mode, float threshold, boolean useIndex, int index) {
        try {
            int field = sheet.getSchema().addColumn("trace", label, ValueType.Float);
            for (int r = 0; r < sheet.getRecordCount(); r++) {
                ColumnData samples = sheet.getRecord(r).getSamples();
                float[] v = new float[samples.size()];
                samples.read(v);
                float peak = 0;
                for (int i = 0; i < v.length; i++) {
                    v[i] = mode == ProcessingMode.Minimum ? -v[i] : mode == ProcessingMode.Absolute ? Math.abs(v[i]) : v[i];
                    peak = Math.max(peak, v[i]);
                }
                int pick = -1;
                int rises = 0;
                for (int i = 0; i < v.length && peak > 0; i++) {
                    if (v[i] >= threshold * peak && (i == 0 || v[i - 1] < threshold * peak)) {
                        rises++;
                        if (!useIndex || index == 0 || rises == index)
                            pick = i;
                        if (!useIndex || rises == index)
                            break;
                    }
                }
                sheet.getRecord(r).getValues().setFloat(field, pick < 0 ? -9999 : samples.getStart() + pick * samples.getInterval());
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
