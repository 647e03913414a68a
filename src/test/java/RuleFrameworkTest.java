import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** K09: per-row rules, lookups and grid cells. */
class RuleFrameworkTest {

    @TempDir
    File dir;

    /** A table t in dir with Float columns named in names, one row per value row. */
    DataTable2 table(String[] names, float[][] rows) throws Exception {
        DataTable2 t = new DataTable2(dir.getPath(), "t");
        for (String n : names)
            t.addColumn(n, ValueType.Float);
        for (float[] r : rows) {
            int row = t.appendRow();
            for (int c = 0; c < r.length; c++)
                t.setFloat(row, c, r[c]);
        }
        return t;
    }

    @Test
    void job58RemovesTrendOutliers() throws Exception {
        DataTable2 t = table(new String[] { "x", "v" }, new float[][] { { 0, 10 }, { 1, 11 }, { 2, 50 }, { 3, 12 } });
        RemovalFilterRule rule = new RemovalFilterRule(t, "v");
        rule.checkDistance = true;
        rule.trend = new Trend(t, 0, 1, 5);
        rule.range = 1;
        rule.runPass(t, null);
        assertEquals(1, rule.removedCount);
        assertEquals(-9999f, t.getFloat(2, 1));
        assertEquals(12f, t.getFloat(3, 1));
    }

    @Test
    void removalWithoutTrendPointsKillsOnLossOnly() throws Exception {
        DataTable2 t = table(new String[] { "x", "v" }, new float[][] { { 0, 10 }, { 100, 11 } });
        DataTable2 ref = table(new String[] { "x", "v" }, new float[][] { { 0, 10 } });
        RemovalFilterRule rule = new RemovalFilterRule(t, "v");
        rule.trend = new Trend(ref, 0, 1, 5);
        rule.range = 1;
        rule.runPass(t, null);
        assertEquals(0, rule.removedCount);
        rule.killOnLoss = true;
        rule.runPass(t, null);
        assertEquals(-9999f, t.getFloat(1, 1));
        assertEquals(10f, t.getFloat(0, 1));
    }

    @Test
    void job59VisitsWholeCellsRowsAndRanges() {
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
        assertArrayEquals(new int[] { 4, 8, 16 }, counts);
        assertTrue(grid.get(1, 0).contains(3, 1));
        assertFalse(grid.get(1, 0).contains(1, 1));
    }
}
