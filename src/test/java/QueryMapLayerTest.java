import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Database query map layers. */
class QueryMapLayerTest {

    @TempDir
    File dir;

    /** A project whose database holds the table name(columns..., one row per values row). */
    TableStore project(String name, String[] columns, double[][] rows) throws Exception {
        // Every call points the shared context at the same folder p under the temp folder.
        AppContext2.getInstance().setProject(new File(dir, "p").getPath());
        return table(AppContext2.getInstance().getDataSource(), name, columns, rows);
    }

    /**
     * Every column is Double, and row[c] goes to column c.
     */
    static TableStore table(TableStore db, String name, String[] columns, double[][] rows) throws Exception {
        ArrayRecordBuffer t = new ArrayRecordBuffer();
        t.setName(name);
        for (String column : columns)
            t.addColumn(column, ValueType.Double);
        for (double[] row : rows) {
            int r = t.appendRow();
            for (int c = 0; c < row.length; c++)
                t.setDouble(r, c, row[c]);
        }
        for (String column : columns)
            db.updateColumn(t, column);
        return db;
    }

    @Test
    void queriesRangeMapsPointsAndBroadcastsClickedMarkerOnce() throws Exception {
        // Three sources at (0,0), (100,0) and (100,100), with v of 0.5, 1.5 and 1.8.
        TableStore db = project("source", new String[] { "source_id", "x", "y", "v" },
                new double[][] { { 1, 0, 0, 0.5 }, { 2, 100, 0, 1.5 }, { 3, 100, 100, 1.8 } });
        QueryPanel panel = new QueryPanel(db, "source", TableOrigin.Geometry);
        panel.columnCombo.setSelected("y");
        panel.typeCombo.setSelected("v");
        panel.attributeCombo.setSelected("v");
        panel.sourceCombo.setSelected("x");
        panel.rangeCheck.setSelected(true);
        // The range 1 to 2 on v keeps sources 2 and 3, hence two result rows.
        panel.minField.setText("1");
        panel.maxField.setText("2");
        final ArrayList<Object> heard = new ArrayList<Object>();
        ProjectEventListener view = new ProjectEventListener() {
            public void handleEvent(ProjectEvent event, Object source, Object data) {
                heard.add(event + " " + data);
            }
        };
        EventBus.getInstance().subscribe(view);
        panel.createLayer();
        // A second createLayer replaces the layer rather than adding one.
        panel.createLayer();
        assertEquals(2, panel.queryResult.getRowCount());
        assertEquals(1, panel.mapPanel.getSession().layers.size());
        // The click at (99,98) lands nearest (100,100), which is row 1 of the result.
        panel.selectionModel.select(99, 98);
        assertEquals("[MarkerSelected 1]", heard.toString(), "row of (100,100), told once");
    }

    @Test
    void previewsScenarioThenRunsItsTaskWithSameXY() throws Exception {
        project("s1", new String[] { "east", "north", "z" },
                new double[][] { { 1, 10, 5 }, { 2, 20, 50 }, { 3, 30, 150 } });
        // The dialog is modal, so it is built later on the event thread and found by polling.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new ScenarioDialog();
            }
        });
        final ScenarioDialog dialog = (ScenarioDialog) waitFor(ScenarioDialog.class);
        try {
            // The field edits run on the event thread and finish before the asserts.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    dialog.primaryBox.setSelected("east");
                    dialog.secondaryBox.setSelected("north");
                    dialog.tertiaryBox.setSelected("z");
                    // The range 0 to 100 on z keeps the rows with z of 5 and 50.
                    dialog.minField.setText("0");
                    dialog.maxField.setText("100");
                    dialog.nameField.setText("r1");
                    dialog.runControl.doClick();
                }
            });
            assertEquals(2, dialog.table.getTable().getRowCount());
            assertEquals("east", dialog.resultLayer.xColumn);
            final CountDownLatch ran = new CountDownLatch(1);
            // runButton can block while the task runs, so it is clicked later and the latch is
            // awaited for up to 20 s.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    dialog.runButton.doClick();
                    ran.countDown();
                }
            });
            ran.await(20, TimeUnit.SECONDS);
            DataTable saved = AppContext2.getInstance().getTable("r1");
            assertEquals(2, saved.getRowCount());
            assertEquals(2.0, saved.getDouble(1, saved.getColumnIndex("x")), "x is the X column, as in the preview");
            assertEquals(20.0, saved.getDouble(1, saved.getColumnIndex("y")));
            assertSame(AppContext2.getInstance().getTaskManager().getTask(0).getClass(), ScenarioTask.class);
        } finally {
            for (Window w : Window.getWindows())
                if (w instanceof JFrame || w instanceof JDialog)
                    w.dispose();
        }
    }

    @Test
    void togglesAndSelectsLayersOfStackedDatabaseView() throws Exception {
        project("s1", new String[] { "x", "y" }, new double[][] { { 1, 2 } });
        table(AppContext2.getInstance().getDataSource(), "s2", new String[] { "x", "y" }, new double[][] { { 1, 2 }, { 3, 4 } });
        TwoDStackedDatabaseWidget widget = new TwoDStackedDatabaseWidget();
        StackedDatabaseControls c = widget.controls;
        // Both layers start visible.
        assertTrue(c.firstCheckBox.isSelected() && c.secondCheckBox.isSelected());
        c.tableChoice.setSelectedIndex(1);
        assertEquals(c.tableChoice.getItemAt(1), c.secondaryModel.getTitle());
        c.firstCheckBox.doClick();
        assertFalse(c.primaryModel.visible);
        assertTrue(c.secondaryModel.visible);
    }

    @Test
    void scenarioTaskRefusesExistingTableOrOtherDatabase() throws Exception {
        TableStore db = project("s1", new String[] { "x", "y", "z" }, new double[][] { { 1, 2, 3 } });
        ScenarioTask task = new ScenarioTask();
        task.params.put("name", "s1");
        // With its own database, an existing table name must fail.
        task.params.put("database", db.getSourceName());
        assertFalse(task.execute(null));
        assertTrue(task.errorMessage.contains("exists"));
        task.params.put("name", "new");
        // A database name other than the project's is refused, and no table is created.
        task.params.put("database", "elsewhere");
        assertFalse(task.execute(null));
        assertFalse(db.containsTable("new"));
    }

    @Test
    void receiverLayerBroadcastsScaledMarker() throws Exception {
        TableStore db = project("receiver", new String[] { "receiver_id", "x", "y" }, new double[][] { { 7, 5, 5 } });
        QueryPanel panel = new QueryPanel(db, "receiver", TableOrigin.Geometry);
        panel.sourceCombo.setSelected("x");
        panel.columnCombo.setSelected("y");
        panel.typeCombo.setSelected("receiver_id");
        final ArrayList<ProjectEvent> heard = new ArrayList<ProjectEvent>();
        ProjectEventListener view = new ProjectEventListener() {
            public void handleEvent(ProjectEvent event, Object source, Object data) {
                heard.add(event);
            }
        };
        EventBus.getInstance().subscribe(view);
        panel.createLayer();
        panel.selectionModel.select(0, 0);
        assertEquals("[ScaledMarkerSelected]", heard.toString());
    }

    static Window showing() {
        for (Window w : Window.getWindows())
            if (w.isShowing())
                return w;
        return null;
    }

    /**
     * Polls for up to 10 s: 100 tries, 100 ms apart.
     */
    static Window waitFor(Class<?> type) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing() && w.isDisplayable())
                    return w;
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getName() + " shown");
    }
}
