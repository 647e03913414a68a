import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Velocity analysis (LWRS) and the Widgets menu; the profile fit of two scans. */
class VelocityAnalysisTest {

    @TempDir
    File dir;

    @AfterEach
    void closeWindows() {
        // Every test runs against the same AppContext instance, so parameters set by one test are
        // cleared here before the next test reads them.
        AppContext.getInstance().parameters = new HashMap();
        // Only JFrame and JDialog windows are disposed; no other Window subclass is closed here.
        for (Window w : Window.getWindows())
            if (w instanceof JFrame || w instanceof JDialog)
                w.dispose();
    }

    static void onEdt(Runnable r) throws Exception {
        // invokeAndWait blocks until r has finished on the event thread, so the assertions after a
        // call see its effects. An exception thrown inside r reaches the test wrapped in an
        // InvocationTargetException.
        SwingUtilities.invokeAndWait(r);
    }

    /** A sheet of traces: one per x, offsets 200, 400, 600 in turn, a pulse on t = sqrt(24^2 + (1000 x / v)^2) ms. */
    static DataSheet gather(double v, double... xs) {
        DataSheet sheet = new DataSheet();
        ParamStore s = sheet.getSchema();
        int x = s.addColumn("trace", "x", ValueType.Double), y = s.addColumn("trace", "y", ValueType.Double);
        int offset = s.addColumn("trace", "offset", ValueType.Double), location = s.addColumn("trace", "location", ValueType.Int);
        s.addColumn("trace", "ffid", ValueType.Int);
        s.addColumn("trace", "channel", ValueType.Int);
        for (int i = 0; i < xs.length; i++) {
            TraceRecord r = sheet.addRecord();
            // i % 3 cycles the offset through 200, 400, 600 for each run of three traces.
            double h = 200 * (1 + i % 3);
            r.getValues().setDouble(x, xs[i]);
            r.getValues().setDouble(y, 0);
            r.getValues().setDouble(offset, h);
            r.getValues().setInt(location, i);
            float[] samples = new float[100];
            // For v = 2000 and h = 200, t = sqrt(576 + 100^2) ≈ 102.8. Sample k lies at 4k, so a
            // pulse later than 396 falls off the 100 samples.
            double t = Math.sqrt(24 * 24 + Math.pow(1000 * h / v, 2));
            for (int k = 0; k < 100; k++)
                samples[k] = (float) Math.exp(-Math.pow((4 * k - t) / 4, 2));
            r.getSamples().write(samples, 100);
            r.getSamples().setInterval(4);
        }
        return sheet;
    }

    /** A project whose trace table holds the gather's offsets, with a 3-point profile "L1" of its traces. */
    LineProfile project(DataSheet gather) throws Exception {
        AppContext2 context = AppContext2.getInstance();
        context.setProject(new File(dir, "p").getPath());
        FileTable traces = context.getDataTable();
        int samples = traces.addColumn("samples", ValueType.Int), offset = traces.addColumn("offset", ValueType.Double);
        for (int i = 0; i < gather.getRecordCount(); i++) {
            int row = traces.appendRow();
            traces.setInt(row, samples, 100);
            // Column 2 must stay the offset column of gather; reordering the addColumn calls there
            // breaks this read.
            traces.setDouble(row, offset, gather.getRecord(i).getValues().getDouble(2));
        }
        LineProfile profile = new LineProfile(new File(dir, "p/profiles/L1").getPath(), 0, 0, 100, 0, 50, 20);
        profile.extractSamples(gather);
        profile.save();
        return profile;
    }

    @Test
    void showsProfileJumpsToNearestPickAndRunsSimulation() throws Exception {
        double v = 1000 + 9 * 6000.0 / 49;
        // This gives three traces at each x of 0, 50 and 100, each with offsets 200, 400 and 600.
        LineProfile made = project(gather(v, 0, 0, 0, 50, 50, 50, 100, 100, 100));
        new File(made.getDataDir()).mkdirs();
        try (FileWriter w = new FileWriter(new File(made.getDataDir(), "picks.csv"))) {
            // A single pick at point 1, position 24, value 2000 must give a picked count of 1.
            w.write("point,position,value\n1,24,2000\n");
        }
        UserPreferences.putDouble(PickControlPanel.MIN_SEMBLANCE, 0.9);
        final LwrsWidget[] widget = new LwrsWidget[1];
        onEdt(new Runnable() {
            public void run() {
                widget[0] = new LwrsWidget();
                widget[0].runProfile();
            }
        });
        LwrsWidget w = widget[0];
        assertEquals(1, w.getProfile().getProfiles().getPickedCount());
        // This message holds only before loadWithProgress is called below.
        assertTrue(w.statusLabel.getText().contains("no processed traces"));
        w.getProfile().loadWithProgress(8, new JProgressBar());
        onEdt(new Runnable() {
            public void run() {
                widget[0].runProfile();
                widget[0].tabs.setSelectedIndex(2);
                widget[0].profileSet.select(0.2, 10);
            }
        });
        assertEquals(2, w.statusPanel.getSession().layers.size());
        assertEquals(0, w.tabs.getSelectedIndex());
        assertEquals(1, w.profileTable.table.getSelectedRow(), "the nearest picked point");

        onEdt(new Runnable() {
            public void run() {
                widget[0].highField.setText("100");
                widget[0].launchSimulation();
            }
        });
        ArrayRecordBuffer results = new ArrayRecordBuffer();
        results.loadFile(new File(made.getDataDir(), "semblance.csv").getPath());
        // Times 0, 8, ..., 96 give 13 rows per point. Row 3 is therefore the first point's fourth
        // time, 24, which is the zero-offset time in gather.
        assertEquals(3 * 13, results.getRowCount(), "3 points, times 0 to 96 by 8 ms");
        int row = 3;
        assertEquals(24, results.getDouble(row, results.getColumnIndex("time")), 1e-9);
        assertEquals(v, results.getDouble(row, results.getColumnIndex("velocity")), 1e-6);
        assertTrue(results.getDouble(row, results.getColumnIndex("semblance")) > 0.9);
        // The picked count grows from 1 to 3 after the simulation.
        assertEquals(3, w.getProfile().getProfiles().getPickedCount());
        assertEquals(3 * 13, w.semblanceTable.table.getRowCount(), "the views were refreshed");
    }

    @Test
    void profileFitComparesTheSeriesOfTwoScans() throws Exception {
        double v = 1000 + 9 * 6000.0 / 49;
        LineProfile made = project(gather(v, 0, 0, 0, 100, 100, 100));
        made.extractSamples(gather(2 * v, 50, 50, 50));
        made.save();
        onEdt(new Runnable() {
            public void run() {
                LwrsWidget lwrs = new LwrsWidget();
                lwrs.highField.setText("100");
                lwrs.launchSimulation();
                // Raising the minimum to 2500 makes a second result file, which is why
                // rightSelector is expected to hold 2 items.
                lwrs.minField.setText("2500");
                lwrs.launchSimulation();
            }
        });
        FitSplitPanel panel = new StackProfileCompositeWidget().fitPanel;
        assertEquals(2, panel.rightSelector.getItemCount());
        panel.rightSelector.setSelectedIndex(1);
        assertEquals("velocity_2500-7000.csv", panel.chart.names[1]);
        DataSheet first = panel.chart.series[0];
        assertEquals(v, first.getRecord(0).getValues().getDouble(0), 1e-6);
        assertEquals(2 * v, first.getRecord(1).getValues().getDouble(0), 100);
        assertEquals(2 * v, panel.chart.series[1].getRecord(1).getValues().getDouble(0), 100);
        panel.autoScaleBox.doClick();
        first = panel.chart.series[0];
        assertTrue(first.getRecord(1).getValues().getDouble(0) - first.getRecord(0).getValues().getDouble(0) < 0.1 * v, "smoothed");
        panel.sideBySideRadio.doClick();
        assertEquals(DisplayMode.SideBySide, panel.chart.mode);
        panel.toggleRadio.doClick();
        panel.playButton.doClick();
        assertEquals(1, panel.chart.playState);
    }

    @Test
    void intervalVelocitiesResamplingWeightsAndFiles() throws Exception {
        InterpolationTableModel model = new InterpolationTableModel();
        File file = new File(dir, "function.txt");
        try (FileWriter w = new FileWriter(file)) {
            // Both "time= vel=" lines and bare "time velocity" lines must load.
            w.write("time=0 vel=1500\n1000 2000\ntime=2000 vel=2500\n");
        }
        model.loadFromFile(file.getPath());
        assertTrue(model.ready, model.errorMessage);
        assertEquals("2000", model.getValueAt(1, 2));
        // sqrt((2500^2 * 2000 - 2000^2 * 1000) / 1000) = sqrt(8.5e6) ≈ 2915.5, shown as "2915".
        assertEquals("2915", model.getValueAt(2, 2));
        model.setupGrid(0, 500, 5);
        // At 500, halfway between 1500 and 2000, the value is 1750. The base value is 2000, the
        // interval value of the 0–1000 layer.
        assertEquals(1750, model.yValues[1], 1e-3);
        assertEquals(2000, model.baseValues[1], 1e-3);
        model.updateWeights(1000);
        // With numbers: 2e6 / (3062500 * sqrt(0.25 + 0.3265)) ≈ 0.860.
        assertEquals(1000 * 2000 / (1750.0 * 1750 * Math.sqrt(0.25 + 1e6 / (1750.0 * 1750))), model.weights[1], 1e-6);
        model.saveToFile(file.getPath());
        InterpolationTableModel copy = new InterpolationTableModel();
        copy.loadFromFile(file.getPath());
        assertEquals(3, copy.getRowCount());
        assertEquals("2500", copy.getValueAt(2, 1));

        copy.addPoint(1500, 1000);
        // v*v*t is 4e9 at 1000 but only 1.5e9 at 1500.
        assertFalse(copy.ready, "v*v*t decreases from 1000 to 1500 ms");
        copy.loadFromFile(new File(dir, "none.txt").getPath());
        assertEquals("The file does not exist.", copy.errorMessage);
    }

    @Test
    void widgetsMenuOpensThePickerStackProfilesAndSnapshot() throws Exception {
        project(gather(2000, 0, 50));
        final ProjectWindow window = (ProjectWindow) ProjectLauncher.openProject(new File(dir, "p").getPath());
        onEdt(new Runnable() {
            public void run() {
                WidgetMenu menu = new WidgetMenu(new JMenuBar());
                menu.velocityPickerItem.doClick();
                menu.stackProfileItem.doClick();
                menu.snapshotItem.doClick();
                menu.lwrsItem.doClick();
            }
        });
        java.util.HashSet<String> titles = new java.util.HashSet<String>();
        for (JInternalFrame frame : window.desktop.getAllFrames())
            titles.add(frame.getTitle());
        // The set comparison ignores order, but it would also hide two frames that share a title.
        assertEquals(new java.util.HashSet<String>(java.util.Arrays.asList("Stacking velocity picker", "Stack profiles",
                "Ensemble snapshot", "LWRS velocity analysis")), titles);
        StackProfileCompositeWidget stack = ProgramShellTest.find(window.desktop, StackProfileCompositeWidget.class, null);
        assertTrue(stack.fitPanel.getDataSource().getBaseName().endsWith("L1"), "the first profile is selected");
    }

    @Test
    void seriesStoreRejectsNearDuplicates() {
        SeriesStore store = new SeriesStore();
        assertTrue(store.addPoint("cdp10", 10, 2000, 1500, 0));
        // The same name with case ignored, and a third argument only 0.3 away, is refused. At 0.6
        // away the point is kept.
        assertFalse(store.addPoint("CDP10", 10, 2000.3, 1600, 1));
        assertTrue(store.addPoint("cdp10", 10, 2000.6, 1600, 1));
        assertTrue(store.addPoint("cdp11", 11, 2000, 1500, 0));
        assertEquals(2, store.seriesList.size());
        // Both cdp10 points are in one series even though their last arguments differ (0 and 1).
        assertEquals(2, store.seriesFor("cdp10", 0).points.size());
    }

    @Test
    void tracePanelComposesAndHidesItsParts() throws Exception {
        DataSheet sheet = gather(2000, 0, 10, 20);
        AppContext2.getInstance().currentSheet = sheet;
        final TracePanel plot = new TracePanel();
        onEdt(new Runnable() {
            public void run() {
                plot.setCurrentModel(sheet);
                plot.applyVisibility(true, 0, true, true, true, true);
                plot.hideAll();
            }
        });
        assertEquals("3 traces, 100 samples", plot.footerView.getText());
        assertFalse(plot.plotView.isVisible() || plot.footerView.isVisible() || plot.axisView.isVisible());
        ProjectWindow window = (ProjectWindow) ProjectLauncher.openProject(new File(dir, "q").getPath());
        // This is set again after openProject so that the view opened next reads this sheet.
        AppContext2.getInstance().currentSheet = sheet;
        onEdt(new Runnable() {
            public void run() {
                AppContext.getInstance().getViewController().openPrimaryView();
            }
        });
        assertEquals("Primary view", window.desktop.getSelectedFrame().getTitle());
    }

}
