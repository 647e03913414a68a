import java.util.ArrayList;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * The task that runs queued LWRS simulations (AppContext2.submit). For each request it builds the profile's archive
 * of traces processed by the request's sequence, then scans each point's traces for the stacking velocity of each
 * time (semblance along t(x) = sqrt(t0^2 + (x/v)^2)). The best velocity of each time goes to data/semblance.csv; those
 * whose semblance reaches the pick control's minimum become the profile's picks (data/picks.csv, data/header.txt).
 * The best velocity of each point goes to the profile's series folder (LineProfile.exportSourceBand) under the name of
 * its velocity range, where the profile fit compares the series of two runs.
 */
public class Queue extends AbstractTask {
    /**
     * Requests run in the order they were added. Each one is removed before it runs, so a request
     * that throws is not retried.
     */
    protected ArrayList<SimulationRequest> requests = new ArrayList<SimulationRequest>();

    public Queue() {
        this(false);
    }

    public Queue(boolean modal) {
        this.modal = modal;
        showProgress = true;
        title = "LWRS simulation";
    }

    public void add(SimulationRequest request) {
        requests.add(request);
    }

    @Override
    public boolean execute(ProgressMonitor monitor) {
        try {
            // Cancelling stops before the next request and leaves the rest queued. An exception in
            // any request ends the whole queue and returns false with its message.
            while (!requests.isEmpty() && !cancelled)
                run(requests.remove(0), monitor);
            return true;
        } catch (Exception e) {
            ErrorLogger.log(e);
            errorMessage = e.getMessage();
            return false;
        }
    }

    /** Runs one request with the request's sequence in place of the project's flow. */
    protected void run(final SimulationRequest request, ProgressMonitor monitor) throws Exception {
        AppContext2 context = AppContext2.getInstance();
        // The project's flow is saved so the finally block can restore it even when the scan
        // throws.
        BitArray flow = context.flow;
        if (request.controller != null)
            context.flow = request.controller;
        try {
            LineProfile profile = request.profile;
            SimulationParameters p = request.parameters;
            monitor.setMessage(profile.getBaseName());
            if (profile.needsRefresh(p.step))
                profile.loadWithProgress(p.step, new JProgressBar());
            scan(profile, p, monitor);
            profile.init();
            // The event is posted on the Swing thread, and only after profile.init, so listeners
            // see the reloaded profile.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    EventBus.post(ProjectEvent.ProfileSemblanceRecomputed, Queue.this, request.profile);
                }
            });
        } finally {
            context.flow = flow;
        }
    }

    /** Scans every point and writes the results and the picks into the profile's data folder. */
    protected void scan(LineProfile profile, SimulationParameters p, ProgressMonitor monitor) throws Exception {
        ArrayRecordBuffer results = new ArrayRecordBuffer();
        int point = results.addColumn("point", ValueType.Int);
        int time = results.addColumn("time", ValueType.Double);
        int velocity = results.addColumn("velocity", ValueType.Double);
        int semblance = results.addColumn("semblance", ValueType.Double);
        SeriesStore store = new SeriesStore();
        double minSemblance = UserPreferences.getDouble(PickControlPanel.MIN_SEMBLANCE, 0.1);
        double start = p.startTime;
        double end = p.endTime;
        int times = 0;
        DataSheet sheet = new DataSheet();
        DataSheet velocities = new DataSheet();
        int velocityField = velocities.getSchema().addColumn(AppContext2.TRACE_TABLE, "velocity", ValueType.Double);
        int semblanceField = velocities.getSchema().addColumn(AppContext2.TRACE_TABLE, "semblance", ValueType.Double);
        int pointField = velocities.getSchema().addColumn(AppContext2.TRACE_TABLE, "point", ValueType.Int);
        // The row is added before the point's traces are checked. A point with no usable trace
        // keeps minVelocity and semblance 0 in the exported series.
        for (int i = 0; i < profile.getPointCount() && !cancelled; i++) {
            Row top = velocities.addRecord().getValues();
            top.setDouble(velocityField, p.minVelocity);
            top.setDouble(semblanceField, 0);
            top.setInt(pointField, i);
            profile.loadPoint(i, sheet);
            AppContext2.getInstance().process(sheet, false, false);
            ArrayList<float[]> traces = new ArrayList<float[]>();
            ArrayList<Double> offsets = new ArrayList<Double>();
            int offset = sheet.getSchema().findColumn(AppContext2.TRACE_TABLE, "offset");
            double dt = 0;
            for (int r = 0; r < sheet.getRecordCount(); r++) {
                TraceRecord record = sheet.getRecord(r);
                double x = Math.abs(record.getValues().getDouble(offset));
                // Traces are kept only if their absolute offset lies within [minOffset, maxOffset]
                // and they have at least one sample.
                if (offset < 0 || x < p.minOffset || x > p.maxOffset || record.getSamples().size() < 1)
                    continue;
                float[] samples = new float[record.getSamples().size()];
                record.getSamples().read(samples);
                traces.add(samples);
                offsets.add(x);
                // The interval is taken from the last kept trace, so all kept traces are treated
                // as sharing one interval.
                dt = record.getSamples().getInterval();
            }
            if (traces.isEmpty() || dt <= 0)
                continue;
            if (p.useDefaults) {
                start = 0;
                // The window then spans the first kept trace. It is recomputed for every point,
                // and the last point's window is what the header records.
                end = dt * (traces.get(0).length - 1);
            }
            // For example, start 0, end 1000 and step 4 give 1 + 250 = 251 times.
            times = 1 + (int) ((end - start) / p.step);
            for (int k = 0; k < times; k++) {
                double t0 = start + k * p.step;
                double best = 0;
                double bestVelocity = p.minVelocity;
                for (int j = 0; j < p.count; j++) {
                    // For example, min 1500, max 3000 and count 4 give 1500, 2000, 2500 and 3000.
                    // A count of 1 tests only minVelocity.
                    double v = p.minVelocity + j * (p.maxVelocity - p.minVelocity) / Math.max(1, p.count - 1);
                    double s = semblance(traces, offsets, dt, t0, v, 0.5 * p.width);
                    // The comparison is strict, so ties keep the lower velocity. If every
                    // semblance is 0, the result is minVelocity with 0.
                    if (s > best) {
                        best = s;
                        bestVelocity = v;
                    }
                }
                int row = results.appendRow();
                results.setInt(row, point, i);
                results.setDouble(row, time, t0);
                results.setDouble(row, velocity, bestVelocity);
                results.setDouble(row, semblance, best);
                // Only times whose best semblance reaches the preference minimum (default 0.1)
                // become picks.
                if (best >= minSemblance)
                    store.addPoint("point" + i, i, t0, (int) Math.round(bestVelocity), k);
                // The exported velocity of a point is the best one over all its times.
                if (best > top.getDouble(semblanceField)) {
                    top.setDouble(velocityField, bestVelocity);
                    top.setDouble(semblanceField, best);
                }
            }
            monitor.setProgress(100.0 * (i + 1) / profile.getPointCount());
        }
        String dir = profile.getDataDir();
        FileUtil.createDirectories(dir);
        results.saveCsv(FileUtil.combine(dir, "semblance.csv"));
        ArrayRecordBuffer picks = new ArrayRecordBuffer();
        int pickPoint = picks.addColumn("point", ValueType.Int);
        int position = picks.addColumn("position", ValueType.Double);
        int value = picks.addColumn("value", ValueType.Double);
        for (PickSeries series : store.seriesList) {
            for (PickPoint pick : series.points) {
                int row = picks.appendRow();
                picks.setInt(row, pickPoint, (int) series.value);
                picks.setDouble(row, position, pick.value);
                picks.setDouble(row, value, pick.velocity);
            }
        }
        picks.saveCsv(FileUtil.combine(dir, "picks.csv"));
        MetaWriter header = new MetaWriter();
        header.put("count", times);
        header.put("start", start);
        // End is the last sampled time, so with no times it equals start.
        header.put("end", start + Math.max(0, times - 1) * p.step);
        header.save(FileUtil.combine(dir, "header.txt"));
        profile.exportSourceBand(String.format("velocity_%.0f-%.0f.csv", p.minVelocity, p.maxVelocity), velocities, 0,
                profile.getPointCount() - 1, pointField);
    }

    /** Semblance of the traces (ms samples dt apart, offsets in m) along the hyperbola of t0 and v, within +-half ms. */
    protected static double semblance(ArrayList<float[]> traces, ArrayList<Double> offsets, double dt, double t0,
            double v, double half) {
        double stack = 0;
        double energy = 0;
        // The window is clamped at 0 ms and sampled every dt.
        for (double tau = Math.max(0, t0 - half); tau <= t0 + half; tau += dt) {
            double sum = 0;
            for (int k = 0; k < traces.size(); k++) {
                // The moveout is in ms, from offsets in m and v in m/s. For example, 500 m at 2000
                // m/s gives 250 ms.
                double x = 1000.0 * offsets.get(k) / v;
                int s = (int) Math.round(Math.sqrt(tau * tau + x * x) / dt);
                float[] a = traces.get(k);
                // Samples past the end of a trace add nothing to the sum or the energy.
                if (s >= a.length)
                    continue;
                sum += a[s];
                energy += a[s] * a[s];
            }
            stack += sum * sum;
        }
        // The ratio lies between 0 and 1: identical traces give 1, and a window with no energy
        // gives 0.
        return energy > 0 ? stack / (traces.size() * energy) : 0;
    }
}
