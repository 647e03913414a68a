import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.io.File;
import java.io.RandomAccessFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The trace-processing plugins of the Processing menu and their selectors. */
class ProcessingPluginsTest {

    @TempDir
    File dir;

    /**
     * One sample value per index; gather() evaluates it for i from 0 to n - 1.
     */
    interface Wave {
        double at(int i);
    }

    /** A gather of traces at 4 ms, one per wave, 100 samples unless given. */
    static DataSheet gather(int n, Wave... waves) {
        // Every trace gets the same length n and the same 4 ms interval, and the helpers below
        // take 0.004 s per sample.
        DataSheet sheet = new DataSheet();
        for (Wave w : waves) {
            float[] t = new float[n];
            for (int i = 0; i < n; i++)
                t[i] = (float) w.at(i);
            TraceRecord r = sheet.addRecord();
            r.getSamples().write(t, n);
            r.getSamples().setInterval(4);
        }
        return sheet;
    }

    static float[] trace(DataSheet sheet, int k) {
        float[] v = new float[sheet.getRecord(k).getSamples().size()];
        sheet.getRecord(k).getSamples().read(v);
        return v;
    }

    /**
     * Sets the position nearest the value on the slider's log scale, so the value read back can be
     * off by one step.
     */
    static void slide(LogSlider s, double value) {
        s.slider.setValue(s.toPosition(value));
    }

    /**
     * Index of the largest value; ties keep the earliest index.
     */
    static int peak(float[] v) {
        int best = 0;
        for (int i = 1; i < v.length; i++)
            if (v[i] > v[best])
                best = i;
        return best;
    }

    static final Wave ONE = new Wave() {
        public double at(int i) {
            return 1;
        }
    };

    /**
     * Unit traces make the gain visible: each output sample equals the gain applied at that
     * sample.
     */
    @Test
    void adaptiveGainWithWindowAndExponent() throws Exception {
        AdaptiveGainPanel agc = new AdaptiveGainPanel();
        agc.createPanel();
        slide(agc.slider, 100);
        agc.valueField.setText("2");
        agc.refresh();
        DataSheet sheet = gather(100, ONE, ONE, ONE);
        agc.process(sheet);
        float[] t = trace(agc.getData(0), 2);
        int window = (int) (agc.slider.getValue() / 4);   // 25 samples, or 24 off the log slider's step
        assertEquals(1, t[10], 1e-6);                     // before the first window
        assertEquals(0.2, t[30], 1e-6);                   // the floor of the gain
        double ratio = window / (100.0 - 2 * window);     // window sum over the running total
        // With a 25-sample window the ratio is 25 / 50 = 0.5, and the exponent 2 gives 0.25.
        assertEquals(ratio * ratio, t[99], 1e-4);
        // Forty samples are fewer than two 25-sample windows, yet processing must stay valid.
        DataSheet brief = gather(40, ONE, ONE);           // shorter than two windows
        agc.process(brief);
        assertTrue(agc.valid, agc.errorMessage);
        assertEquals(0.2, trace(brief, 1)[30], 1e-6);     // the second trace is gained too
    }

    /**
     * 100 samples at 4 ms. 5 Hz lies below the 10 Hz corner and 25 Hz inside the 15 to 35 Hz
     * plateau.
     */
    @Test
    void ormsbyBandPassRemovesTheLowSine() throws Exception {
        PageSettingsPanel ormsby = new PageSettingsPanel();
        ormsby.createPanel();
        ormsby.countField.setText("21");
        ormsby.startField.setText("10");
        ormsby.secondField.setText("15");
        ormsby.thirdField.setText("35");
        ormsby.fourthField.setText("45");
        ormsby.refresh();
        DataSheet sheet = gather(100, new Wave() {
            public double at(int i) {
                return Math.sin(2 * Math.PI * 5 * i * 0.004) + Math.sin(2 * Math.PI * 25 * i * 0.004);
            }
        });
        ormsby.process(sheet);
        float[] t = trace(ormsby.getData(0), 0);
        assertTrue(amplitude(t, 5) < 0.1, "5 Hz left: " + amplitude(t, 5));
        assertEquals(1, amplitude(t, 25), 0.15);   // the 1/N factor: unit gain in the pass band
    }

    /** The amplitude of the frequency in the middle 50 samples. */
    static double amplitude(float[] t, double hz) {
        // Samples 25 to 74 keep clear of the trace ends. Their 0.2 s span holds whole cycles of
        // both 5 Hz and 25 Hz, so each frequency projects cleanly onto its own sine and cosine.
        double s = 0, c = 0;
        for (int i = 25; i < 75; i++) {
            s += t[i] * Math.sin(2 * Math.PI * hz * i * 0.004);
            c += t[i] * Math.cos(2 * Math.PI * hz * i * 0.004);
        }
        // A unit sine over 50 samples sums to about 25 on one of s and c, so 2 * 25 / 50 = 1.
        return 2 * Math.hypot(s, c) / 50;
    }

    /**
     * The alternating sign keeps every window's mean at zero, so only the amplitude changes, from
     * 0.1 to 10 at sample 50.
     */
    @Test
    void envelopeShapingLowersThePartsBelowTheLevel() throws Exception {
        SmoothingPanel shaping = new SmoothingPanel();
        shaping.createPanel();
        slide(shaping.windowSlider, 200);
        slide(shaping.levelSlider, 10);
        shaping.refresh();
        DataSheet sheet = gather(150, new Wave() {
            public double at(int i) {
                return (i < 50 ? 0.1 : 10) * (i % 2 == 0 ? 1 : -1);
            }
        });
        shaping.process(sheet);
        float[] t = trace(sheet, 0);
        assertTrue(Math.abs(t[10]) < 0.03, "weak part " + t[10]);
        assertEquals(10, t[100], 1e-3);   // the strongest windows keep their amplitude
    }

    /**
     * Trace 0 decays, trace 1 stays steady, and trace 2 is zero from sample 50 on: 200 ms of dead
     * signal at 4 ms.
     */
    static DataSheet qcGather() {
        DataSheet sheet = gather(100, new Wave() {
            public double at(int i) {
                return Math.exp(-i / 10.0) * Math.cos(i);   // a decaying event: not flat
            }
        }, new Wave() {
            public double at(int i) {
                return Math.cos(i);                        // flat
            }
        }, new Wave() {
            public double at(int i) {
                return i < 50 ? Math.exp(-i / 10.0) * Math.cos(i) : 0;   // dead second half
            }
        });
        // Both QC tests read their verdict back from this Bool column.
        sheet.getSchema().addColumn("trace", "kill", ValueType.Bool);
        return sheet;
    }

    @Test
    void traceQcFlagsFlatAndDeadTracesIntoTheKillFlag() throws Exception {
        SpectrumPanel qc = new SpectrumPanel();
        qc.createPanel();
        slide(qc.levelSlider, 100);
        qc.thresholdField.setText("20");
        qc.autoCheck.setSelected(true);
        qc.smoothCheck.setSelected(true);
        // A 150 ms window fits inside the 200 ms dead half of trace 2.
        qc.windowField.setText("150");
        qc.refresh();
        DataSheet sheet = qcGather();
        qc.process(sheet);
        int kill = sheet.getSchema().findColumn("trace", "kill");
        int flatness = sheet.getSchema().findColumn("trace", "flatness");
        assertFalse(sheet.getRecord(0).getValues().getBool(kill));
        assertTrue(sheet.getRecord(1).getValues().getBool(kill));   // flatness above 20 %
        assertTrue(sheet.getRecord(2).getValues().getBool(kill));   // a dead window of 200 ms
        assertTrue(sheet.getRecord(1).getValues().getDouble(flatness) > 20);
        assertTrue(sheet.getRecord(2).windowFlag);
    }

    @Test
    void flagsTracesByADeadWindow() throws Exception {
        DeadWindowPanel deadWindow = new DeadWindowPanel();
        deadWindow.createPanel();
        deadWindow.checkBox.setSelected(true);
        deadWindow.valueField.setText("150");
        deadWindow.refresh();
        DataSheet sheet = qcGather();
        deadWindow.process(sheet);
        assertFalse(sheet.getRecord(0).windowFlag);
        assertTrue(sheet.getRecord(2).windowFlag);
        deadWindow.valueField.setText("250");   // longer than the dead half
        deadWindow.refresh();
        deadWindow.process(sheet);
        // The flag from the first run is cleared, not kept, once the window no longer fits.
        assertFalse(sheet.getRecord(2).windowFlag);
    }

    /** Five traces of one pulse at sample 50, the middle one 3 samples later. */
    static DataSheet pulses() {
        // Gaussian pulses with a peak of 1. Traces 0, 1, 3 and 4 peak at sample 50 and trace 2 at
        // 53, a 12 ms shift.
        Wave[] waves = new Wave[5];
        for (int k = 0; k < 5; k++) {
            final int at = k == 2 ? 53 : 50;
            waves[k] = new Wave() {
                public double at(int i) {
                    return Math.exp(-(i - at) * (i - at) / 4.0);
                }
            };
        }
        return gather(100, waves);
    }

    /**
     * Aligned mixing shifts the neighbours onto the middle pulse, so its peak stays at 53 with an
     * amplitude near 1.
     */
    @Test
    void mixesNeighboursAlignedByCrossCorrelation() throws Exception {
        SpectrumAlignmentPlugin mix = new SpectrumAlignmentPlugin();
        mix.createPanel();
        mix.sizeCombo.setSelectedIndex(1);   // 5 traces, radius 2
        mix.minRangeField.setText("10");     // max shift, at least 20 ms
        mix.alignCheckBox.setSelected(true);
        mix.refresh();
        DataSheet sheet = pulses();
        mix.process(sheet);
        // The mix works in place: the output sheet is the input sheet.
        assertSame(sheet, mix.getData(0));
        assertEquals(53, peak(trace(sheet, 2)));
        assertEquals(50, peak(trace(sheet, 0)));
        assertEquals(1, trace(sheet, 2)[53], 0.05);
        assertEquals(5, mix.traceList.itemList.getModel().getSize());   // all traces chosen

        mix.alignCheckBox.setSelected(false);
        mix.refresh();
        sheet = pulses();
        mix.process(sheet);
        assertEquals(50, peak(trace(sheet, 2)));   // unaligned: the middle pulse is averaged away

        sheet = pulses();
        sheet.getRecord(2).disabled = true;        // the next gather: a disabled trace keeps its samples
        mix.process(sheet);
        assertEquals(1, trace(sheet, 2)[53], 1e-6);
    }

    /**
     * Five identical traces, so the flatness measured comes from the trace itself and not from
     * differences between neighbours.
     */
    @Test
    void measuresTheFlatnessOverTheTraceAlone() throws Exception {
        SpectrumAlignmentPlugin mix = new SpectrumAlignmentPlugin();
        mix.createPanel();
        mix.refresh();
        Wave cosine = new Wave() {
            public double at(int i) {
                return Math.cos(i);
            }
        };
        mix.process(gather(100, cosine, cosine, cosine, cosine, cosine));
        assertTrue(mix.trackStates.get(0).level > 50, "a steady cosine is flat: " + mix.trackStates.get(0).level);
    }

    /**
     * 500 samples span 2000 ms, with amplitude 1 up to 1000 ms and 4 after. Gate 1 runs from 100
     * to 900 ms and gate 2 from 1000 to 1900 ms.
     */
    @Test
    void balancesTimeGatesToTheFirstGate() throws Exception {
        ChartSettings gates = new ChartSettings();
        gates.createPanel();
        gates.limitField.setText("3000");
        gates.endFields.get(0).setText("900");
        gates.startFields.get(0).setText("100");
        gates.endFields.get(1).setText("1900");
        gates.startFields.get(1).setText("1000");
        // Ends of 6000 to 9500 ms lie past the 2000 ms trace, so these gates hold no samples.
        for (int i = 2; i < 10; i++)
            gates.endFields.get(i).setText(Double.toString(5000 + i * 500));
        gates.refresh();
        DataSheet sheet = gather(500, new Wave() {
            public double at(int i) {
                return (i < 250 ? 1 : 4) * (i % 2 == 0 ? 1 : -1);
            }
        });
        gates.process(sheet);
        float[] t = trace(sheet, 0);
        // Sample 100 is 400 ms, inside the reference gate, which stays unscaled.
        assertEquals(1, t[100], 1e-5);
        assertEquals(1, t[300], 1e-5);   // 4 scaled to the RMS of the first gate
        assertEquals(4, t[490], 1e-5);   // after the last gate
    }

    /**
     * Events at 40, 120, 200 and 280 ms; index 3 picks the one at 200 ms.
     */
    @Test
    void picksTheThirdEventAtHalfItsPeakAndPlotsThePicks() throws Exception {
        // The processing mode is a global setting, shared with the mode chooser test below.
        SettingsStore.getInstance().setProcessingMode(ProcessingMode.Maximum);
        SettingsPanel picking = new SettingsPanel();
        picking.createPanel();
        picking.valueField.setText("0.5");
        picking.enableBox.setSelected(true);
        picking.indexCombo.setSelectedIndex(3);
        picking.refresh();
        DataSheet sheet = gather(100, new Wave() {
            public double at(int i) {
                return i % 20 == 10 ? 1 : 0;   // events at samples 10, 30, 50, 70
            }
        });
        picking.process(sheet);
        int pick = sheet.getSchema().findColumn("trace", "pick");
        assertEquals(200, sheet.getRecord(0).getValues().getDouble(pick), 1e-6);   // sample 50 at 4 ms
        assertEquals("pick", sheet.getPlot().names.get(0));
        picking.enableBox.setSelected(false);
        picking.refresh();
        picking.process(sheet);
        assertEquals(40, sheet.getRecord(0).getValues().getDouble(pick), 1e-6);    // the first event
    }

    @Test
    void choosesTheGlobalProcessingMode() {
        ProcessingModeComboBox chooser = new ProcessingModeComboBox();
        ProcessingModeComboBox other = new ProcessingModeComboBox();
        // A one-element array lets the anonymous listener count its calls.
        final int[] told = new int[1];
        ValueListener listener = new ValueListener() {
            public void onChange(Object source, Object value) {
                told[0]++;
            }
        };
        other.getNotifier().addListener(listener);
        // Selecting in one chooser sets the global mode; every other chooser follows and notifies
        // its listeners.
        chooser.setSelectedIndex(1);
        assertEquals(ProcessingMode.Minimum, SettingsStore.getInstance().getProcessingMode());
        assertEquals("Minimum", other.getSelectedItem());
        assertTrue(told[0] > 0);
        // Puts the global mode back on the first entry for later tests.
        chooser.setSelectedIndex(0);
    }

    /** Three traces with a source id (101, 101, 102) and a name (11, 12, 13) in their first field. */
    static DataSheet named() {
        // 20-sample unit traces; only the header fields matter to these tests.
        DataSheet sheet = gather(20, ONE, ONE, ONE);
        int name = sheet.getSchema().addColumn("trace", "name", ValueType.Int);
        int source = sheet.getSchema().addColumn("source", "source_id", ValueType.Int);
        for (int k = 0; k < 3; k++) {
            // Keys run 1, 2, 3, so key 3 is the third record.
            sheet.getRecord(k).key = k + 1;
            sheet.getRecord(k).getValues().setInt(name, 11 + k);
            sheet.getRecord(k).getValues().setInt(source, k < 2 ? 101 : 102);
        }
        return sheet;
    }

    @Test
    void choosesTheTraceSubsetWithPresets() {
        ShotSourcePanel panel = new ShotSourcePanel();
        panel.setTarget(named());
        panel.fixedRadio.doClick(0);
        panel.countField.setText("10");
        // The second click takes the count typed in between. Ten exceeds the three traces, so all
        // three are chosen.
        panel.fixedRadio.doClick(0);
        assertEquals(3, panel.getSampler().entries.size());
        // Source ids 101 and 102 form two gathers, and the first holds traces 0 and 1.
        panel.receiverRadio.doClick(0);
        assertEquals(2, panel.binSelector.values.getItemCount());   // two gathers
        assertEquals(2, panel.getSampler().entries.size());         // those of gather 101
        MetaWriter preset = new MetaWriter();
        // Mode 0 in a preset returns to shot selection with all three traces.
        preset.getSection("traceSelection").put("mode", 0);
        panel.applyPreset(preset);
        assertTrue(panel.isShotSelected());
        assertEquals(3, panel.getSampler().entries.size());
        panel.resetPresets();
        assertEquals("100", panel.countField.getText());
    }

    @Test
    void selectsSamplerEntriesByIndexKeyAndName() {
        Sampler sampler = new Sampler();
        sampler.setSource(named());
        sampler.selectAll();
        ListPanel list = new ListPanel();
        list.setSource(sampler, false);
        // The label comes from the trace name field, not from the position.
        assertEquals("Trace 12", list.itemList.getModel().getElementAt(1));
        list.selectByName(12);
        assertEquals(1, list.getSelectedIndex());
        list.selectByKey(3);
        assertEquals(2, list.getSelectedIndex());
        list.selectIndex(0);
        assertEquals(0, list.getSelectedIndex());
    }

    @Test
    void highlightColourAndOptionsPersistAsAPreset() {
        DataSheet sheet = named();
        OptionsPanel options = new OptionsPanel();
        options.setModel(sheet);
        ColorOptionPanel panel = options.highlight;
        MetaWriter preset = new MetaWriter();
        // Loading from the preset first ties the panel to it, so the later saveSettings writes
        // there.
        panel.loadSettings(preset);
        panel.color = Color.red;
        // Each box applies to the sheet at once, before any save.
        panel.itemOptionBox.doClick(0);
        panel.sheetOptionBox.doClick(0);
        assertEquals(Color.red, sheet.color);
        assertTrue(sheet.optionEnabled);
        assertTrue(sheet.getRecord(2).getState().selected);
        panel.saveSettings();
        ColorOptionPanel again = new ColorOptionPanel("Highlight");
        again.loadSettings(preset);
        assertEquals(Color.red, again.color);
        assertTrue(again.itemOptionBox.isSelected() && again.sheetOptionBox.isSelected());
    }

    @Test
    void qcKeepsChannelStatisticsInTheProject() throws Exception {
        AppContext2.getInstance().setProject(new File(dir, "qc").getPath());
        // Samples 1, -2 and -3 give a count of 3, an absolute sum of 6, a sum of -4 and a peak
        // magnitude of 3.
        DataSheet sheet = gather(3, new Wave() {
            public double at(int i) {
                return new double[] { 1, -2, -3 }[i];
            }
        });
        // A panel that was never given settings still writes channel statistics.
        new SpectrumPanel().process(sheet);
        // The stats file sits in the project folder and starts with an int 1 ahead of the stats
        // record.
        RandomAccessFile file = new RandomAccessFile(new File(dir, "qc/qc.stats"), "r");
        assertEquals(1, file.readInt());
        SampleStats stats = new SampleStats(file, 1000);
        file.close();
        assertEquals(3, stats.count, 1e-4);
        assertEquals(6, stats.absSum, 1e-9);
        assertEquals(-4, stats.sum, 1e-9);
        assertEquals(3, stats.peak, 0);
    }
}
