import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Survey geometry and the project context. */
class ContextGeometryTest {

    @TempDir
    File dir;

    String path(String name) {
        return new File(dir, name).getPath();
    }

    /** A project folder holding a line axis (a line project) or not (a grid), opened in AppContext2. */
    AppContext2 open(String name, boolean line) {
        new File(dir, name).mkdirs();
        if (line) {
            GridTransform axis = new GridTransform();
            axis.setSpacing(25);
            axis.saveSettings(path(name + "/" + AppContext2.LINE_FILE));
        }
        AppContext2 context = AppContext2.getInstance();
        context.setProject(path(name));
        return context;
    }

    @Test
    void convertsGridAndWorldWithRotation() throws Exception {
        ViewTransform t = new ViewTransform();
        t.setOffset(1000, 2000);
        t.setUnitSize(25, 25);
        t.setRotation(Math.toRadians(30));
        t.screenToWorld(4, 2);
        // Grid point (4, 2) maps to (100, 50) before rotation. At 30 degrees that gives x = 1000 +
        // 86.60 - 25 = 1061.60 and y = 2000 + 50 + 43.30 = 2093.30.
        double wx = t.lastWorldX, wy = t.lastWorldY, c = Math.cos(Math.toRadians(30)), s = 0.5;
        assertEquals(1000 + 100 * c - 50 * s, wx, 1e-6);
        assertEquals(2000 + 100 * s + 50 * c, wy, 1e-6);
        // The inverse transform must land back on column 4, row 2.
        t.transformWorld(wx, wy);
        assertEquals(4, t.gridCol);
        assertEquals(2, t.gridRow);
        t.includePoint(wx, wy);
        assertEquals(wx, t.worldX, 1e-6);
        assertEquals(wy, t.worldY, 1e-6);
        // The reloaded transform must reproduce the same world point, so offset, unit size and
        // rotation are all saved.
        t.saveSettings(path("grid.meta"));
        ViewTransform u = new ViewTransform();
        u.loadSettings(path("grid.meta"));
        u.screenToWorld(4, 2);
        assertEquals(wx, u.lastWorldX, 1e-6);
        assertEquals(wy, u.lastWorldY, 1e-6);
        // a binary save to a file that is already closed fails instead of returning as if saved
        java.io.RandomAccessFile raf = new java.io.RandomAccessFile(path("grid.bin"), "rw");
        raf.close();
        assertThrows(java.io.IOException.class, () -> t.save(raf));
    }

    @Test
    void binsPointsOnTheLineAxis() {
        GridTransform axis = new GridTransform();
        axis.setSpacing(25);
        // Position 61 falls in bin 2, and bin 3 lies at 3 * 25 = 75 along x.
        assertEquals(2, axis.indexAt(61, 3));
        assertEquals(75, axis.xAt(3), 1e-9);
        assertEquals(0, axis.yAt(3), 1e-9);
        axis.includePoint(61, 3);
        axis.includePoint(130, 0);
        // Min and max are bin positions, not raw inputs: 61 gives 50 and 130 gives 125.
        assertEquals(50, axis.getMin(), 1e-9);
        assertEquals(125, axis.getMax(), 1e-9);
        // A right angle turns the axis onto y, so after reloading, bin 3 sits at y = 75.
        axis.setAngle(Math.PI / 2);
        axis.saveSettings(path("line.meta"));
        GridTransform loaded = new GridTransform();
        loaded.loadSettings(path("line.meta"));
        assertEquals(75, loaded.yAt(3), 1e-9);
        assertEquals(25, loaded.getSpacing(), 1e-9);
    }

    @Test
    void loadSheetPlacesRecordsInTableAndGridMode() throws Exception {
        AppContext2 context = open("line", true);
        assertTrue(context.isLineProject());
        DataSheet sheet = new DataSheet();
        int station = sheet.getSchema().addColumn("trace", "station", ValueType.Int);
        for (int i = 0; i < 3; i++)
            sheet.addRecord().getValues().setInt(station, i);
        context.loadSheet(sheet, 1, false);
        int x = sheet.getSchema().findColumn("trace", "x"), y = sheet.getSchema().findColumn("trace", "y");
        assertNotEquals(x, y);
        // Station 2 at spacing 25 lands at x = 50 on the unrotated line.
        assertEquals(50, sheet.getRecord(2).getValues().getDouble(x), 1e-9);
        assertEquals(0, sheet.getRecord(2).getValues().getDouble(y), 1e-9);

        context = open("grid", false);
        assertFalse(context.isLineProject());
        context.getViewTransform().setOffset(1000, 2000);
        DataSheet grid = new DataSheet();
        int inline = grid.getSchema().addColumn("trace", "inline", ValueType.Int);
        int crossline = grid.getSchema().addColumn("trace", "crossline", ValueType.Int);
        grid.addRecord().getValues().setInt(inline, 4);
        grid.getRecord(0).getValues().setInt(crossline, 2);
        context.loadSheet(grid, 1, false);
        // Offsets 1000 and 2000 plus 100 and 50 for inline 4 and crossline 2 give 1100 and 2050.
        assertEquals(1100, grid.getRecord(0).getValues().getDouble(grid.getSchema().findColumn("trace", "x")), 1e-9);
        assertEquals(2050, grid.getRecord(0).getValues().getDouble(grid.getSchema().findColumn("trace", "y")), 1e-9);
    }

    @Test
    void signsTheTracesOfASortedGatherByStationPolarity() throws Exception {
        AppContext2 context = open("polarity", true);
        // Source 1 and receiver 7 are positive; source 2 and receiver 8 are negative.
        ProjectDatabaseTest.store(context.getDataSource(), "source", new int[] { 1, 2 }, new int[] { 1, -1 });
        ProjectDatabaseTest.store(context.getDataSource(), "receiver", new int[] { 7, 8 }, new int[] { 1, -1 });
        context.refresh();
        HistogramTrendTest.traces(context, new String[] { "ffid", "source_id", "receiver_id" },
                new float[][] { { 5, 1, 7 }, { 5, 1, 8 }, { 5, 2, 8 }, { 5, 2, 7 } });
        TraceSortTest.menu().importItem.doClick();
        DataSheet sheet = new DataSheet();
        context.loadSheet(sheet, 5, true);
        assertEquals(4, sheet.getRecordCount());
        // A record's key indexes the input order, so the check holds however the gather is sorted.
        int[] signs = { 1, -1, 1, -1 };
        int polarity = sheet.getSchema().findColumn("trace", "polarity");
        for (int i = 0; i < 4; i++) {
            TraceRecord r = sheet.getRecord(i);
            assertEquals(signs[r.key], r.getState().sign, "polarities (+,+), (+,-), (-,-), (-,+)");
            assertEquals(signs[r.key], r.getValues().getInt(polarity));
        }
        DataSheet halves = new DataSheet();
        int source = halves.getSchema().addColumn("source", "polarity", ValueType.Double);
        int receiver = halves.getSchema().addColumn("receiver", "polarity", ValueType.Double);
        halves.addRecord().getValues().setDouble(source, 0.4);
        halves.getRecord(0).getValues().setDouble(receiver, 0.5);
        SheetPositioner.applyOffsets(halves, false);
        assertEquals(1, halves.getRecord(0).getState().sign, "polarities 0.4 and 0.5 give a positive product");
        assertEquals(0.2, halves.getRecord(0).getValues().getDouble(halves.getSchema().findColumn("trace", "polarity")), 1e-6);
        halves.getRecord(0).getState().setSign(0);
        SheetPositioner.applyOffsets(halves, true);
        assertEquals(1, halves.getRecord(0).getState().sign, "a trace whose stations are not in the tables keeps its fields");
    }

    @Test
    void testsAzimuthAgainstSector() {
        AngleRange range = new AngleRange();
        range.set(Math.toRadians(45), Math.toRadians(30), false);
        assertTrue(range.contains(Math.toRadians(55)));
        // Width 30 around 45 spans 30 to 60 degrees.
        assertFalse(range.contains(Math.toRadians(70)));
        assertFalse(range.contains(Math.toRadians(235)));
        // Passing true also accepts the opposite sector: 235 degrees is 55 plus 180.
        range.set(Math.toRadians(45), Math.toRadians(30), true);
        assertTrue(range.contains(Math.toRadians(235)));
        range.set(0, 10, false);
        assertTrue(range.contains(Math.toRadians(89.99)), "a width above pi is cut to pi");
    }

    @Test
    void countsUpToTheLimit() {
        // With a limit of 3, a fourth increment leaves the count at 3.
        Counter counter = new Counter(new Workspace(), 3);
        for (int i = 0; i < 4; i++)
            counter.increment();
        assertEquals(3, counter.count);
    }
}
