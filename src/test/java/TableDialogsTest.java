import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.JFileChooser;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The station-table edit and fill dialogs and the Tables menu. */
class TableDialogsTest {

    @TempDir
    File dir;

    AppContext2 context;
    /**
     * Messages of the boxes that answer handled, in the order they were answered.
     */
    final ArrayList<String> boxes = new ArrayList<String>();

    /** Opens a project in the temp folder; tables maps each table to its columns and rows ("a,b", 1, 2, 3, 4 ...). */
    AppContext2 open(Object... tables) throws Exception {
        context = AppContext2.getInstance();
        context.setProject(new File(dir, "p").getPath());
        // tables comes in triples of name, column list and values, so its length must be a
        // multiple of 3.
        for (int i = 0; i < tables.length; i += 3)
            store((String) tables[i], (String) tables[i + 1], (double[]) tables[i + 2]);
        // The tables are stored first and refreshed afterwards, so the context sees all of them.
        context.refresh();
        return context;
    }

    void store(String name, String columns, double... values) throws Exception {
        String[] names = columns.split(",");
        ArrayRecordBuffer t = new ArrayRecordBuffer();
        t.setName(name);
        for (String c : names)
            t.addColumn(c, ValueType.Double);
        for (int v = 0; v < values.length; v++) {
            // Values fill rows in order, starting a new row every names.length values. For
            // example, "a,b" with 1, 2, 3, 4 gives the rows (1, 2) and (3, 4).
            if (v % names.length == 0)
                t.appendRow();
            t.setDouble(v / names.length, v % names.length, values[v]);
        }
        // Each column is written to the data source on its own.
        for (String c : names)
            context.getDataSource().updateColumn(t, c);
    }

    double[] column(String table, String column) throws Exception {
        DataTable t = ArrayRecordBuffer.load(context.getDataSource(), table);
        double[] values = new double[t.getRowCount()];
        for (int r = 0; r < values.length; r++)
            values[r] = t.getDouble(r, t.getColumnIndex(column));
        return values;
    }

    /** The SEG-Y import of the start dialog, writing its files and projects to the temp folder. */
    ImportWizardTest importer() {
        ImportWizardTest importer = new ImportWizardTest();
        importer.dir = dir;
        return importer;
    }

    /** Imports one shot at x (3 receivers 25 m apart beyond it) as the project name, with the header map (null: the default). */
    void imported(String name, int x, AppConstants map) throws Exception {
        ImportWizardTest importer = importer();
        ImportTask task = importer.task(name, importer.shot(name + ".sgy", x));
        task.constants = map;
        assertTrue(ImportWizardTest.run(task));
        // The context is fetched again after the import rather than reusing the field.
        context = AppContext2.getInstance();
    }

    /**
     * Holds every component a helper has acted on, across all tests.
     */
    static final HashSet<Object> handled = new HashSet<Object>();
    /** The helper threads of the test that runs (when). */
    static final ArrayList<Thread> helpers = new ArrayList<Thread>();

    /** Stops the helpers that found nothing, so that none of them acts in a later test. */
    @AfterEach
    void stopHelpers() {
        // when adds to this list under the same lock.
        synchronized (helpers) {
            for (Thread thread : helpers)
                thread.interrupt();
            helpers.clear();
        }
    }

    /**
     * Whether no thread but the event thread is between showing a modal dialog and waiting in its event loop.
     * A modal dialog shown off the event thread shows before its loop starts there: closed before that, it is never
     * left, and a box opened before that ends up beneath the loop and cannot return.
     */
    static boolean settled() {
        // A helper may only act once every thread but the event thread is either not showing a
        // modal dialog or already waiting inside its event loop. Otherwise a dialog closed too
        // early is never left, and a box opened too early is stuck beneath the loop.
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            // The event thread runs the loops itself, so its stack says nothing about whether a
            // show has reached its loop.
            if (entry.getKey().getName().startsWith("AWT-EventQueue"))
                continue;
            StackTraceElement[] stack = entry.getValue();
            for (int i = 0; i < stack.length; i++) {
                // Frames run from the top of the stack down. Reaching WaitDispatchSupport before
                // any Dialog.show frame means the thread is in a secondary loop, and it has
                // settled only if its top frame is the Object.wait of that loop.
                if (stack[i].getClassName().equals("java.awt.WaitDispatchSupport")) {
                    if (!stack[0].getClassName().equals("java.lang.Object"))
                        return false;
                    // The Dialog.show frame below a waiting loop is expected, so the rest of this
                    // stack is not checked.
                    break;
                }
                // A Dialog.show frame with no wait above it means the dialog is shown but its loop
                // has not started yet.
                if (stack[i].getClassName().equals("java.awt.Dialog") && stack[i].getMethodName().equals("show"))
                    return false;
            }
        }
        return true;
    }

    static <T> T find(Component c, Class<T> type) {
        if (type.isInstance(c))
            return type.cast(c);
        // Components that are not containers have no children. The search is depth first and
        // returns the first match, starting with the component itself.
        for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
            T found = find(child, type);
            if (found != null)
                return found;
        }
        return null;
    }

    /** From a helper thread, until the test ends: once a showing window is or holds a new T, runs the action with it on the EDT. */
    static <T> void when(final Class<T> type, final Consumer<T> action) {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                while (true) {
                    for (Window w : Window.getWindows()) {
                        // Windows that are hidden or already disposed are skipped, so a closed
                        // dialog is not matched again.
                        final T found = w.isShowing() && w.isDisplayable() ? find(w, type) : null;
                        synchronized (handled) {
                            // The check and the add share one lock, so two helpers looking for the
                            // same type never both take one component. Because the set is static,
                            // a component acted on once is never acted on again, even in a later
                            // test.
                            if (found == null || !settled() || !handled.add(found))
                                continue;
                        }
                        // The action touches Swing components, so it runs on the event thread, and
                        // this helper does not wait for it.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                action.accept(found);
                            }
                        });
                        // Each helper acts at most once; waiting for a second dialog takes a
                        // second call to when.
                        return;
                    }
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        // stopHelpers interrupts helpers that never matched, which ends them here.
                        return;
                    }
                }
            }
        });
        // A helper whose component never appears must not keep the JVM running.
        thread.setDaemon(true);
        synchronized (helpers) {
            helpers.add(thread);
        }
        thread.start();
    }

    /** Answers the next message box with value (0: OK or Yes), noting its message. */
    void answer(final int value) {
        // Setting the value of the pane closes the box it shows. Zero is both OK_OPTION and
        // YES_OPTION.
        when(JOptionPane.class, new Consumer<JOptionPane>() {
            public void accept(JOptionPane pane) {
                boxes.add(String.valueOf(pane.getMessage()));
                pane.setValue(Integer.valueOf(value));
            }
        });
    }

    @Test
    void subtractsTheCommonMeanFromBothStationTables() throws Exception {
        open("source", "source_id,elev,dead", new double[] { 1, 10, 0, 2, 12, 0, 3, 99, 1 },
                "receiver", "receiver_id,elev,dead", new double[] { 1, 14, 0, 2, 16, 0 });
        when(AverageDialog.class, new Consumer<AverageDialog>() {
            public void accept(AverageDialog d) {
                d.selector.setSelected("elev");
                d.okButton.doClick();
            }
        });
        // The dialog is modal and its constructor returns only once it closes, so the helper must
        // be registered before it.
        new AverageDialog();
        // The mean of the living elevations is (10 + 12 + 14 + 16) / 4 = 13. Each gets 13
        // subtracted, while the dead source's 99 is neither counted nor changed.
        assertArrayEquals(new double[] { -3, -1, 99 }, column("source", "elev"), 1e-9, "the dead station is left out");
        assertArrayEquals(new double[] { 1, 3 }, column("receiver", "elev"), 1e-9);
    }

    @Test
    void addsAnIntColumnToBothStationTables() throws Exception {
        open("source", "source_id", new double[] { 1 }, "receiver", "receiver_id", new double[] { 2 });
        final ArrayList<ProjectEvent> events = new ArrayList<ProjectEvent>();
        ProjectEventListener view = new ProjectEventListener() {
            public void handleEvent(ProjectEvent event, Object source, Object data) {
                events.add(event);
            }
        };
        EventBus.getInstance().subscribe(view);
        when(ColumnCreateDialog.class, new Consumer<ColumnCreateDialog>() {
            public void accept(ColumnCreateDialog d) {
                d.nameField.setText("qc");
                d.typeCombo.setSelectedIndex(0);
                d.okButton.doClick();
            }
        });
        new ColumnCreateDialog("source", null, "Add column", context.getDataSource(), context.getPrimaryTable(),
                context.getSecondaryTable());
        assertTrue(context.getPrimaryTable().hasColumn("qc"));
        assertEquals(ValueType.Int, context.getSecondaryTable().getColumnType(context.getSecondaryTable().getColumnIndex("qc")));
        assertTrue(context.getDataSource().getColumnNames("receiver").contains("qc"));
        // Adding the column to both tables raises exactly one event.
        assertEquals("[ColumnsModified]", events.toString());
    }

    void mapColumns(final String key, final boolean reset) {
        when(ColumnMappingDialog.class, new Consumer<ColumnMappingDialog>() {
            public void accept(ColumnMappingDialog d) {
                d.keyBox.setSelected(key);
                d.valueBox.setSelected("val");
                d.sourceBox.setSelected("survey");
                // The key and value boxes list the columns of the chosen source table, so they are
                // reloaded before they are set.
                d.reload();
                d.sourceKeyBox.setSelected("k");
                d.sourceValueBox.setSelected("v");
                d.overrideCheckBox.setSelected(reset);
                d.valueField.setText("1");
                d.okButton.doClick();
                // When OK is refused, the dialog stays open, and closing it lets the constructor
                // return.
                if (d.isShowing())
                    d.cancelButton.doClick();
            }
        });
        new ColumnMappingDialog(TableOrigin.Geometry, "source");
    }

    @Test
    void fillsAColumnByKeyFromAnImportedFile() throws Exception {
        open("source", "station,val,dup", new double[] { 1, 5, 1, 2, 5, 1, 3, 5, 2 }, "survey", "k,v", new double[] { 2, 7.5, 3, 8.0 });
        mapColumns("station", true);
        // Station 1 has no key in survey, so with the override checked it gets the typed 1.
        // Stations 2 and 3 get 7.5 and 8.0.
        assertArrayEquals(new double[] { 1, 7.5, 8.0 }, column("source", "val"), 1e-9);
        // a key that occurs twice in the table is refused
        answer(0);
        mapColumns("dup", false);
        assertEquals("[Each key may occur only once in the table.]", boxes.toString());
    }

    /** Tables → Impute from database on the source or receiver table, from the table "points" into the target. */
    void impute(boolean receiver, final String target, final boolean ignoreZ) {
        when(ImputationDialog.class, new Consumer<ImputationDialog>() {
            public void accept(ImputationDialog d) {
                d.columnField.setSelected(target);
                d.keyField.setSelectedItem("points");
                d.xField.setSelected("px");
                d.yField.setSelected("py");
                d.zField.setSelected("pz");
                d.targetField.setSelected("val");
                d.optionCheckBox.setSelected(ignoreZ);
                d.okButton.doClick();
                if (d.isShowing())
                    d.cancelButton.doClick();
            }
        });
        TablesMenu menu = new TablesMenu(new JMenuBar());
        (receiver ? menu.secondaryItem : menu.primaryItem).setSelected(true);
        menu.imputeItem.doClick();
    }

    @Test
    void imputesFromTheNearestRecordByKeyByKeyAndZAndByXY() throws Exception {
        AppConstants map = new AppConstants();
        map.initialize();
        // With y disabled, the imported source table has x and z but no y.
        map.findProperty("source", "y").enabled = false;
        imported("p", 0, map);
        store("points", "px,py,pz,val", 0.2, 0, 0, 5, 0, 0, 9, 6, 25.1, 0.2, 0, 7, 50, 0.1, 0, 9, 74.8, 0, 0, 8);
        context.getDataSource().addColumn("source", "k", ValueType.Double);
        context.getDataSource().addColumn("source", "kz", ValueType.Double);
        context.getDataSource().addColumn("receiver", "v", ValueType.Double);
        context.refresh();
        // the source table (x, z, no y): by key (x), and by key and Z; the receivers (x, y, z): by XY
        impute(false, "k", true);
        impute(false, "kz", false);
        impute(true, "v", false);
        // Matching on the key alone, the source at x 0 takes the point whose px is exactly 0,
        // which is 6. Matching with Z as well gives (0.2, 0, 0), which is 5. The receivers at 25,
        // 50 and 75 take their nearest points in XY: 7, 9 and 8.
        assertArrayEquals(new double[] { 6 }, column("source", "k"), 1e-9);
        assertArrayEquals(new double[] { 5 }, column("source", "kz"), 1e-9);
        assertArrayEquals(new double[] { 7, 9, 8 }, column("receiver", "v"), 1e-9);
    }

    @Test
    void setsAColumnToTheNearestGeoSampleAboveAMinimum() throws Exception {
        open("receiver", "x,y,g", new double[] { 0, 0, 0, 100, 0, 0 },
                "geo", "gx,gy,gv", new double[] { 1, 0, -1, 5, 0, 3, 90, 0, 7 });
        // This constructor does not block; only open shows the dialog, so the helper may be
        // registered after it.
        InterpolateDialog dialog = new InterpolateDialog("receiver");
        when(InterpolateDialog.class, new Consumer<InterpolateDialog>() {
            public void accept(InterpolateDialog d) {
                d.targetColumnSelector.setSelected("g");
                d.sourceSelector.setSelected("geo");
                d.reloadSelectors();
                d.xSelector.setSelected("gx");
                d.ySelector.setSelected("gy");
                d.valueSelector.setSelected("gv");
                d.minValueField.setText("0");
                d.okButton.doClick();
            }
        });
        dialog.open();
        // Below the minimum of 0, the sample at x 1 is skipped. The receiver at 0 takes the sample
        // at 5 (3), and the one at 100 takes the sample at 90 (7).
        assertArrayEquals(new double[] { 3, 7 }, column("receiver", "g"), 1e-9, "the sample of -1 is below the minimum");
    }

    @Test
    void showsAnItemsDataByIdAndRefusesAnUnknownId() throws Exception {
        open("source", "source_id", new double[] { 3, 4 });
        FileTable traces = context.getDataTable();
        int id = traces.addColumn("source_id", ValueType.Int);
        for (int v : new int[] { 3, 4, 3 })
            traces.setInt(traces.appendRow(), id, v);
        final int[] shown = new int[1];
        when(ItemSelectionDialog.class, new Consumer<ItemSelectionDialog>() {
            public void accept(ItemSelectionDialog d) {
                shown[0] = d.contentPanel.table.getRowCount();
                d.okButton.doClick();
            }
        });
        ItemSelectionDialog dialog = new ItemSelectionDialog();
        dialog.showForItem(3);
        // Two of the three traces have source_id 3.
        assertEquals(2, shown[0]);
        answer(0);
        dialog.showForItem(99);
        assertEquals("[There is no item with this ID.]", boxes.toString());
    }

    @Test
    void importsFixedColumnValueFilesIntoBothStationTables() throws Exception {
        open("source", "station", new double[] { 12, 13 }, "receiver", "station", new double[] { 7 });
        for (String name : new String[] { "source.dat", "receiver.dat" }) {
            FileWriter w = new FileWriter(new File(dir, "p/" + name));
            w.write("H header line of the file\n            00000012     0000004.50\n            00000007     0000001.25\n");
            w.close();
        }
        FileDataImporter.importDefaults();
        // Both files hold stations 12 and 7. The source table matches 12, and its 13 is unmatched;
        // the receiver table matches 7.
        assertArrayEquals(new double[] { 4.5, -9999 }, column("source", "imported"), 1e-9, "unmatched rows get -9999");
        assertArrayEquals(new double[] { 1.25 }, column("receiver", "imported"), 1e-9);
    }

    @Test
    void importsKeywordValuesIntoTheGridRowsOfTheStations() throws Exception {
        ImportWizardTest importer = importer();
        AppConstants map = new AppConstants();
        map.initialize();
        map.add("trace", "line", ValueType.Int, ValueType.Int, 188, ColumnFlag.None, 1);
        // a 2-D line of 25 m stations: shot 1 at 0 into 50 and 100 (midpoint stations 1, 2), shot 2 at 100 (5, 6)
        ImportTask task = importer.task("p", importer.segy("l.sgy", new int[][] { { 1, 1, 50, 0, 0, 50, 0 },
                { 1, 2, 100, 0, 0, 100, 0 }, { 2, 1, 50, 100, 0, 150, 0 }, { 2, 2, 100, 100, 0, 200, 0 } }));
        task.constants = map;
        task.surveyType = 1;
        assertTrue(ImportWizardTest.run(task));
        TraceSortTest.menu().importItem.doClick();
        final File file = new File(dir, "values.txt");
        FileWriter w = new FileWriter(file);
        w.write("# shots 1 and 2 of line 0\nSHOT 1 0\nVALUE 3.5\nVALUE 4.0\nSHOT 2 0\nVALUE 7.0\n");
        w.close();
        when(JFileChooser.class, new Consumer<JFileChooser>() {
            public void accept(JFileChooser chooser) {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            }
        });
        // Both helpers are registered before the click, since the file chooser and then this
        // dialog open from it.
        when(FieldInputDialog.class, new Consumer<FieldInputDialog>() {
            public void accept(FieldInputDialog d) {
                d.fields.get(1).setText("0.5");
                d.okButton.doClick();
            }
        });
        new TablesMenu(new JMenuBar()).gridItem.doClick();
        FileTable grid = new FileTable(new File(dir, "p/" + Workspace.FOLDER).getPath(), Workspace.DEFAULT_GRID);
        int c = grid.getColumnIndex("ascii");
        String values = "";
        for (int r = 0; r < grid.getRowCount(); r++)
            values += grid.getFloat(r, c) + " ";
        // Each value is the file's plus the 0.5 typed into field 1: 3.5 and 4.0 of shot 1 give 4.0
        // and 4.5, and 7.0 of shot 2 gives 7.5. Rows with no value hold -9999.
        assertEquals("-9999.0 4.0 4.5 -9999.0 -9999.0 7.5 -9999.0 ", values);
    }

    @Test
    void copiesAColumnOfOneDataSetIntoAnotherByStationId() throws Exception {
        imported("a", 0, null);
        // Gives a's receivers an empty e2 column, so that it can be checked afterwards that a was
        // not written.
        context.getDataSource().addColumn("receiver", "e2", ValueType.Double);
        imported("b", 100, null);
        context.getDataSource().addColumn("source", "e2", ValueType.Double);
        context.getDataSource().addColumn("receiver", "e2", ValueType.Double);
        // Two boxes follow, the overwrite question and then the result, and each helper answers
        // only one.
        answer(0);
        answer(0);
        when(ListPairDialog.class, new Consumer<ListPairDialog>() {
            public void accept(ListPairDialog d) {
                d.firstSelector.setSelectedItem("a");
                d.firstTarget.setSelected("x");
                d.secondSelector.setSelectedItem("b");
                d.secondTarget.setSelected("e2");
                d.runButton.doClick();
                // Running does not close the dialog, so cancel lets the menu action return.
                d.cancelButton.doClick();
            }
        });
        new TablesMenu(new JMenuBar()).copyItem.doClick();
        assertEquals("[Overwrite the column e2, Column copied.]", boxes.toString());
        // b's stations get the x of a's stations of their id (b's own are 100 and 125, 150, 175)
        assertArrayEquals(new double[] { 0 }, column("source", "e2"), 1e-9);
        assertArrayEquals(new double[] { 25, 50, 75 }, column("receiver", "e2"), 1e-9);
        DataTable rest = context.getSource("a").query("receiver", "SELECT COUNT(\"e2\") FROM \"receiver\"", ConfigConstants.DEFAULT_QUERY);
        assertEquals(0, rest.getInt(0, 0), "the data set copied from is left as it was");
    }

    @Test
    void copiesOnlyTheCheckedTablesAndFailsOnAColumnMissingFromOne() throws Exception {
        imported("a", 0, null);
        imported("b", 100, null);
        context.getDataSource().addColumn("source", "e2", ValueType.Double);
        context.getDataSource().addColumn("receiver", "e2", ValueType.Double);
        // The receiver column is read before the copy, to show that an unchecked table keeps its
        // values.
        double[] receivers = column("receiver", "e2");
        answer(0);
        answer(0);
        when(ListPairDialog.class, new Consumer<ListPairDialog>() {
            public void accept(ListPairDialog d) {
                d.firstSelector.setSelectedItem("a");
                d.firstTarget.setSelected("x");
                d.secondSelector.setSelectedItem("b");
                d.secondTarget.setSelected("e2");
                d.secondCheck.setSelected(false);
                d.runButton.doClick();
                d.cancelButton.doClick();
            }
        });
        new TablesMenu(new JMenuBar()).copyItem.doClick();
        assertArrayEquals(new double[] { 0 }, column("source", "e2"), 1e-9);
        assertArrayEquals(receivers, column("receiver", "e2"), 1e-9, "the receiver table is not checked");
        context.getDataSource().addColumn("source", "e3", ValueType.Double);
        // The dialog is built but not shown, so mergeTables is called directly, with no helper.
        final ListPairDialog d = new ListPairDialog("b");
        d.firstSelector.setSelectedItem("a");
        d.firstTarget.setSelected("x");
        d.secondSelector.setSelectedItem("b");
        d.secondTarget.setSelected("e3");
        assertThrows(Exception.class, () -> d.mergeTables("receiver"), "the receiver table has no column e3");
        d.dispose();
    }

    @Test
    void checksFilesAndRepointsTheirFolder() throws Exception {
        final File x = new File(dir, "x"), y = new File(dir, "y");
        x.mkdirs();
        y.mkdirs();
        new File(x, "a.sgy").createNewFile();
        new File(y, "b.sgy").createNewFile();
        open();
        ArrayRecordBuffer files = new ArrayRecordBuffer();
        files.setName("files");
        files.addColumn("file", ValueType.Text);
        files.addColumn("folder", ValueType.Text);
        for (String name : new String[] { "a.sgy", "b.sgy" }) {
            int r = files.appendRow();
            files.setText(r, 0, name);
            files.setText(r, 1, x.getPath());
        }
        context.getDataSource().updateColumn(files, "file");
        context.getDataSource().updateColumn(files, "folder");
        final ArrayList<String> status = new ArrayList<String>();
        when(LicenseTableDialog.class, new Consumer<LicenseTableDialog>() {
            public void accept(LicenseTableDialog d) {
                status.add(d.table.getValueAt(0, 2) + " " + d.table.getValueAt(1, 2));
                // This helper is registered on the event thread before the add button opens its
                // modal chooser; settled keeps it from acting before the chooser's loop runs.
                when(JFileChooser.class, new Consumer<JFileChooser>() {
                    public void accept(JFileChooser chooser) {
                        chooser.setSelectedFile(y);
                        chooser.approveSelection();
                    }
                });
                d.addButton.doClick();
                status.add(d.table.getValueAt(0, 2) + " " + d.table.getValueAt(1, 2));
                d.saveButton.doClick();
            }
        });
        new LicenseTableDialog();
        // Both files are first listed under x, where only a.sgy lies. After repointing to y, the
        // two statuses swap.
        assertEquals("[found missing, missing found]", status.toString());
        DataTable saved = ArrayRecordBuffer.load(context.getDataSource(), "files");
        assertEquals(y.getPath(), saved.getText(1, saved.getColumnIndex("folder")));
    }

    /** A trace-header table of 3 rows with an Int column statics, written to its file. */
    FileTable traces() throws Exception {
        open();
        FileTable traces = context.getDataTable();
        int c = traces.addColumn("statics", ValueType.Int);
        for (int v : new int[] { 5, 6, 7 })
            traces.setInt(traces.appendRow(), c, v);
        // The commit writes the rows to the file that stored reads back.
        traces.commit();
        return traces;
    }

    /** The trace-header table as its file holds it. */
    FileTable stored() throws Exception {
        return new FileTable(context.getDataTable().path, AppContext2.TRACE_TABLE);
    }

    @Test
    void fillsATraceHeaderColumnWithAConstant() throws Exception {
        traces();
        answer(0);
        when(MainDialog.class, new Consumer<MainDialog>() {
            public void accept(MainDialog d) {
                d.inputPanel.setSelected("statics");
                d.valueField.setText("2");
                d.okButton.doClick();
            }
        });
        MainDialog dialog = new MainDialog();
        dialog.open();
        assertTrue(dialog.completed);
        FileTable stored = stored();
        assertEquals(2, stored.getInt(2, stored.getColumnIndex("statics")));
    }

    @Test
    void zeroColumnRunsFromTheTablesMenuAsATask() throws Exception {
        traces();
        when(FieldInputDialog.class, new Consumer<FieldInputDialog>() {
            public void accept(FieldInputDialog d) {
                d.fields.get(0).setText("statics");
                d.okButton.doClick();
            }
        });
        new TablesMenu(new JMenuBar()).zeroItem.doClick();
        FileTable stored = stored();
        assertEquals(0, stored.getInt(1, stored.getColumnIndex("statics")));
    }

    @Test
    void addsAFloatAttributeColumnAndRefusesBadNames() throws Exception {
        traces();
        final ArrayList<String> status = new ArrayList<String>();
        when(NewNameDialog.class, new Consumer<NewNameDialog>() {
            public void accept(NewNameDialog d) {
                for (String name : new String[] { "ab", "my attr", "myAttr" }) {
                    d.nameField.setText(name);
                    status.add(d.okButton.isEnabled() + " " + d.statusLabel.getText());
                }
                d.okButton.doClick();
            }
        });
        new TablesMenu(new JMenuBar()).attributeItem.doClick();
        // The names are refused, in order, as too short and as holding a space. An accepted name
        // gets the attr_ prefix.
        assertEquals("[false The name needs 3 characters or more., false Use letters and digits only., true New column: attr_myAttr]",
                status.toString());
        FileTable stored = stored();
        int c = stored.getColumnIndex("attr_myAttr");
        assertEquals(ValueType.Float, stored.getColumnType(c));
        assertEquals(-9999, stored.getFloat(0, c), 1e-9);
        final boolean[] enabled = new boolean[1];
        // This dialog is built on the event thread and never shown, so no helper acts on it. Its
        // name is refused because attr_myAttr now exists.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                NewNameDialog again = new NewNameDialog();
                again.nameField.setText("myAttr");
                enabled[0] = again.okButton.isEnabled();
                again.dispose();
            }
        });
        assertFalse(enabled[0], "a name taken already is refused");
    }

    @Test
    void limitsAColumnToAnAmount() throws Exception {
        open("source", "elev", new double[] { 500, 1500 }, "receiver", "elev", new double[] { 800 });
        when(ValueDialog.class, new Consumer<ValueDialog>() {
            public void accept(ValueDialog d) {
                d.choiceBox.setSelected("elev");
                d.amountField.setText("1000");
                d.okButton.doClick();
            }
        });
        new ValueDialog();
        // Values above the amount of 1000 become -9999, and values at or below it stay as they
        // are.
        assertArrayEquals(new double[] { 500, -9999 }, column("source", "elev"), 1e-9);
        assertArrayEquals(new double[] { 800 }, column("receiver", "elev"), 1e-9);
    }

    @Test
    void loadsAStoredWorkspaceItem() throws Exception {
        open();
        String folder = new File(context.getProjectDir(), Workspace.FOLDER).getPath();
        new File(folder).mkdirs();
        for (String name : new String[] { "first", "second" }) {
            FileTable item = new FileTable(folder, name);
            item.appendRow();
            item.commit();
        }
        when(ListDialog.class, new Consumer<ListDialog>() {
            public void accept(ListDialog d) {
                d.listPanel.setSelected("second");
                d.okButton.doClick();
            }
        });
        ListDialog dialog = new ListDialog();
        dialog.open();
        assertTrue(dialog.accepted);
        assertEquals("second", context.getWorkspace().getGrid().getName());
    }
}
