import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import javax.swing.JProgressBar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Line profiles and profile views (the profile fit of two scans is tested in VelocityAnalysisTest). */
class LineProfileTest {

    @TempDir
    File dir;

    /** Opens a project whose traces have 10 samples. */
    AppContext2 project(String name) throws Exception {
        AppContext2 context = AppContext2.getInstance();
        context.setProject(new File(dir, name).getPath());
        FileTable traces = context.getDataTable();
        // This appends one trace row whose sample count is 10, the length the gathers below use.
        traces.setInt(traces.appendRow(), traces.addColumn("samples", ValueType.Int), 10);
        return context;
    }

    /** A project table with columns x, y and the given fields, one row per point. */
    static void store(TableStore db, String name, String[] fields, double[][] rows) throws Exception {
        ArrayRecordBuffer t = new ArrayRecordBuffer();
        t.setName(name);
        String[] columns = new String[fields.length + 2];
        columns[0] = "x";
        columns[1] = "y";
        System.arraycopy(fields, 0, columns, 2, fields.length);
        for (String c : columns)
            t.addColumn(c, ValueType.Double);
        for (double[] row : rows) {
            int r = t.appendRow();
            // Values fill the columns in order: x, y, then the fields.
            for (int c = 0; c < row.length; c++)
                t.setDouble(r, c, row[c]);
        }
        for (String c : columns)
            db.updateColumn(t, c);
    }

    /** A gather of traces at the x positions on y = 0, with location i and samples i+1 (interval 4). */
    static DataSheet gather(double... xs) {
        DataSheet sheet = new DataSheet();
        ParamStore s = sheet.getSchema();
        int x = s.addColumn("trace", "x", ValueType.Double), y = s.addColumn("trace", "y", ValueType.Double);
        int offset = s.addColumn("trace", "offset", ValueType.Double), location = s.addColumn("trace", "location", ValueType.Int);
        s.addColumn("trace", "ffid", ValueType.Int);
        s.addColumn("trace", "channel", ValueType.Int);
        for (int i = 0; i < xs.length; i++) {
            TraceRecord r = sheet.addRecord();
            r.getValues().setDouble(x, xs[i]);
            r.getValues().setDouble(y, 0);
            r.getValues().setDouble(offset, 100);
            r.getValues().setInt(location, i);
            float[] samples = new float[10];
            for (int k = 0; k < 10; k++)
                samples[k] = (i + 1) * (k % 2 == 0 ? 1 : -1);
            r.getSamples().write(samples, 10);
            r.getSamples().setInterval(4);
        }
        return sheet;
    }

    /** A profile (0,0)-(100,0), spacing 50, radius 20, with 6 traces collected and saved. */
    LineProfile collected(String base) throws Exception {
        // This gives points at x 0, 50 and 100. A radius of 20 takes two traces for each: 0 and
        // 10, 45 and 55, 95 and 100.
        LineProfile profile = new LineProfile(base, 0, 0, 100, 0, 50, 20);
        profile.extractSamples(gather(0, 10, 45, 55, 95, 100));
        profile.save();
        return profile;
    }

    @Test
    void createsProfileAndCollectsNearbyTraces() throws Exception {
        project("p160");
        String base = new File(dir, "profiles/L1000").getPath();
        collected(base);
        LineProfile profile = new LineProfile(base);
        assertEquals(3, profile.getPointCount());
        assertEquals(100, profile.getEndX(), 1e-9);
        assertEquals(6, profile.getTraceCount());
        assertEquals(3, new File(base).list(new java.io.FilenameFilter() {
            public boolean accept(File d, String n) {
                return n.startsWith("point");
            }
        }).length);
    }

    @Test
    void loadsPointRebuildsArchiveBuildsGridsAndBandTables() throws Exception {
        AppContext2 context = project("p161");
        String base = new File(dir, "profiles/L1000").getPath();
        collected(base);
        new LineProfile(base).save(); // reopened and saved before its points are loaded
        LineProfile profile = new LineProfile(base);
        DataSheet sheet = new DataSheet();
        profile.loadPoint(1, sheet);
        // Point 1 holds the traces at 45 and 55; record 1 is the one at 55, with location 3.
        assertEquals(2, sheet.getRecordCount());
        float[] samples = new float[10];
        sheet.getRecord(1).getSamples().read(samples);
        assertEquals(-4, samples[1], 1e-3);
        assertEquals(3, sheet.getRecord(1).getValues().getInt(sheet.getSchema().findColumn("trace", "location")));

        profile.loadWithProgress(2.0, new JProgressBar());
        assertTrue(profile.getQuality().isValid());
        assertFalse(profile.needsRefresh(2.0));
        assertTrue(profile.needsRefresh(3.0));

        // picks of points 0 and 2 on an axis of 5 samples from 0 to 40; point 1 takes its nearest neighbour's
        new File(profile.getDataDir()).mkdirs();
        try (FileWriter w = new FileWriter(new File(profile.getDataDir(), "header.txt"))) {
            // The axis positions are 0, 10, 20, 30 and 40.
            w.write("count=5\nstart=0\nend=40\n");
        }
        try (FileWriter w = new FileWriter(new File(profile.getDataDir(), "picks.csv"))) {
            w.write("point,position,value\n0,0,1000\n0,40,2000\n2,10,3000\n");
        }
        profile = new LineProfile(base);
        ProfileGrid grid = profile.buildGrid();
        assertEquals(3, grid.values.length);
        // Index 2 (position 20) lies midway between the picks 1000 and 2000, giving 1500.
        assertEquals(1500, grid.values[0][2], 1e-3);
        assertEquals(1000, grid.values[1][0], 1e-3);
        // Point 2's single pick at position 10 also fills position 40.
        assertEquals(3000, grid.values[2][4], 1e-3);
        // Only points 0 and 2 have picks.
        assertEquals(2, profile.getProfiles().getPickedCount());

        store(context.getDataSource(), "measurements", new String[] { "depth1", "velocity0", "velocity1" },
                new double[][] { { 0, 0, 8, 500, 2000 } });
        context.getWorkspace().getModel().update();
        profile.setProject(context.getWorkspace().getModel());
        ProfileGrid depth = profile.buildDistanceGrid();
        assertEquals(500, depth.values[0][0], 1e-3);
        assertEquals(2000, depth.values[0][9], 1e-3);

        profile.exportBand("band", gather(1, 2, 3), 1.5f, 3, 0);
        DataSheet band = profile.loadTable("band");
        assertEquals(2, band.getRecordCount());
        assertEquals(50, band.getRecord(1).getValues().getDouble(band.getSchema().findColumn("trace", "x")), 1e-9);
    }

    @Test
    void managesFolderOfProfiles() throws Exception {
        project("p162");
        File folder = new File(dir, "profiles");
        new LineProfile(new File(folder, "L1000").getPath(), 0, 0, 100, 0, 50, 20).save();
        new LineProfile(new File(folder, "L1001").getPath(), 0, 100, 100, 100, 50, 20).save();
        SceneFolder scene = new SceneFolder(folder.getPath());
        assertEquals("[L1000, L1001]", scene.getNames().toString());
        // With L1000 and L1001 taken, the next free name is L1002.
        assertEquals("L1002", scene.nextFreeName());
        assertTrue(scene.isValidName("L2000"));
        // Point (5, 1) lies nearest the line on y = 0.
        assertTrue(scene.findNearest(5, 1).getBaseName().endsWith("L1000"));

        PlotPanel map = new PlotPanel(true);
        map.getSession().addLayer(scene, 0);
        map.setSize(200, 200);
        map.getSession().refresh();
        BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        map.paint(g);
        Viewport v = map.getSession().viewport;
        // Model point (50, 0), on L1000, maps to pixel x = 50·scale + offset and y = offset. The
        // line is drawn there in black.
        assertEquals(Color.BLACK.getRGB(), img.getRGB((int) (50 * v.getScaleX() + v.getOffsetX()), (int) v.getOffsetY()));
    }

    @Test
    void computesDepthAndVelocitySectionAlongLine() throws Exception {
        AppContext2 context = project("p164");
        store(context.getDataSource(), "measurements", new String[] { "depth0", "depth1", "velocity0", "velocity1" },
                new double[][] { { 0, 0, 0, 10, 500, 2000 }, { 500, 0, 0, 20, 600, 2100 }, { 1000, 0, 0, 30, 700, 2200 } });
        context.getWorkspace().getModel().update();
        FieldLayer layer = new FieldLayer();
        layer.setBounds(0, 0, 1000, 0);
        assertTrue(layer.computed);
        assertEquals(1, layer.maxIndex);
        // 200 samples over x 0 to 1000 lie about 5.03 apart. Sample 100 is near x 502.5, where
        // depth1 is about 20.05.
        assertEquals(200, layer.depthValues[1].length);
        assertEquals(10, layer.depthValues[1][0], 0.01);
        assertEquals(20, layer.depthValues[1][100], 0.1);
        // The last sample lies at x 1000, the third measurement.
        assertEquals(2200, layer.velocityValues[1][199], 0.01);
    }

    @Test
    void dragsLineAndBuildsVerticalProfile() throws Exception {
        AppContext2 context = project("p165");
        double[][] points = { { 0, 0, 10 }, { 100, 0, 20 }, { 0, 100, 20 }, { 100, 100, 30 } };
        store(context.getDataSource(), "source", new String[] { "depth1" }, points);
        store(context.getDataSource(), "receiver", new String[] { "depth1" }, points);
        context.refresh();
        VerticalProfileWidget widget = new VerticalProfileWidget();
        widget.selectionArea.startModelX = 0;
        widget.selectionArea.startModelY = 0;
        widget.selectionArea.endModelX = 100;
        widget.selectionArea.endModelY = 100;
        widget.onChange(widget.selectionArea, null);
        assertEquals(200, widget.profileTable.getRowCount());
        int depth = widget.profileTable.getColumnIndex("depth1");
        // Sample 100 of the diagonal is near (50.25, 50.25), where the corner depths 10, 20, 20
        // and 30 blend to about 20.05.
        assertEquals(20, widget.profileTable.getDouble(100, depth), 0.1);
        // The ends of the diagonal approach the corner depths 10 and 30.
        assertTrue(widget.profileTable.getDouble(0, depth) < 16);
        assertTrue(widget.profileTable.getDouble(199, depth) > 24);
        assertEquals("[depth1]", Analyzer.getFieldNames().toString());
    }

    @Test
    void refusesForeignIndexAndDamagedPointFile() throws Exception {
        project("bad");
        File other = new File(dir, "profiles/other");
        other.mkdirs();
        try (FileWriter w = new FileWriter(new File(other, "profile.idx"))) {
            w.write("not a profile");
        }
        // An index file that does not hold a profile makes opening throw.
        assertThrows(Exception.class, () -> new LineProfile(other.getPath()));
        String base = new File(dir, "profiles/L1000").getPath();
        collected(base);
        try (java.io.RandomAccessFile f = new java.io.RandomAccessFile(new File(base, "point0001.dat"), "rw")) {
            // Cutting two bytes off point 1's file makes loading that point throw.
            f.setLength(f.length() - 2);
        }
        assertThrows(Exception.class, () -> new LineProfile(base).loadPoint(1, new DataSheet()));
    }
}
