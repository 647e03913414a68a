import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.RandomAccessFile;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Pick histogram, direction histogram, moveout trend. */
class HistogramTrendTest {

    @TempDir
    File dir;

    /** Opens a new project p in dir. */
    AppContext2 project() {
        AppContext2 context = AppContext2.getInstance();
        context.setProject(new File(dir, "p").getPath());
        return context;
    }

    /** Writes the table name to the project database: Double columns, one row per values row. */
    static void store(TableStore db, String name, String[] columns, double[][] rows) throws Exception {
        ArrayRecordBuffer t = new ArrayRecordBuffer();
        t.setName(name);
        for (String c : columns)
            t.addColumn(c, ValueType.Double);
        for (double[] r : rows) {
            int row = t.appendRow();
            for (int c = 0; c < r.length; c++)
                t.setDouble(row, c, r[c]);
        }
        for (String c : columns)
            db.updateColumn(t, c);
    }

    /** Fills the trace table with Float columns, one row per values row. */
    static FileTable traces(AppContext2 context, String[] columns, float[][] rows) throws Exception {
        // This is the project's trace table, the one later reads use.
        FileTable t = context.getDataTable();
        for (String c : columns)
            t.addColumn(c, ValueType.Float);
        for (float[] r : rows) {
            int row = t.appendRow();
            for (int c = 0; c < r.length; c++)
                t.setFloat(row, c, r[c]);
        }
        return t;
    }

    @Test
    void buildsPickHistogramFromSettings() throws Exception {
        PickHistogramSettings plugin = new PickHistogramSettings();
        plugin.createPanel();
        plugin.widthField.setText("48");
        plugin.gapField.setText("16");
        // Two bins per unit, so a ratio r lands in bin 2r.
        plugin.binsField.setText("2");
        plugin.refresh();
        DataSheet sheet = new DataSheet();
        int pick = sheet.getSchema().addColumn("trace", HistogramBuilder.PICK_COLUMN, ValueType.Float);
        float[] picks = { 10, 12, 12, 30 }, after = { 10, 10, 4, 30 };
        for (int i = 0; i < 4; i++) {
            TraceRecord r = sheet.addRecord();
            r.getValues().setFloat(pick, picks[i]);
            float[] samples = new float[300]; // 1 ms from -100 ms: 1 before the pick, after[i] from it
            for (int k = 0; k < 300; k++)
                samples[k] = k - 100 < picks[i] ? 1 : after[i];
            r.getSamples().write(samples, 300);
            r.getSamples().setStartTime(-100);
        }
        plugin.process(sheet);
        int[] bins = plugin.histogramBuilder.histogram.values;
        assertEquals(2, bins[20], "ratio 10 at 2 bins per unit");
        // Ratio 4 lands in bin 8 and ratio 30 in bin 60.
        assertEquals(1, bins[8]);
        assertEquals(1, bins[60]);
        assertSame(sheet, plugin.getData(0));
    }

    /** A builder whose one gather has ratios in bins (5, 0, 2, 1) at 1 bin per unit, keys 0..7. */
    static HistogramBuilder builder() {
        HistogramBuilder b = new HistogramBuilder();
        SeriesBuffer s = new SeriesBuffer(b);
        s.xValues = new float[] { 0, 1, 2, 3, 4, 5, 6, 7 };
        // Five ratios of 0.5, two of 2.5 and one of 3.5 give counts 5, 0, 2, 1.
        s.yValues = new float[] { .5f, .5f, .5f, .5f, .5f, 2.5f, 2.5f, 3.5f };
        s.valid = true;
        b.buffers.add(s);
        b.binsPerUnit = 1;
        b.configure(0);
        return b;
    }

    @Test
    void showsHoveredBinStatsAndAppliesThreshold() throws Exception {
        AppContext2 context = project();
        float[][] picks = new float[8][];
        for (int i = 0; i < 8; i++)
            picks[i] = new float[] { 20 + i };
        FileTable t = traces(context, new String[] { HistogramBuilder.PICK_COLUMN }, picks);
        HistogramBuilder.latest = builder();
        PickHistogramWidget widget = new PickHistogramWidget();
        HistogramPanel panel = widget.controls.histogram;
        panel.setSize(400, 200);
        panel.paint(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB).getGraphics());
        // Hovering the third bar names it "Bin 3"; 5 + 0 + 2 = 7 picks lie at or below it and 1
        // above.
        panel.mouseMoved(new MouseEvent(panel, MouseEvent.MOUSE_MOVED, 0, 0, panel.barCenters[2], 50, 0, false));
        assertEquals("Bin 3", widget.controls.binLabel.getText());
        assertEquals(": at or below 7", widget.controls.belowLabel.getText());
        assertEquals(", above 1", widget.controls.aboveLabel.getText());

        // Dropping bin 1 clears the picks of rows 0 to 4; row 5 keeps 25.
        assertEquals(5, widget.builder.applyThreshold(1), "the picks of bin 1 go");
        assertTrue(t.isMissing(4, 0));
        assertEquals(25f, t.getFloat(5, 0));
        assertEquals(0, widget.builder.histogram.values[0]);
        assertEquals(2, widget.builder.histogram.values[2]);
    }

    @Test
    void savesAndLoadsHistogramRecord() throws Exception {
        RandomAccessFile file = new RandomAccessFile(new File(dir, "h"), "rw");
        PageInfo page = new PageInfo();
        page.values = new int[] { 3, 1, 4 };
        page.label = "h1";
        page.writeTo(file);
        new PageInfo().writeTo(file); // no label given: was writeUTF(null)
        file.seek(0);
        PageInfo back = new PageInfo(file);
        assertTrue(back.valid);
        assertArrayEquals(new int[] { 3, 1, 4 }, back.values);
        assertEquals("h1", back.label);
        assertTrue(new PageInfo(file).valid);
        file.close();

        // the last histogram is kept in the project and shown again in a later session
        project();
        HistogramBuilder b = builder();
        // With latest cleared, getLatest has to read the saved histogram back from the project.
        HistogramBuilder.latest = null;
        assertArrayEquals(b.histogram.values, HistogramBuilder.getLatest().histogram.values);
    }

    @Test
    void binsTracesAlongDirectionBySide() throws Exception {
        AppContext2 context = project();
        // The source sits at the origin; the receivers at 15, -5 (3 north), 25 and -12 along x.
        store(context.getDataSource(), "source", new String[] { "source_id", "x", "y" }, new double[][] { { 1, 0, 0 } });
        store(context.getDataSource(), "receiver", new String[] { "receiver_id", "x", "y" },
                new double[][] { { 1, 15, 0 }, { 2, -5, 3 }, { 3, 25, 0 }, { 4, -12, 0 } });
        context.refresh();
        // signed offsets: the negative one is binned by its size
        traces(context, new String[] { "offset", "source_id", "receiver_id" },
                new float[][] { { 15, 1, 1 }, { -5, 1, 2 }, { 25, 1, 3 }, { 12, 1, 4 } });
        DataModel model = new DataModel();
        model.build(0, 10, true);
        AngularHistogram h = model.histogram;
        assertEquals(6, h.bins.size(), "3 bins of 10 up to 25, each split in two");
        int[] counts = new int[6];
        for (int i = 0; i < 6; i++)
            counts[i] = h.bins.get(i).index;
        assertArrayEquals(new int[] { 0, 1, 1, 1, 1, 0 }, counts);
        assertEquals(1, h.bins.get(1).values[0], "receiver behind the source: the negative side");
        assertEquals(-1, h.bins.get(3).count);
        assertEquals(6, model.rows.getRowCount());
    }

    @Test
    void addsRadiusBoundsToStationTables() throws Exception {
        AppContext2 context = project();
        String[] columns = { "depth1", "velocity0", "velocity1", "weight1" };
        // The second row has velocity1 0, so it has no radius bounds.
        double[][] rows = { { 100, 1000, 3000, 1 }, { 100, 1000, 0, 1 } };
        store(context.getDataSource(), "source", columns, rows);
        store(context.getDataSource(), "receiver", columns, rows);
        context.refresh();
        DerivedColumnCalculator.processDatasets();
        DataTable source = context.getPrimaryTable();
        int upper = source.getColumnIndex("upper_radius"), lower = source.getColumnIndex("lower_radius");
        assertEquals(1000.0, source.getDouble(0, upper), 0.01);
        assertEquals(10.50, source.getDouble(0, lower), 0.01);
        assertTrue(source.isMissing(1, upper), "no second velocity: no bounds (was 0/0)");
        // The new columns must also reach the database, not just the table in memory.
        DataTable stored = context.getDataSource().query("receiver", "SELECT upper_radius FROM receiver",
                ConfigConstants.TABLE_TYPE);
        assertEquals(1000.0, stored.getDouble(0, 0), 0.01);
    }

    /**
     * A monitor that ignores all progress and messages.
     */
    static ProgressMonitor monitor() {
        return new ProgressMonitor() {
            public void setProgress(double percent) {
            }

            public void setMessage(String message) {
            }
        };
    }

    @Test
    void computesAndStoresMoveoutTrend() throws Exception {
        AppContext2 context = project();
        float[][] rows = new float[3000][];
        for (int i = 0; i < rows.length; i++) {
            int bin = i % 3; // offsets 150, 450, 750: velocities 1000, 1500, 2000 (+-20)
            // Positions spread over a 400 m square; velocity alternates 20 above and below its
            // bin's value.
            rows[i] = new float[] { i % 400, (i * 7) % 400, 150 + 300 * bin, 1000 + 500 * bin + (i % 2 == 0 ? 20 : -20) };
        }
        traces(context, new String[] { "x", "y", "offset", "velocity" }, rows);
        GridTrendAnalyzer task = new GridTrendAnalyzer();
        assertTrue(task.execute(monitor()), task.errorMessage);
        PathSettings trend = context.getMoveoutTrend();
        assertEquals(300.0, trend.correctionAt(100, 100, 450f, true), 0.5, "1000 * 450 / 1500 ms");
        PathSettings again = new PathSettings();
        again.load(FileUtil.getParent(context.getDataTable().getFileName()));
        assertEquals(0.375, again.correctionAt(0, 0, 750f, false), 0.001, "750 / 2000 s");

        // fewer than 3000 picks in the busiest cell: the task fails
        context.getDataTable().setFloat(0, 3, 0f);
        GridTrendAnalyzer few = new GridTrendAnalyzer();
        assertFalse(few.execute(monitor()));
        assertNotNull(few.errorMessage);
    }

    static InputEvent press(JPanel panel, Viewport view, int x, int y, int clicks) {
        MouseEvent e = new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, clicks, false, MouseEvent.BUTTON1);
        return new InputEvent(EventType.MousePressed, e, view);
    }

    @Test
    void digitisesPathInDataUnitsWithCorrections() {
        Viewport view = new Viewport();
        view.fit(0, 1000, 0, 1000, 1024, 1024, true, false); // pixel = data + 12
        PolylineDrawer drawer = new PolylineDrawer();
        drawer.settings = new PathSettings();
        drawer.settings.linearCorrection = true;
        drawer.settings.correctionScale = 1000;
        drawer.settings.pointCorrection = true;
        drawer.settings.setLocation(0, 0);
        drawer.settings.setPoints(1, new float[] { 100 }, new float[] { 2000 });
        final int[] heard = new int[1];
        drawer.addListener(new ValueListener() {
            public void onChange(Object source, Object value) {
                heard[0]++;
            }
        });
        JPanel panel = new JPanel();
        // A press at pixel (100, 50) maps to data x 88, y 38.
        drawer.handleInput(press(panel, view, 100, 50, 1));
        drawer.handleInput(press(panel, view, 300, 80, 1));
        // A double click at the last point ends the path without adding a third point.
        drawer.handleInput(press(panel, view, 300, 80, 2));
        assertEquals(2, drawer.segmentCount);
        assertEquals(88f, drawer.pathX[0], 0.01f);
        assertEquals(288f, drawer.pathX[1], 0.01f);
        // y 38 + linear 88 + trend 1000 * 88 / 2000
        assertEquals(38f + 88f + 44f, drawer.pathValues[0], 0.01f);
        // The listener hears once, when the path is finished.
        assertEquals(1, heard[0]);
    }
}
