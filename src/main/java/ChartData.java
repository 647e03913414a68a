/** A table of time gates (start and end in ms): process scales each gate of a trace so that its RMS matches that of the unity gate. */
public class ChartData {
    protected double[] starts = new double[0];
    protected double[] ends = new double[0];
    protected boolean[] used = new boolean[0];

    public void setBandCount(int count) {
        starts = new double[count];
        ends = new double[count];
        used = new boolean[count];
    }

    public void setBand(int index, double start, double end) {
        starts[index] = start;
        ends[index] = end;
    }

    /** Uses the gates that are not empty. */
    public void prepare() {
        for (int g = 0; g < used.length; g++)
            used[g] = ends[g] > starts[g];
    }

    /**
     * Scales the first count traces: within the first limit samples (interval in ms), each used gate that ends there
     * gets the gain RMS(unity gate) / RMS(gate), at most maxGain; a later gate wins where gates overlap.
     */
    public void process(DataSheet sheet, int count, int maxGain, int unity, float interval, int limit) {
        try {
            for (int r = 0; r < Math.min(count, sheet.getRecordCount()); r++) {
                ColumnData samples = sheet.getRecord(r).getSamples();
                int n = Math.min(samples.size(), limit);
                float[] v = new float[samples.size()];
                samples.read(v);
                float[] out = v.clone();
                double reference = level(v, unity, interval, n);
                for (int g = 0; g < used.length && reference > 0; g++) {
                    double rms = level(v, g, interval, n);
                    if (rms <= 0)
                        continue;
                    double gain = Math.min(maxGain, reference / rms);
                    for (int i = (int) (starts[g] / interval); i <= (int) (ends[g] / interval); i++)
                        out[i] = (float) (v[i] * gain);
                }
                samples.write(out, out.length);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** The RMS of the gate, or 0 when it is not used or does not end within the first n samples. */
    protected double level(float[] v, int gate, float interval, int n) {
        if (gate < 0 || gate >= used.length || !used[gate] || ends[gate] / interval >= n)
            return 0;
        double sum = 0;
        int count = 0;
        for (int i = (int) (starts[gate] / interval); i <= (int) (ends[gate] / interval); i++, count++)
            sum += v[i] * v[i];
        return Math.sqrt(sum / count);
    }
}
