import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Pipeline sources and sinks, synthetic gathers, the pad locator. */
class PipelineSourcesTest {

    @TempDir
    File dir;

    /** A big-endian IEEE SEG-Y file of 3 traces x 10 samples at 4 ms; trace t has offset (byte 36) 100 (t + 1). */
    File segy(String name) throws Exception {
        // 3600 bytes are the SEG-Y textual and binary file headers; each trace is a 240-byte
        // header plus 10 four-byte samples, which makes 280. ByteBuffer is big-endian by default,
        // as SEG-Y requires.
        ByteBuffer b = ByteBuffer.allocate(3600 + 3 * 280);
        // Zero-based SEG-Y binary header fields: sample interval in microseconds (4000 is 4 ms),
        // samples per trace (10), and format code 5 (IEEE float).
        b.putShort(3216, (short) 4000).putShort(3220, (short) 10).putShort(3224, (short) 5);
        for (int t = 0; t < 3; t++)
            b.putInt(3600 + t * 280 + 36, 100 * (t + 1));
        File f = new File(dir, name);
        Files.write(f.toPath(), b.array());
        return f;
    }

    /** The default header model, as FileScanner's model file. */
    void model() {
        AppConstants model = new AppConstants();
        model.initialize();
        model.create(new File(dir, "m.mdl").getPath());
        UserPreferences.putString("scanner.model", model.getPath());
    }

    @Test
    void streamsSegyFilesInBatchesTaggedWithTheFile() throws Exception {
        model();
        UserPreferences.putList("scanner.files", new ArrayList<String>(Arrays.asList(segy("a.sgy").getPath(), segy("b.sgy").getPath())));
        FileScanner scanner = new FileScanner();
        assertTrue(scanner.isConfigured());
        for (String file : new String[] { "a.sgy", "b.sgy" }) {
            assertTrue(scanner.hasNext());
            assertEquals("SEG-Y files, file: " + file, scanner.getStatus());
            DataSheet batch = scanner.next();
            assertEquals(3, batch.getRecordCount());
            assertEquals(300, batch.getRecord(2).getValues().getInt(batch.getSchema().findColumn("trace", "offset")));
            assertEquals(10, batch.getRecord(2).getSamples().size());
        }
        assertEquals(100, scanner.getProgress(), 1e-9);
        assertFalse(scanner.hasNext());
    }

    @Test
    void writesOneHeaderFieldPerTraceToATextFileAfterTheInput() throws Exception {
        model();
        File a = segy("a.sgy");
        UserPreferences.putList("scanner.files", new ArrayList<String>(Arrays.asList(a.getPath())));
        DataFileExporter exporter = new DataFileExporter();
        exporter.setOutputSuffix("offset");
        BitArray flow = new BitArray();
        flow.add(new FileScanner());
        flow.add(exporter);
        PipelineRunner runner = new PipelineRunner();
        runner.setStages(flow);
        assertTrue(runner.execute(new PluginFrameworkTest.Monitor()), runner.errorMessage);
        // The output is named after the input path plus "." and the suffix, with one line per
        // trace.
        assertEquals(Arrays.asList("100", "200", "300"), Files.readAllLines(new File(a.getPath() + ".offset").toPath()));
        exporter.reset();
    }

    @Test
    void exportsEachSheetToAWorkspaceItem() throws Exception {
        AppContext2 context = AppContext2.getInstance();
        context.setProject(new File(dir, "p").getPath());
        DataSheet sheet = new DataSheet();
        int offset = sheet.getSchema().addColumn("trace", "offset", ValueType.Int);
        for (int t = 0; t < 3; t++)
            sheet.addRecord().getValues().setInt(offset, 100 * t);
        TextParamPanel sink = new TextParamPanel();
        sink.setParam("out1");
        sink.process(sheet);
        sink.process(sheet);
        context.getWorkspace().load("out1", false);
        FileTable item = context.getWorkspace().getGrid();
        assertEquals(6, item.getRowCount());
        // Two calls append rather than replace, so there are 6 rows. Row 5 is the third record of
        // the second sheet, with offset 200. The column name joins group and field with "_".
        assertEquals(200, item.getDouble(5, item.getColumnIndex("trace_offset")), 1e-9);
    }

    @Test
    void makesSyntheticReceiverGathersAlongALine() throws Exception {
        InterferenceSimulation simulation = new InterferenceSimulation();
        simulation.createPanel();
        simulation.primaryLimitField.setText("10000");
        simulation.rangeField.setText("500");
        simulation.resolutionField.setText("2000");
        assertTrue(simulation.isConfigured());
        assertEquals(201, simulation.params.points.getRowCount());
        assertEquals(200, simulation.params.profile.getRowCount());
        assertTrue(simulation.hasNext());
        DataSheet gather = simulation.next();
        assertEquals(11, gather.getRecordCount());
        ColumnData trace = gather.getRecord(0).getSamples();
        assertEquals(500, trace.size());
        assertEquals(4, trace.getInterval(), 0);
        assertEquals(25, gather.getRecord(0).getValues().getDouble(gather.getSchema().findColumn("receiver", "x")), 0);
        float[] v = new float[500];
        trace.read(v);
        int peak = 0;
        // Only the first 50 samples (200 ms) are searched for the direct wave.
        for (int i = 0; i < 50; i++)
            peak = v[i] > v[peak] ? i : peak;
        // 25 m at 1000 m/s takes 25 ms, which is sample 6.25 at 4 ms. That allows a peak at sample
        // 5 to 7.
        assertTrue(peak >= 5 && peak <= 7, "direct wave at 25 m / 1000 m/s = 25 ms, found sample " + peak);
    }

    @Test
    void entersTheSimulationParameters() {
        SimulationParams params = new SimulationParams();
        SimulationParamsPanel page = new SimulationParamsPanel(params);
        // Index 1 is the fixed-depth mode, as the assert on params.mode shows.
        page.unitCombo.setSelectedIndex(1);
        page.depthField.setText("100");
        page.depthLimitField.setText("500");
        page.elevationField.setText("20");
        // The typed values reach params only on onHide.
        page.onHide();
        assertEquals(HeightMode.FixedDepth, params.mode);
        assertEquals(100, params.depth, 0);
        assertEquals(500, params.depthLimit, 0);
        assertEquals(20, params.elevation, 0);
        assertTrue(page.depthPanel.isVisible());
        assertFalse(page.elevationPanel.isVisible());
    }

    @Test
    void relocatesAPadToThePeakOfAMapLayer() throws Exception {
        AppContext2 context = AppContext2.getInstance();
        context.setProject(new File(dir, "p").getPath());
        ArrayList<double[]> nodes = new ArrayList<double[]>();
        for (int x = 900; x <= 1100; x += 10)
            for (int y = 900; y <= 1100; y += 10)
                nodes.add(new double[] { x, y, 100 * Math.exp(-((x - 1030) * (x - 1030) + (y - 980) * (y - 980)) / 2500.0) });
        GriddingTest.store(context, GriddingTest.table("map_grid", new String[] { "x", "y", "quality" }, nodes.toArray(new double[0][])));
        DataSheet pad = new DataSheet();
        ParamStore s = pad.getSchema();
        int[] f = { s.addColumn("source", "x", ValueType.Double), s.addColumn("source", "y", ValueType.Double),
                s.addColumn("receiver", "x", ValueType.Double), s.addColumn("receiver", "y", ValueType.Double) };
        // All traces share the source at (1000, 1000). Receivers sit at x 3000 and y 900, 1000 and
        // 1100.
        for (int t = 0; t < 3; t++) {
            Row row = pad.addRecord().getValues();
            row.setDouble(f[0], 1000);
            row.setDouble(f[1], 1000);
            row.setDouble(f[2], 3000);
            row.setDouble(f[3], 900 + 100 * t);
        }
        LocatorOperation locator = new LocatorOperation();
        assertTrue(locator.isReady());
        assertTrue(locator.tryLocate(pad), locator.errorMessage);
        assertTrue(Math.hypot(pad.resultX - 1030, pad.resultY - 980) < 15, pad.resultX + ", " + pad.resultY);
        // Locating sets resultX/resultY on the sheet and leaves the trace positions unchanged.
        assertEquals(1000, pad.getRecord(0).getValues().getDouble(f[0]), 0);
        assertFalse(locator.tryLocate(new DataSheet()));
        assertEquals("The pad has no traces.", locator.errorMessage);
    }

    @Test
    void aSourceWithoutSegyInputOrAPadWithoutPositionsFailsWithAMessage() throws Exception {
        File text = new File(dir, "notes.sgy");
        Files.write(text.toPath(), "not a SEG-Y file".getBytes());
        UserPreferences.putList("scanner.files", new ArrayList<String>(Arrays.asList(text.getPath())));
        BitArray flow = new BitArray();
        flow.add(new FileScanner());
        PipelineRunner runner = new PipelineRunner();
        runner.setStages(flow);
        assertFalse(runner.execute(new PluginFrameworkTest.Monitor()));
        // A file that yields no traces gets the same message as a flow whose first step is not a
        // source.
        assertEquals("The source has no input.", runner.errorMessage);
        DataSheet pad = new DataSheet();
        pad.getSchema().addColumn("source", "x", ValueType.Double);
        pad.addRecord();
        LocatorOperation locator = new LocatorOperation();
        assertFalse(locator.tryLocate(pad));
        assertEquals("The traces have no source and receiver positions.", locator.errorMessage);
    }
}
