import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.function.Consumer;

import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Per-row rules, lookups and grid cells. */
class RuleFrameworkTest {

    /**
     * Each test gets a fresh folder, so the project and tables of one test never reach the next.
     */
    @TempDir
    File dir;

    /** A table t in dir with Float columns named in names, one row per value row. */
    FileTable table(String[] names, float[][] rows) throws Exception {
        return fill(new FileTable(dir.getPath(), "t"), names, rows);
    }

    /**
     * Columns are added in the order of names, so r[c] lands in column c; a row shorter than names
     * leaves its last columns unset. t is returned so a caller can chain commit().
     */
    static <T extends ArrayRecordBuffer> T fill(T t, String[] names, float[][] rows) throws Exception {
        for (String n : names)
            t.addColumn(n, ValueType.Float);
        for (float[] r : rows) {
            int row = t.appendRow();
            for (int c = 0; c < r.length; c++)
                t.setFloat(row, c, r[c]);
        }
        return t;
    }

    /** Opens a project in dir whose trace table holds the rows (Float columns), saved. */
    AppContext2 project(String[] names, float[][] rows) throws Exception {
        AppContext2 context = AppContext2.getInstance();
        context.setProject(new File(dir, "p").getPath());
        // commit() saves the trace table, which click reads back from its file.
        fill(context.getDataTable(), names, rows).commit();
        return context;
    }

    /** Clicks the Tables → Rules item, answers its dialog with the field texts; the trace table as saved. */
    FileTable click(JMenuItem item, final String... fields) throws Exception {
        // The handlers are registered before the click because the item opens a modal dialog.
        // Fields are set in dialog order, so a shorter list leaves the later fields as they are.
        TableDialogsTest.when(FieldInputDialog.class, new Consumer<FieldInputDialog>() {
            public void accept(FieldInputDialog d) {
                for (int i = 0; i < fields.length; i++)
                    d.fields.get(i).setText(fields[i]);
                d.okButton.doClick();
            }
        });
        // a failed task keeps its progress dialog open: close it (the runner then waits for the task)
        TableDialogsTest.when(DownloadPanel.class, new Consumer<DownloadPanel>() {
            public void accept(DownloadPanel p) {
                SwingUtilities.getWindowAncestor(p).dispose();
            }
        });
        item.doClick();
        // A fresh FileTable on the same path shows what the task wrote to disk, not the copy in
        // memory.
        return new FileTable(AppContext2.getInstance().getDataTable().path, AppContext2.TRACE_TABLE);
    }

    @Test
    void copiesAColumnFromTheRulesMenu() throws Exception {
        project(new String[] { "v", "w" }, new float[][] { { 1.5f, 0 }, { 2.5f, 0 }, { -9999, 0 } });
        // Only 2.5 reaches w; the 1.5 row and the -9999 row leave it at 0.
        assertEquals("[0.0, 2.5, 0.0]", column(click(new TablesMenu(new JMenuBar()).thresholdItem, "v", "w", "2", ""), 1));
    }

    @Test
    void fillsAColumnFromAKeyTableOfTheRulesMenu() throws Exception {
        AppContext2 context = project(new String[] { "line", "station", "v" }, new float[][] { { 7, 1, -9999 }, { 7, 2, -9999 }, { 7, 3, -9999 } });
        ArrayRecordBuffer keys = new ArrayRecordBuffer();
        keys.setName("keys");
        fill(keys, new String[] { "line", "station", "value" }, new float[][] { { 7, 1, 10 }, { 7, 3, 30 } });
        // The key table has to be in the data source for the dialog to find it by the name "keys".
        for (String c : new String[] { "line", "station", "value" })
            context.getDataSource().updateColumn(keys, c);
        // Station 2 has no key row, so it keeps -9999.
        assertEquals("[10.0, -9999.0, 30.0]", column(click(new TablesMenu(new JMenuBar()).keyedItem, "v", "keys", "value"), 2));
    }

    @Test
    void removesTrendOutliersFromTheRulesMenu() throws Exception {
        project(new String[] { "x", "v" }, new float[][] { { 0, 10 }, { 1, 11 }, { 2, 50 }, { 3, 12 } });
        // 50 lies far off the run 10, 11, 12 and is set to -9999, while its neighbours stay.
        assertEquals("[10.0, 11.0, -9999.0, 12.0]", column(click(new TablesMenu(new JMenuBar()).outlierItem, "v", "5", "1"), 1));
    }

    @Test
    void removalFilterCountsTheValuesBeyondTheToleranceOfTheLocalMedian() throws Exception {
        FileTable t = table(new String[] { "x", "v" }, new float[][] { { 0, 10 }, { 1, 11 }, { 2, 50 }, { 3, 12 } });
        RemovalFilterRule rule = new RemovalFilterRule(t, "v");
        rule.checkDistance = true;
        rule.trend = new Trend(t, 0, 1, 5);
        rule.range = 1;
        rule.runPass(t, null);
        assertEquals(1, rule.removedCount);
        assertEquals(-9999f, t.getFloat(2, 1));
        // 12 stays even though 50 is among its neighbours.
        assertEquals(12f, t.getFloat(3, 1));
    }

    @Test
    void removalWithoutTrendPointsKillsOnLossOnly() throws Exception {
        FileTable t = table(new String[] { "x", "v" }, new float[][] { { 0, 10 }, { 100, 11 } });
        FileTable ref = table(new String[] { "x", "v" }, new float[][] { { 0, 10 } });
        RemovalFilterRule rule = new RemovalFilterRule(t, "v");
        // The trend comes from ref, whose only point, at x=0, is far from the row at x=100.
        rule.trend = new Trend(ref, 0, 1, 5);
        rule.range = 1;
        rule.runPass(t, null);
        // Without killOnLoss, a row with no trend points near it is kept.
        assertEquals(0, rule.removedCount);
        rule.killOnLoss = true;
        rule.runPass(t, null);
        // With it, that row is set to -9999 and the row at x=0 keeps its value.
        assertEquals(-9999f, t.getFloat(1, 1));
        assertEquals(10f, t.getFloat(0, 1));
    }

    @Test
    void visitsWholeCellsRowsAndRanges() {
        PageTable<GridCell> grid = new PageTable<GridCell>();
        for (int i = 0; i < 2; i++)
            for (int j = 0; j < 2; j++)
                grid.put(new GridCell(i + j, 2 * i, 2 * j, 2 * i + 1, 2 * j + 1), i, j);
        final int[] counts = new int[3];
        CellVisitor v = new CellVisitor() {
            public void visitCellRange(GridCell cell, int minIndex, int maxIndex) {
                counts[2] += maxIndex - minIndex + 1;
            }

            public void visitCellRow(GridCell cell, int index) {
                counts[1]++;
            }

            public void visitCell(GridCell cell) {
                counts[0]++;
            }
        };
        for (GridCell c : grid.values())
            c.accept(v);
        // 4 cells, 2 rows each, 2 indices per row: 4, 8 and 16 visits.
        assertArrayEquals(new int[] { 4, 8, 16 }, counts);
        assertTrue(grid.get(1, 0).contains(3, 1));
        // Cell (1, 0) covers 2..3 by 0..1, so (3, 1) is inside and (1, 1) is not.
        assertFalse(grid.get(1, 0).contains(1, 1));
    }

    @Test
    void thresholdRuleCopiesOnlyWhereTheRangeEntriesPass() throws Exception {
        FileTable t = table(new String[] { "id", "v", "w" }, new float[][] { { 1, 1.5f, 0 }, { 2, 2.5f, 0 }, { 3, -9999, 0 } });
        new ThresholdRule(t, "v", "w", false, 0, true, 0, 2).runPass(t, null);
        assertEquals("[0.0, 2.5, 0.0]", column(t, 2));
        // a range entry on the primary value ("table"/"value") keeps 2.5 out of [3, 10]
        t.setFloat(1, 2, 0);
        ThresholdRule rule = new ThresholdRule(t, "v", "w", false, 0, true, 0, 2);
        rule.addEntry("table", "value", 3, 10);
        rule.runPass(t, null);
        assertEquals("[0.0, 0.0, 0.0]", column(t, 2));
        int d = t.addColumn("d", ValueType.Double);   // a Double source column is read too
        t.setDouble(1, d, 2.5);
        new ThresholdRule(t, "d", "w", false, 0, true, 0, 2).runPass(t, null);
        assertEquals("[0.0, 2.5, 0.0]", column(t, 2));
    }

    @Test
    void valueBindingFillsFromKeyedBinsAndGridCells() throws Exception {
        AppContext2 context = AppContext2.getInstance();
        context.setProject(new File(dir, "p").getPath());
        FileTable t = context.getDataTable();
        for (String n : new String[] { "line", "station", "v", "x", "y" })
            t.addColumn(n, ValueType.Float);
        for (int i = 0; i < 3; i++) {
            int r = t.appendRow();
            t.setFloat(r, 0, 7);
            t.setFloat(r, 1, i + 1);
            t.setFloat(r, 2, -9999);
            t.setFloat(r, 3, 100 * i);
            t.setFloat(r, 4, 0);
        }
        FloatIndexTable keys = new FloatIndexTable(7);
        keys.add(1, 10f);
        keys.add(3, 30f);
        PageTable<FloatIndexTable> bins = new PageTable<FloatIndexTable>();
        bins.put(keys, 7);
        new ValueBinding(null, t, bins, "v").runPass(t, null);
        assertEquals("[10.0, -9999.0, 30.0]", column(t, 2));
        // grid: cells of 100 m, the cell at x=100 gives 5 to the unset row
        PageTable<GridCell> cells = new PageTable<GridCell>();
        cells.put(new GridCell(5f, 1, 0, 1, 0), 1, 0);
        // At scale 0.01, x values 0, 100 and 200 fall in cells 0, 1 and 2. Only cell (1, 0)
        // exists, so rows 0 and 2 keep their keyed values.
        new ValueBinding(null, 0.01, t, cells, "v").runPass(t, null);
        assertEquals("[10.0, 5.0, 30.0]", column(t, 2));
    }

    static String column(FileTable t, int c) throws Exception {
        float[] v = new float[t.getRowCount()];
        for (int r = 0; r < v.length; r++)
            v[r] = t.getFloat(r, c);
        // Arrays.toString gives a form like "[0.0, 2.5, 0.0]", so a whole column is checked in one
        // assertion.
        return java.util.Arrays.toString(v);
    }
}
