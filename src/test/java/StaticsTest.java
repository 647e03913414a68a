import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Statics and the near-surface model. */
class StaticsTest {

    @TempDir
    File dir;

    AppContext2 context;

    @AfterEach
    void closeSheets() throws Exception {
        // Sheets left open would stay in Window.getWindows(), which later tests search. They are
        // closed on the event thread.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog && ((JDialog) w).getTitle().endsWith(" records"))
                        w.dispose();
            }
        });
    }

    /** Opens a new project whose tables are given as name, "column,column,...", row values ... */
    AppContext2 open(Object... tables) throws Exception {
        context = AppContext2.getInstance();
        context.setProject(new File(dir, "p").getPath());
        for (int i = 0; i < tables.length; i += 3) {
            String[] names = ((String) tables[i + 1]).split(",");
            double[] values = (double[]) tables[i + 2];
            // The flat values fill rows of names.length entries. Their count must be a multiple of
            // it, or the last partial row indexes past the array.
            double[][] rows = new double[values.length / names.length][names.length];
            for (int v = 0; v < values.length; v++)
                rows[v / names.length][v % names.length] = values[v];
            HistogramTrendTest.store(context.getDataSource(), (String) tables[i], names, rows);
        }
        // refresh() makes the context pick up the tables just stored.
        context.refresh();
        return context;
    }

    /** The statics model with these steps (depth, velocity, min offset, max offset), applied to the stations. */
    ForecastModel model(double[]... steps) throws Exception {
        ColumnSet set = new ColumnSet();
        for (int i = 0; i < steps.length; i++) {
            set.addStep();
            // Steps are numbered from 1. Columns 0..3 are depth, velocity, min offset and max
            // offset.
            for (int c = 0; c < 4; c++)
                set.setValue(i + 1, c, steps[i][c]);
        }
        ForecastModel model = AppContext2.getStaticsModel();
        model.setSequence(set);
        model.refreshAll();
        return model;
    }

    double value(DataTable table, int row, String column) throws Exception {
        return table.getDouble(row, table.getColumnIndex(column));
    }

    @Test
    void appliesLayersToStationsAndKeepsThemMonotonic() throws Exception {
        open("source", "source_id,x,y", new double[] { 1, 0, 0, 2, 100, 0 }, "receiver", "receiver_id,x,y", new double[] { 1, 50, 0, 2, 150, 0 });
        ForecastModel model = model(new double[] { 10, 800, 0, 300 }, new double[] { 30, 2000, 300, 3000 });
        assertTrue(new File(model.getSource()).isFile());
        for (DataTable t : new DataTable[] { context.getPrimaryTable(), context.getSecondaryTable() }) {
            assertEquals(10, value(t, 1, "depth1"));
            assertEquals(2000, value(t, 0, "velocity2"));
            assertEquals(0, value(t, 0, "amplitude2"));
        }
        // A second layer slower than the first (500 < 800) is raised to 801, and relaxBoth reports
        // the change.
        context.getPrimaryTable().setDouble(0, context.getPrimaryTable().getColumnIndex("velocity2"), 500);
        assertTrue(model.relaxBoth());
        assertEquals(801, value(context.getPrimaryTable(), 0, "velocity2"));
        // An empty layer set removes the per-layer columns from the station tables.
        model.setSequence(new ColumnSet());
        model.resetTail();
        assertFalse(context.getDataSource().getColumnNames("source").contains("depth1"));
    }

    /** A sheet of one trace (source 1, receiver 1) at the offset, with the pick and one spike in its samples. */
    DataSheet gather(double offset, double pick, int spike, int count, float interval) throws Exception {
        DataSheet sheet = new DataSheet();
        TraceRecord r = sheet.addRecord();
        String[] fields = { "source_id", "receiver_id", "offset", "pick" };
        double[] values = { 1, 1, offset, pick };
        for (int f = 0; f < 4; f++)
            r.getValues().setDouble(sheet.getSchema().addColumn("trace", fields[f], ValueType.Float), values[f]);
        float[] samples = new float[count];
        // A single 1 marks where the trace ends up after a shift.
        samples[spike] = 1;
        r.getSamples().write(samples, count);
        r.getSamples().setInterval(interval);
        return sheet;
    }

    float[] samples(DataSheet sheet) {
        float[] samples = new float[sheet.getRecord(0).getSamples().size()];
        sheet.getRecord(0).getSamples().read(samples);
        return samples;
    }

    @Test
    void appliesStaticsToTheCurrentGatherFromTheMenu() throws Exception {
        open("source", "source_id,x,y,static", new double[] { 1, 0, 0, 8 }, "receiver", "receiver_id,x,y", new double[] { 1, 496, 0 });
        model(new double[] { 10, 2000, 0, 1000 });
        // Pick 258 less a moveout of 248 ms leaves the residual 10. A 240 ms shift is 60 samples
        // of 4 ms, which takes the spike from 62 to 2.
        DataSheet sheet = gather(496, 258, 62, 80, 4);
        context.showSheet(sheet, false, false);
        new StaticsMenu(new JMenuBar()).applyItem.doClick();
        assertEquals(1, samples(sheet)[2], 1e-6, "static 8 ms less the moveout 1000 * 496 / 2000: 60 samples earlier");
        assertEquals(10, sheet.getRecord(0).getValues().getDouble(sheet.getSchema().findColumn("trace", "residual")), 1e-4, "pick - moveout");
    }

    @Test
    void buildsDelayTimePairsAndBalancesThem() throws Exception {
        open("source", "source_id,x,y", new double[] { 1, 0, 0, 2, 1000, 0 },
                "receiver", "receiver_id,x,y", new double[] { 1, 100, 0, 2, 500, 0, 3, 1500, 0 });
        model(new double[] { 10, 2000, 0, 2000 });
        context.setValue("delay1", 4);
        // Every source starts with delay1 at 10. The column is stored back so the builder reads
        // it.
        context.getPrimaryTable().fillColumn(context.getPrimaryTable().getColumnIndex("delay1"), 10);
        context.getDataSource().updateColumn(context.getPrimaryTable(), "delay1");
        HistogramTrendTest.traces(context, new String[] { "source_id", "receiver_id", "pick" },
                new float[][] { { 1, 1, 50 }, { 1, 2, 50 }, { 1, 3, 50 }, { 2, 1, 50 }, { 2, 2, 50 }, { 2, 3, 50 }, { 9, 1, 50 } });
        MeshBuilder builder = new MeshBuilder();
        builder.progress = HistogramTrendTest.monitor();
        builder.build(dir.getPath(), false);
        assertEquals(6, builder.table.getRowCount(), "the trace of unknown source 9 is left out");
        // Row 2 pairs source 1 at x 0 with receiver 3 at x 1500: distance 1500, midpoint 750.
        assertEquals(1500, builder.table.getFloat(2, builder.distanceColumn), 1e-3);
        assertEquals(750, builder.table.getInt(2, builder.midXColumn));
        assertEquals(1, builder.table.getInt(2, builder.zoneColumn));
        builder.balance(true);
        builder.updateMeshes();
        assertEquals(7, value(context.getPrimaryTable(), 1, "delay1"), 1e-9);
        assertEquals(7, value(context.getSecondaryTable(), 2, "delay1"), 1e-9);
    }

    @Test
    void reportsABuildThatFails() throws Exception {
        open("source", "source_id,x,y", new double[] { 1, 0, 0 }, "receiver", "receiver_id,x,y", new double[] { 1, 100, 0 });
        model(new double[] { 10, 2000, 0, 2000 });
        HistogramTrendTest.traces(context, new String[] { "source_id", "pick" }, new float[][] { { 1, 50 } });
        MeshBuilder builder = new MeshBuilder();
        builder.progress = HistogramTrendTest.monitor();
        assertThrows(Exception.class, () -> builder.build(dir.getPath(), false), "the traces have no receiver_id column");
    }

    @Test
    void validatesSavesAndReimportsTheLayerSet() throws Exception {
        open();
        model(new double[] { 5, 600, 0, 100 }, new double[] { 15, 1800, 100, 800 }, new double[] { 40, 3500, 800, 4000 });
        // The ProjectDialog constructor blocks until the dialog is closed. The queued Cancel
        // closes it, and its fields can still be read afterwards.
        ProgramShellTest.clickLater("Cancel");
        ProjectDialog dialog = new ProjectDialog(new ProjectContext("statics.layers"));
        assertEquals("The layer model is valid.", dialog.statusLabel.getText());
        File file = new File(dir, "cs.txt");
        dialog.columns.save(file.getPath());
        ColumnSet loaded = new ColumnSet();
        loaded.load(file.getPath());
        assertEquals(3, loaded.getStepCount());
        assertEquals(1800, loaded.getValue(2, 1));
        // Offset 500 falls in step 2's range of 100 to 800.
        assertEquals(2, loaded.classify(0, 0, 500));
        dialog.columns.export(file.getPath());
        // get(1) is the first step's line: number, depth, velocity, min offset and max offset.
        assertEquals("1,5.0,600.0,0.0,100.0", Files.readAllLines(file.toPath()).get(1));
        loaded.setValue(3, 1, 1000);
        assertFalse(loaded.isConsistent());
        // Step 3 at 1000 is now slower than step 2 at 1800.
        assertEquals("Step 3 must be faster than step 2.", loaded.errorText);
        dialog.columns.setValue(1, 1, 0);
        String first = dialog.statusLabel.getText(); // the message for a bad step, naming it last
        dialog.columns.setValue(1, 1, 600);
        dialog.columns.setValue(3, 1, 0);
        assertEquals(first.substring(0, first.length() - 1) + "3", dialog.statusLabel.getText(), "the last step is checked like the others");
        assertFalse(dialog.applyButton.isEnabled());
    }

    @Test
    void appliesAPercentageOfTheResidualShifts() throws Exception {
        open("source", "source_id,x,y,static", new double[] { 1, 0, 0, 2, 2, 100, 0, 3 }, "receiver", "receiver_id,x,y", new double[] { 1, 50, 0 });
        HistogramTrendTest.traces(context, new String[] { "source_id", "receiver_id", "residual" },
                new float[][] { { 1, 1, 8 }, { 1, 1, 12 }, { 2, 1, 5000 } });
        TimedOffsetTask task = new TimedOffsetTask();
        task.sourceButton.doClick();
        assertEquals(7, value(context.getPrimaryTable(), 0, "static"), 1e-9, "2 + 50% of 10");
        assertEquals(3, value(context.getPrimaryTable(), 1, "static"), 1e-9, "a residual of 3000 or more is left out");
        // Key 99 has no row in the source table.
        task.stationRecords.addRecord().key = 99;
        task.applyToSources();
        assertEquals(1, task.getResults().size(), "a station missing from the table is passed over");
    }

    @Test
    void fitsFirstBreaksPerCellIntoTheMapGrid() throws Exception {
        open("source", "source_id,x,y", new double[] { 1, 0, 0 }, "receiver", "receiver_id,x,y", new double[] { 1, 100, 0 });
        float[][] traces = new float[6][];
        for (int i = 0; i < 6; i++)
            traces[i] = new float[] { 50, 0, 100 * (i + 1), 50 * (i + 1) + 10 };
        HistogramTrendTest.traces(context, new String[] { "x", "y", "offset", "pick" }, traces);
        new StaticsMenu(new JMenuBar()).fitItem.doClick();
        DataTable grid = context.getMapGrid();
        assertEquals(5, grid.getRowCount());
        for (int r = 0; r < 5; r++) {
            assertEquals(0.5, value(grid, r, "slope"), 1e-4, "t = 0.5 offset + 10, cells 0 and 4 filled from their neighbours");
            assertEquals(10, value(grid, r, "intercept"), 1e-2);
        }
        assertTrue(context.getDataSource().getColumnNames("map_grid").contains("slope"));
    }

    @Test
    void shiftsByTheAzimuthalResponse() throws Exception {
        // The receiver is 500 from the source at 120 degrees: 500 cos 120 = -250 and 500 sin 120 =
        // 433.0127.
        open("source", "source_id,x,y", new double[] { 1, 0, 0 }, "receiver", "receiver_id,x,y", new double[] { 1, -250, 433.0127 });
        ForecastModel model = model(new double[] { 10, 2000, 0, 1000 });
        context.getPrimaryTable().setDouble(0, context.getPrimaryTable().getColumnIndex("amplitude1"), 2);
        context.getPrimaryTable().setDouble(0, context.getPrimaryTable().getColumnIndex("phase1"), Math.toRadians(30));
        // The spike is at sample 2 of 10 with 1 ms samples, so a 2 ms shift moves it to 4.
        DataSheet sheet = gather(500, 0, 2, 10, 1);
        model.applyAdjustments(sheet, false, false, false, true, false);
        assertEquals(1, samples(sheet)[4], 1e-4, "amplitude 2, phase 30 degrees: -2 at 120 degrees, 2 ms later");
    }

    @Test
    void weightedGridFillsGapsAndStopsWhenNoCellCanBeFitted() throws Exception {
        // Six samples at offsets 0..500 with t = 0.5 offset + 10 lie on an exact line.
        WeightedGrid grid = new WeightedGrid(0, 100, 0, 0, 1, 2, 0);
        for (int i = 0; i < 6; i++)
            grid.addSample(0, 0, 100 * i, (float) (0.5 * 100 * i + 10));
        grid.fillGaps();
        assertEquals(0.5, grid.slopes[0][0], 1e-4);
        assertEquals(10, grid.intercepts[0][0], 1e-2);
        assertTrue(grid.filled[0][1]);
        assertEquals(0.5, grid.slopes[0][1], 1e-4);
        final WeightedGrid flat = new WeightedGrid(0, 100, 0, 0, 1, 2, 0);
        // When every sample is at the same offset there is no slope to fit. fillGaps still has to
        // end, and the empty neighbour stays unfilled.
        for (int i = 0; i < 6; i++)
            flat.addSample(0, 0, 100, 60);
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> flat.fillGaps());
        assertFalse(flat.filled[0][1]);
    }

    @Test
    void dispersionModelSpreadsItsAnglesOverHalfACircle() {
        DispersionModel model = new DispersionModel(new DispersionSettings());
        model.amplitude = 2;
        model.thetaOffset = (float) Math.toRadians(30);
        assertEquals(2, model.computeResponse((float) Math.toRadians(30)), 1e-5);
        // 30 and 120 degrees are 90 degrees apart and give opposite signs, +2 and -2.
        assertEquals(-2, model.computeResponse((float) Math.toRadians(120)), 1e-5);
        // 18 angles over 180 degrees: one every 10 degrees.
        assertEquals(18, model.angles.length);
    }

    @Test
    void writesTheResidualSurfaceIntoTheSheet() throws Exception {
        // Residuals 1, 2, 3 and 6 sit at the corners of a 1000 by 1000 square. Their mean is 3.
        open("wells", "x,y,residual", new double[] { 0, 0, 1, 1000, 0, 2, 0, 1000, 3, 1000, 1000, 6 });
        MatrixPlotPanel panel = new MatrixPlotPanel();
        panel.enableCheck.setSelected(true);
        panel.controlPanel.selectIndex(0);
        DataSheet sheet = new DataSheet();
        TraceRecord r = sheet.addRecord();
        r.getValues().setDouble(sheet.getSchema().addColumn("trace", "x", ValueType.Double), 1000);
        r.getValues().setDouble(sheet.getSchema().addColumn("trace", "y", ValueType.Double), 1000);
        panel.computeCurves(sheet, "corrected");
        assertEquals(3, r.getValues().getDouble(sheet.getSchema().findColumn("trace", "surface")), 1e-3, "6 less the mean 3");
        double expected = 500 - 2000 * 3 / panel.scaleSlider.getValue();
        assertEquals(expected, r.getValues().getDouble(sheet.getSchema().findColumn("trace", "corrected")), 1e-3);
    }

    @Test
    void selectsTheNearestOffsetsAroundAPlace() throws Exception {
        open("source", "source_id,x,y,dead", new double[] { 1, 0, 0, 0, 2, 5000, 0, 0 }, "receiver", "receiver_id,x,y,dead",
                new double[] { 1, 0, 0, 0, 2, 20, 0, 0, 3, 40, 0, 0, 4, 60, 0, 0, 5, 10, 0, 1 });
        HistogramTrendTest.traces(context, new String[] { "source_id", "receiver_id" },
                new float[][] { { 1, 4 }, { 1, 3 }, { 1, 5 }, { 2, 1 }, { 1, 2 }, { 1, 1 } });
        DataSheet sheet = new DataSheet();
        NearestTraces.selectNearestTraces(sheet, 0, 0, 100, 3);
        // The selection also becomes the current sheet.
        assertSame(sheet, context.getCurrentSheet());
        int receiver = sheet.getSchema().findColumn("trace", "receiver_id");
        double sum = 0;
        for (int i = 0; i < sheet.getRecordCount(); i++)
            sum += sheet.getRecord(i).getValues().getDouble(receiver);
        assertEquals(3, sheet.getRecordCount());
        assertEquals(1 + 2 + 3, sum, "offsets 0, 20 and 40; the dead receiver 5 and the far shot 2 are left out");
    }

    @Test
    void createsAJobFromChosenFilesWithACheckedName() throws Exception {
        open();
        String folder = AppContext.getStaticsFolder();
        Files.write(new File(folder, "a.txt").toPath(), "a".getBytes());
        Files.write(new File(folder, "b.txt").toPath(), "b".getBytes());
        new File(folder, "old").mkdir();
        // The dialog constructor blocks, so a Swing timer on the event thread drives the dialog
        // and stops after pressing OK.
        final Timer timer = new Timer(100, null);
        timer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof StaticsJobDialog && w.isShowing() && w.isDisplayable() && TableDialogsTest.settled()) {
                        StaticsJobDialog d = (StaticsJobDialog) w;
                        d.inputPanel.inputField.setText("old");
                        d.itemList.setSelectionInterval(0, 1);
                        assertFalse(d.okButton.isEnabled(), "an existing name");
                        d.inputPanel.inputField.setText("st");
                        assertFalse(d.okButton.isEnabled(), "too short");
                        d.inputPanel.inputField.setText("st1");
                        d.okButton.doClick();
                        timer.stop();
                    }
                }
            }
        });
        timer.start();
        StaticsJobDialog dialog = new StaticsJobDialog();
        assertTrue(dialog.getResult().execute(HistogramTrendTest.monitor()));
        // The job folder st1 gets copies of the chosen files.
        assertEquals("b", new String(Files.readAllBytes(new File(folder, "st1/b.txt").toPath())));
        assertTrue(new File(folder, "a.txt").isFile(), "the originals are kept");
    }

    @Test
    void exportsShotsWithModelledFirstBreaks() throws Exception {
        open("source", "source_id,x,y,z,dead", new double[] { 1, 0, 0, 100, 0, 2, 0, 0, 100, 0 },
                "receiver", "receiver_id,x,y,z", new double[] { 1, 100, 0, 100, 2, 500, 0, 100, 3, 1500, 0, 100 });
        HistogramTrendTest.traces(context, new String[] { "ffid", "channel", "source_id", "receiver_id", "offset" },
                new float[][] { { 101, 1, 1, 1, 100 }, { 101, 2, 1, 2, 500 }, { 101, 3, 1, 3, 1500 }, { 100, 1, 2, 2, 500 } });
        // Gathers are sorted by FFID: source 1 records under 101 and source 2 under 100.
        AppContext.getInstance().setSorter(new ExternalSorter("ffid", null));
        AppContext.getInstance().update();
        TrendExporter exporter = new TrendExporter();
        exporter.outputPath = new File(dir, "fb.txt").getPath();
        exporter.applyScaling = true;
        assertTrue(exporter.execute(HistogramTrendTest.monitor()));
        List<String> lines = Files.readAllLines(new File(dir, "fb.txt").toPath());
        // A shot line holds the id, x, y, z and two dashes. A receiver line starts with R, with
        // the receiver id in word 1 and the time in word 5.
        assertEquals("S 1 0.0 0.0 100.0 - - ", lines.get(0));
        double[] expected = { 1000 * 100 / 3000.0, 250 / 3.0 + 2 * 28.8675, 250 + 2 * 28.8675 };
        // 2 shot lines and 4 receiver lines.
        assertEquals(6, lines.size(), "each shot's gather is its FFID's");
        assertEquals("S 2 0.0 0.0 100.0 - - ", lines.get(4));
        for (int i : new int[] { 1, 2, 3, 5 }) {
            String[] words = lines.get(i).split(" ");
            assertEquals("R", words[0]);
            assertEquals(expected[Integer.parseInt(words[1]) - 1], Double.parseDouble(words[5]), 1e-2);
        }
    }
}
