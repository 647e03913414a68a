import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Gridding and kriging. */
class GriddingTest {

    @TempDir
    File dir;

    /** Opens a project in the temp folder. */
    AppContext2 open() {
        // The context is shared, so each test points it at a new project in its own temp folder.
        AppContext2 context = AppContext2.getInstance();
        context.setProject(new File(dir, "p").getPath());
        return context;
    }

    /** A table of Double columns with the rows given. */
    static ArrayRecordBuffer table(String name, String[] columns, double[][] rows) throws Exception {
        ArrayRecordBuffer t = new ArrayRecordBuffer();
        t.setName(name);
        for (String c : columns)
            t.addColumn(c, ValueType.Double);
        for (double[] row : rows) {
            int r = t.appendRow();
            for (int c = 0; c < row.length; c++)
                t.setDouble(r, c, row[c]);
        }
        return t;
    }

    /** Writes the table to the project database. */
    static void store(AppContext2 context, DataTable t) throws Exception {
        for (String c : t.getColumnNames())
            context.getDataSource().updateColumn(t, c);
    }

    /**
     * Corners of a 100 m square with values 1 to 4, and the centre at 2.5, their mean.
     */
    static final double[][] POINTS = { { 0, 0, 1 }, { 100, 0, 2 }, { 0, 100, 3 }, { 100, 100, 4 }, { 50, 50, 2.5 } };

    @Test
    void krigesTableColumnsOntoTheMap() throws Exception {
        AppContext2 context = open();
        store(context, table("points", new String[] { "x", "y", "v" }, POINTS));
        KrigingTestWidget widget = new KrigingTestWidget();
        widget.sourceSelector.setSelected("points");
        widget.refreshSelectors();
        widget.xSelector.setSelected("x");
        widget.ySelector.setSelected("y");
        widget.valueSelector.setSelected("v");
        widget.cellSizeField.setText("20");
        // Acts as a press of the ordinary kriging button.
        widget.actionPerformed(new java.awt.event.ActionEvent(widget.ordinaryButton, 0, ""));
        CurveModel model = widget.ordinaryKriging;
        // Kriging returns each sample's own value at that sample.
        for (double[] p : POINTS)
            assertEquals(p[2], model.valueAt(p[0], p[1]), 1e-6);
        assertEquals(1, widget.mapPanel.getSession().layers.size());
        DataSeries range = new DataSeries();
        model.writeEmpty(range, 0);
        // The gridded values stay within the sample range, 1 to 4.
        assertEquals(1, range.min(), 0.05);
        assertEquals(4, range.max(), 0.05);
    }

    @Test
    void simpleAndUniversalKrigingHonourTheSamples() {
        double[] x = new double[5], y = new double[5], v = new double[5];
        for (int i = 0; i < 5; i++) {
            x[i] = POINTS[i][0];
            y[i] = POINTS[i][1];
            v[i] = POINTS[i][2];
        }
        SimpleKriging simple = new SimpleKriging();
        simple.setData(x, y, v);
        simple.compute(2000, 20);
        assertEquals(3, simple.valueAt(0, 100), 1e-6);
        // far from every sample simple kriging returns the mean, universal kriging the fitted plane
        assertEquals(2.5, simple.valueAt(9000, 9000), 1e-9);
        UniversalKriging universal = new UniversalKriging();
        universal.setData(x, y, v);
        universal.setParameters(0, 10, 100);
        universal.compute(2000, 20);
        // All five samples lie on v = 1 + 0.01x + 0.02y; at (25, 75) that is 1 + 0.25 + 1.5.
        assertEquals(1 + 0.25 + 1.5, universal.valueAt(25, 75), 1e-6);
        assertEquals(1 + 90 + 180, universal.valueAt(9000, 9000), 1e-6);
        // a model solved as simple kriging, then as ordinary, gives the ordinary result
        double[] w = { 1, 2, 3, 4, 10 };
        CurveModel reused = new CurveModel(), ordinary = new CurveModel();
        reused.setData(x, y, w);
        ordinary.setData(x, y, w);
        // Solving once as simple kriging must leave nothing behind that changes the ordinary
        // solve.
        reused.compute(2000, 20, false);
        reused.compute(2000, 20, true);
        ordinary.compute(2000, 20, true);
        assertEquals(ordinary.valueAt(9000, 9000), reused.valueAt(9000, 9000), 1e-9);
    }

    /** Stations at the corners of a 200 m square: 2x2 cell nodes at 100 m spacing (50 and 150). */
    AppContext2 corners() throws Exception {
        AppContext2 context = open();
        // Sources at (0, 0) and (200, 200), receivers at (0, 200) and (200, 0), spanning 0 to 200
        // on both axes.
        store(context, table("source", new String[] { "x", "y", "source_id" }, new double[][] { { 0, 0, 1 }, { 200, 200, 2 } }));
        store(context, table("receiver", new String[] { "x", "y", "receiver_id" }, new double[][] { { 0, 200, 1 }, { 200, 0, 2 } }));
        context.refresh();
        return context;
    }

    @Test
    void binsSamplesIntoCellsSavesLoadsDrawsAndSelects() throws Exception {
        corners();
        CellGrid grid = new CellGrid(new File(dir, "cells.bin").getPath());
        // A cell size of 100 over the 200 m square gives 2 x 2 = 4 cells.
        grid.populateCells(100, 60);
        assertEquals(4, grid.cellCount());
        FileTable traces = new FileTable(dir.getPath(), "trace");
        // (40, 40) and (60, 60) fall in the cell centred at (50, 50); (140, 160) and (160, 140) in
        // the one at (150, 150).
        double[][] samples = { { 40, 40, 2 }, { 60, 60, 4 }, { 150, 50, 5 }, { 140, 160, 6 }, { 160, 140, 7 }, { 45, 150, 8 },
                { 100, 100, 9 }, { 10, 190, 1 } };
        traces.appendFrom(table("trace", new String[] { "x", "y", "v", "inline", "crossline" }, samples));
        KvWrapperTask rule = new KvWrapperTask(grid);
        rule.valueColumn = traces.getColumnIndex("v");
        rule.runPass(traces, null);
        grid.save();
        CellGrid loaded = new CellGrid(grid.filePath);
        loaded.reload();
        assertEquals(4, loaded.cellCount());
        SampleSeries first = loaded.cells.get(0);
        assertEquals(50, first.originX, 1e-9);
        assertEquals(50, first.originY, 1e-9);
        // The first cell holds just its two samples, 2 and 4, in that order; the sample at (100,
        // 100) is not among them.
        assertArrayEquals(new float[] { 2, 4 }, first.values, 0f);
        java.io.RandomAccessFile file = new java.io.RandomAccessFile(new File(dir, "empty.bin"), "rw");
        // A series with no samples must write and read back with its origin intact.
        new SampleSeries(grid, 250, 350).writeBinary(file); // a series without samples reads back too
        file.seek(0);
        assertEquals(350, new SampleSeries(loaded, file).originY, 1e-9);
        file.close();
        PlotPanel map = new PlotPanel(true);
        map.setSize(300, 300);
        map.getSession().addLayer(loaded, 0);
        map.getSession().refresh();
        // Painting into an off-screen image runs the layer's drawing without showing a window.
        map.paint(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB).getGraphics());
        SampleSeries upper = loaded.cells.get(3);
        DataSheet sheet = new DataSheet();
        // Selecting the cell at (150, 150) puts its two samples in the sheet, 6 first.
        assertTrue(loaded.selectCell(sheet, upper.stepCount + 1, upper.flags - 1));
        assertEquals(150, loaded.worldX, 1e-9);
        assertEquals(2, sheet.getRecordCount());
        assertEquals(6, sheet.getRecord(0).getValues().getFloat(sheet.getSchema().findColumn("trace", "value")), 0f);
        // Selecting a cell opens a window, which would outlive the test.
        for (java.awt.Window w : java.awt.Window.getWindows())
            if (w instanceof javax.swing.JFrame || w instanceof javax.swing.JDialog)
                w.dispose(); // the cell's sheet window
    }

    @Test
    void gridsAColumnAndWritesItToBothStationTables() throws Exception {
        AppContext2 context = open();
        // Sources lie at x 0, 50 and 100, receivers at 200, 250 and 300, all on y = 0.
        store(context, table("source", new String[] { "x", "y", "source_id" }, new double[][] { { 0, 0, 1 }, { 50, 0, 2 }, { 100, 0, 3 } }));
        store(context, table("receiver", new String[] { "x", "y", "receiver_id" }, new double[][] { { 200, 0, 1 }, { 250, 0, 2 }, { 300, 0, 3 } }));
        context.refresh();
        FileTable traces = new FileTable(dir.getPath(), "trace");
        traces.appendFrom(table("trace", new String[] { "x", "y", "t", "offset" },
                new double[][] { { 0, 0, 10, 0 }, { 100, 0, 20, 0 }, { 200, 0, 30, 0 }, { 300, 0, 40, 0 }, { 250, 0, 99, 5000 } }));
        // Traces with an offset above 1000 are left out.
        FilteredCellUpdater rule = new FilteredCellUpdater(traces, "t", "statics", 1000, 0, context.createFeature(25, 25));
        rule.runPass(traces, null);
        rule.updateValues();
        DataTable source = context.getPrimaryTable(), receiver = context.getSecondaryTable();
        int s = source.getColumnIndex("statics"), r = receiver.getColumnIndex("statics");
        assertEquals(10, source.getDouble(0, s), 1e-4);
        // The source at 50 sits midway between the traces at 0 (10) and 100 (20), giving 15.
        assertEquals(15, source.getDouble(1, s), 1e-4);
        assertEquals(20, source.getDouble(2, s), 1e-4);
        // the far-offset trace (5000 > 1000) is left out
        assertEquals(35, receiver.getDouble(1, r), 1e-4);
        assertEquals(40, receiver.getDouble(2, r), 1e-4);
    }

    @Test
    void queriesResidualsAndGridsThemByInverseDistance() throws Exception {
        AppContext2 context = open();
        store(context, table("picks", new String[] { "east", "north", "t" }, new double[][] { { 0, 0, 10 }, { 100, 0, 20 } }));
        DataTable residuals = ResidualGridBuilder.queryTable("picks", "east", "north", "t");
        int resid = residuals.getColumnIndex("resid");
        // Residuals are t minus its mean of 15: -5 and 5, with t itself kept.
        assertEquals(-5, residuals.getDouble(0, resid), 1e-9);
        assertEquals(5, residuals.getDouble(1, resid), 1e-9);
        assertEquals(20, residuals.getDouble(1, residuals.getColumnIndex("t")), 1e-9);
        // A table that does not exist gives null instead of throwing.
        assertNull(ResidualGridBuilder.queryTable("none", "east", "north", "t"));
        assertNull(ResidualGridBuilder.buildGrid("none", "east", "north", "t", 1.0), "no grid from a missing table");
        ViewTransform t = new ViewTransform();
        // A unit size of 50 over x 0 to 100 gives three columns, at 0, 50 and 100.
        t.setUnitSize(50, 50);
        t.includePoint(0, 0);
        t.includePoint(100, 0);
        Feature grid = new Feature(t);
        ResidualGridBuilder.fillGrid(grid, "picks", "east", "north", "t", 1.0);
        assertEquals(3, grid.getColumnCount());
        // Midway between the residuals -5 and 5, inverse distance weighting gives 0.
        assertEquals(0, grid.valueAt(50, 0), 1e-6);
        assertTrue(grid.valueAt(0, 0) > 0);
    }

    @Test
    void importsWellTopsAndInterpolatesThemOntoTheMapGrid() throws Exception {
        AppContext2 context = corners();
        final File wells = new File(dir, "wells.csv");
        java.nio.file.Files.write(wells.toPath(), "x,y,top\n0,0,100\n200,0,200\n100,200,300\n".getBytes());
        final VolumeWellTopManagerWidget widget = new VolumeWellTopManagerWidget();
        // The click below opens a modal dialog and blocks the event thread; this timer then fires
        // inside that dialog's event loop, imports the wells and closes it so the click can
        // return.
        javax.swing.Timer later = new javax.swing.Timer(300, new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                for (java.awt.Window w : java.awt.Window.getWindows())
                    if (w instanceof TableManagerDialog && w.isShowing() && w.isDisplayable()) {
                        try {
                            ((TableManagerDialog) w).importTable(wells.getPath());
                        } catch (Exception ex) {
                            fail(ex);
                        }
                        ((TableManagerDialog) w).closeButton.doClick();
                    }
            }
        });
        // Firing only once keeps a second import from running.
        later.setRepeats(false);
        later.start();
        // The button is clicked on the event thread; invokeAndWait returns only after the dialog
        // has closed.
        javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                widget.manageButton.doClick();
            }
        });
        widget.nameList.setSelected("wells");
        widget.reloadTable();
        assertEquals(3, widget.table.getRowCount());
        widget.xList.setSelected("x");
        widget.yList.setSelected("y");
        widget.zList.setSelected("top");
        widget.computeButton.doClick();
        DataTable grid = ArrayRecordBuffer.load(context.getDataSource(), AppContext2.MAP_GRID);
        // The map grid has 9 x 9 = 81 nodes.
        assertEquals(81, grid.getRowCount());
        assertEquals(0, grid.getDouble(0, grid.getColumnIndex("x")), 1e-9);
        // The first node is at x = 0, next to the well at (0, 0) with top 100.
        assertEquals(100, grid.getDouble(0, grid.getColumnIndex("top")), 0.5);
        assertEquals(0, context.getSectionGrid().getRowCount());
    }

    @Test
    void fitsAParabolaAndAVelocityLine() {
        QuadraticFit quadratic = new QuadraticFit();
        // Points of y = x squared for x 0 to 3: quadratic coefficient 1, linear 0.
        for (int x = 0; x < 4; x++)
            quadratic.accumulate(x, x * x);
        quadratic.solve();
        assertTrue(quadratic.solved);
        assertEquals(1, quadratic.quadCoeff, 1e-9);
        assertEquals(0, quadratic.linearCoeff, 1e-9);
        LinearFit line = new LinearFit(new LinearFitOwner());
        for (int x = 0; x < 4; x++)
            line.accumulate(x * 100, 0.5 * x * 100 + 10, 1);
        line.solve();
        assertTrue(line.valid);
        assertEquals(2000, line.scale, 1e-6);
        assertEquals(10, line.offset, 1e-9);
    }

    @Test
    void matrixSolveRefusesASingularSystem() throws Exception {
        Matrix a = new Matrix(2, 2);
        // The second row is twice the first, so the system has no unique solution.
        a.values = new double[][] { { 1, 2 }, { 2, 4 } };
        Matrix b = new Matrix(2, 1);
        assertThrows(Exception.class, () -> a.solve(b));
        QuadraticFit fit = new QuadraticFit();
        // One point cannot fix three coefficients; solve reports failure by leaving solved false
        // instead of throwing.
        fit.accumulate(1, 1);
        fit.solve();
        assertFalse(fit.solved);
    }

    @Test
    void sortsContourBandsByTheirMinimum() {
        ItemSorter sorter = new ItemSorter();
        for (float min : new float[] { 5, 1, 3 }) {
            ContourBand band = new ContourBand();
            band.minValue = min;
            sorter.items.add(band);
        }
        sorter.sortItems();
        assertEquals(1, sorter.items.get(0).minValue);
        assertEquals(3, sorter.items.get(1).minValue);
        assertEquals(5, sorter.items.get(2).minValue);
    }

    @Test
    void binsAndAccumulatesSamples() {
        SampleBin bin = new SampleBin(new BinGrid(), 1, 2);
        bin.add(2.0f);
        bin.add(4.0f);
        // The mean of 2 and 4 is 3.
        assertEquals(3, bin.sum / bin.count, 1e-9);
        SampleAccumulator sum = new SampleAccumulator(new DataSource(), 2);
        sum.add(new float[] { 1, 2 }, 3);
        sum.add(new float[] { 1, 2 }, 3);
        SampleAccumulator copy = new SampleAccumulator(new DataSource(), 2);
        copy.copyFrom(sum);
        // Two adds of {1, 2} with 3 each give sums {2, 4}, sum 6 and count 2, all carried by the
        // copy.
        assertArrayEquals(new float[] { 2, 4 }, copy.sums, 0f);
        assertEquals(6, copy.sum, 0f);
        assertEquals(2, copy.count);
    }
}
