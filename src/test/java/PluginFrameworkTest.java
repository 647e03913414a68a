import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;

import javax.swing.JComponent;

import org.junit.jupiter.api.Test;

/** Processing plugins, flows (PipelineRunner) and the trace helpers. */
class PluginFrameworkTest {

    static DataSheet sheet(float[]... traces) {
        DataSheet sheet = new DataSheet();
        for (float[] t : traces)
            sheet.addRecord().getSamples().write(t, t.length);
        return sheet;
    }

    static float[] samples(DataSheet sheet, int record) {
        ColumnData c = sheet.getRecord(record).getSamples();
        float[] v = new float[c.size()];
        c.read(v);
        return v;
    }

    /** A source of gathers of 3 traces x 10 samples (trace k of gather g holds -(g+k+1) at sample 0, then 1..9). */
    static class GatherSource extends BaseAnalysisPlugin {
        int count;
        ArrayList<DataSheet> made = new ArrayList<DataSheet>();

        GatherSource(int count) {
            this.count = count;
        }

        public String getTitle() {
            return "gathers";
        }

        public JComponent createPanel() {
            return null;
        }

        protected void process(DataSheet data) {
        }

        public DataSheet getData(int index) {
            return null;
        }

        public boolean isConfigured() {
            return count > 0;
        }

        /**
         * hasNext builds the next gather itself, so each call that returns true adds one. next
         * only returns the latest gather and throws if none has been made.
         */
        public boolean hasNext() {
            if (made.size() >= count)
                return false;
            DataSheet gather = new DataSheet();
            for (int k = 0; k < 3; k++) {
                float[] t = new float[10];
                for (int i = 0; i < 10; i++)
                    t[i] = i == 0 ? -(made.size() + k + 1) : i;
                gather.addRecord().getSamples().write(t, t.length);
            }
            made.add(gather);
            // The metadata number is 1-based: the first gather is "gather: 1".
            metadata.put("gather", Integer.toString(made.size()));
            return true;
        }

        public DataSheet next() {
            return made.get(made.size() - 1);
        }

        public double getProgress() {
            // A count of 0 is refused by isConfigured, which avoids 0 / 0 here.
            return 100.0 * made.size() / count;
        }
    }

    static class Monitor implements ProgressMonitor {
        ArrayList<String> messages = new ArrayList<String>();
        double progress;

        public void setProgress(double percent) {
            progress = percent;
        }

        public void setMessage(String message) {
            messages.add(message);
        }
    }

    @Test
    void runsAFlowOfSourceThenPowerGainBehindTheTaskRunner() throws Exception {
        new PowerFilter().setExponent(2.0);
        GatherSource source = new GatherSource(2);
        PowerFilter gain = new PowerFilter();
        BitArray flow = new BitArray();
        flow.add(source);
        flow.add(gain);
        PipelineRunner runner = new PipelineRunner();
        runner.setStages(flow);
        TaskManager tm = new TaskManager();
        tm.addTask(runner);
        // The asserts follow at once, so the tasks must have finished when the constructor
        // returns.
        new TaskRunner(tm);
        assertFalse(runner.failed);
        assertEquals(2, source.made.size());
        // The gain keeps the last gather it processed, which is the same object and was changed in
        // place.
        assertSame(source.made.get(1), gain.getData(0));
        for (int g = 0; g < 2; g++)
            for (int k = 0; k < 3; k++) {
                float[] t = samples(source.made.get(g), k);
                // The gain is checked as squares with the sign kept: -(n) becomes -(n x n), and 9
                // becomes 81.
                assertEquals(-(g + k + 1) * (g + k + 1), t[0], 1e-4);
                assertEquals(81, t[9], 1e-3);
            }
        assertEquals(100.0, runner.progress, 1e-9);
        assertTrue(runner.context.ready);
    }

    @Test
    void aFlowFailsWithAReasonWithoutStepsOrWithoutASourceFirst() {
        PipelineRunner runner = new PipelineRunner();
        runner.setStages(new BitArray());
        assertFalse(runner.execute(new Monitor()));
        assertEquals("The flow has no steps.", runner.errorMessage);

        BitArray flow = new BitArray();
        flow.add(new PowerFilter());
        runner = new PipelineRunner();
        runner.setStages(flow);
        assertFalse(runner.execute(new Monitor()));
        assertEquals("The source has no input.", runner.errorMessage);

        flow = new BitArray();
        flow.add(new GatherSource(1));
        runner = new PipelineRunner();
        runner.setStages(flow);
        Monitor monitor = new Monitor();
        assertTrue(runner.execute(monitor));
        // The monitor gets the source title, then each metadata entry as "key: value".
        assertEquals("[gathers, gather: 1]", monitor.messages.toString());
        assertEquals(100.0, monitor.progress, 1e-9);
    }

    @Test
    void listsAProcessingStepAsAMenuItemTitledByThePlugin() {
        PowerFilter plugin = new PowerFilter();
        ActionMenuItem item = new ActionMenuItem(plugin);
        assertEquals("Power gain", item.getText());
        assertSame(plugin, item.action);
        BitArray registry = BaseAnalysisPlugin.createPlugins();
        assertEquals("Balance traces", new ActionMenuItem(registry.get(0)).getText());
    }

    @Test
    void balancesEachTraceToUnitRms() throws Exception {
        SignalProcessor balance = new SignalProcessor();
        balance.process(sheet(new float[] { 1, -2, 3, -4 }, new float[] { -1, -2, -3, -4 }));
        float[] t = samples(balance.getData(0), 0);
        // RMS of {1, -2, 3, -4} = sqrt((1 + 4 + 9 + 16) / 4) = sqrt(7.5) = 2.7386. The second
        // trace has the same RMS.
        assertEquals(1 / 2.7386, t[0], 1e-4);
        assertEquals(-4 / 2.7386, t[3], 1e-4);
        assertArrayEquals(new float[] { -1 / 2.7386f, -2 / 2.7386f, -3 / 2.7386f, -4 / 2.7386f },
                samples(balance.getData(0), 1), 1e-4f);   // an all-negative trace too
    }

    @Test
    void appliesThePowerSetOnItsSlider() throws Exception {
        PowerFilter gain = new PowerFilter();
        gain.createPanel();
        // The slider maps values to positions. The 0.05 tolerance allows for rounding to a
        // position.
        gain.slider.slider.setValue(gain.slider.toPosition(2.0));
        DataSheet data = sheet(new float[] { -2, 0, 3 });
        gain.process(data);
        // The sign is kept: -2 squared gives -4.
        assertArrayEquals(new float[] { -4, 0, 9 }, samples(data, 0), 0.05f);
    }

    @Test
    void traceHelpersNormaliseMeasureSharpenGateAndFlatten() {
        SignalShaper shaper = new SignalShaper();
        float[] s = new float[20];
        for (int i = 0; i < 20; i++)
            s[i] = (float) Math.sin(i);
        float flatness = shaper.flatness(s, 5);
        assertTrue(flatness > 0 && flatness <= 1, "flatness " + flatness);
        float[] steps = new float[20];   // amplitude 1, then 10, alternating sign
        for (int i = 0; i < 20; i++)
            steps[i] = (i < 10 ? 1 : 10) * (i % 2 == 0 ? 1 : -1);
        float[] flat = steps.clone();
        shaper.applyEnvelope(flat, 5);
        // Amplitudes 1 and 10 come out at one level after the 5-sample envelope.
        assertEquals(Math.abs(flat[4]), Math.abs(flat[15]), 1e-3);   // AGC: one envelope
        float[] gated = steps.clone();
        shaper.gateSignal(gated, 50, 5);
        assertEquals(0, gated[4], 0);                                // the weak part is cut
        assertEquals(-10, gated[15], 1e-3);
        float[] sharp = steps.clone();
        shaper.sharpen(sharp, 0.5, 5);
        assertEquals(0.208, sharp[4], 1e-3);                         // the weak part is lowered
        assertEquals(-10, sharp[15], 1e-3);
        float[] norm = s.clone();
        shaper.normalize(norm);
        double sum = 0;
        for (float v : norm)
            sum += v * v;
        // normalize scales to unit RMS over all 20 samples.
        assertEquals(1.0, Math.sqrt(sum / 20), 1e-4);
    }
}
