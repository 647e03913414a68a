import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.function.Consumer;

import javax.swing.JFileChooser;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** F04: the station-table edit and fill dialogs and the Tables menu (jobs 101-114). */
class TableDialogsTest {

    @TempDir
    File dir;

    AppContext2 context;
    final ArrayList<String> boxes = new ArrayList<String>();

    /** Opens a project in the temp folder; tables maps each table to its columns and rows ("a,b", 1, 2, 3, 4 ...). */
    AppContext2 open(Object... tables) throws Exception {
        context = AppContext2.getInstance();
        context.setProject(new File(dir, "p").getPath());
        for (int i = 0; i < tables.length; i += 3)
            store((String) tables[i], (String) tables[i + 1], (double[]) tables[i + 2]);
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
            if (v % names.length == 0)
                t.appendRow();
            t.setDouble(v / names.length, v % names.length, values[v]);
        }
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

    static final HashSet<Object> handled = new HashSet<Object>();

    static <T> T find(Component c, Class<T> type) {
        if (type.isInstance(c))
            return type.cast(c);
        for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
            T found = find(child, type);
            if (found != null)
                return found;
        }
        return null;
    }

    /** From a helper thread: once a showing window is or holds a new T, runs the action with it on the EDT. */
    static <T> void when(final Class<T> type, final Consumer<T> action) {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                for (int i = 0; i < 400; i++) {
                    for (Window w : Window.getWindows()) {
                        final T found = w.isShowing() ? find(w, type) : null;
                        synchronized (handled) {
                            if (found == null || !handled.add(found))
                                continue;
                        }
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                action.accept(found);
                            }
                        });
                        return;
                    }
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /** Answers the next message box with value (0: OK or Yes), noting its message. */
    void answer(final int value) {
        when(JOptionPane.class, new Consumer<JOptionPane>() {
            public void accept(JOptionPane pane) {
                boxes.add(String.valueOf(pane.getMessage()));
                pane.setValue(Integer.valueOf(value));
            }
        });
    }

    @Test
    void job101SubtractsTheCommonMeanFromBothStationTables() throws Exception {
        open("source", "source_id,elev,dead", new double[] { 1, 10, 0, 2, 12, 0, 3, 99, 1 },
                "receiver", "receiver_id,elev,dead", new double[] { 1, 14, 0, 2, 16, 0 });
        when(AverageDialog.class, new Consumer<AverageDialog>() {
            public void accept(AverageDialog d) {
                d.selector.setSelected("elev");
                d.okButton.doClick();
            }
        });
        new AverageDialog();
        assertArrayEquals(new double[] { -3, -1, 99 }, column("source", "elev"), 1e-9, "the dead station is left out");
        assertArrayEquals(new double[] { 1, 3 }, column("receiver", "elev"), 1e-9);
    }

    @Test
    void job102AddsAnIntColumnToBothStationTables() throws Exception {
        open("source", "source_id", new double[] { 1 }, "receiver", "receiver_id", new double[] { 2 });
        final ArrayList<ChangeEvent2> events = new ArrayList<ChangeEvent2>();
        Refreshable2 view = new Refreshable2() {
            public void handleEvent(ChangeEvent2 event, Object source, Object data) {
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
        assertEquals("[ColumnsModified]", events.toString());
    }

    void mapColumns(final String key, final boolean reset) {
        when(ColumnMappingDialog.class, new Consumer<ColumnMappingDialog>() {
            public void accept(ColumnMappingDialog d) {
                d.keyBox.setSelected(key);
                d.valueBox.setSelected("val");
                d.sourceBox.setSelected("survey");
                d.reload();
                d.yColumnBox.setSelected("k");
                d.xColumnBox.setSelected("v");
                d.overrideCheckBox.setSelected(reset);
                d.valueField.setText("1");
                d.okButton.doClick();
                if (d.isShowing())
                    d.cancelButton.doClick();
            }
        });
        new ColumnMappingDialog(AppContext3.Geometry, "source");
    }

    @Test
    void job103FillsAColumnByKeyFromAnImportedFile() throws Exception {
        open("source", "station,val,dup", new double[] { 1, 5, 1, 2, 5, 1, 3, 5, 2 }, "survey", "k,v", new double[] { 2, 7.5, 3, 8.0 });
        mapColumns("station", true);
        assertArrayEquals(new double[] { 1, 7.5, 8.0 }, column("source", "val"), 1e-9);
        // a key that occurs twice in the table is refused
        answer(0);
        mapColumns("dup", false);
        assertEquals("[Each key may occur only once in the table.]", boxes.toString());
    }

    @Test
    void job104ImputesAColumnFromTheNearestDatabaseRecordByXY() throws Exception {
        open("source", "x,y,v", new double[] { 0, 0, -1, 10, 0, -1 },
                "points", "px,py,val", new double[] { 0.2, 0.1, 5, 9.8, 0, 6, 30, 30, 9 });
        ImputationDialog dialog = new ImputationDialog("source");
        when(ImputationDialog.class, new Consumer<ImputationDialog>() {
            public void accept(ImputationDialog d) {
                d.columnField.setSelected("v");
                d.keyField.setSelected("points");
                d.refreshTables();
                d.xField.setSelected("px");
                d.yField.setSelected("py");
                d.targetField.setSelected("val");
                d.okButton.doClick();
            }
        });
        dialog.display();
        assertArrayEquals(new double[] { 5, 6 }, column("source", "v"), 1e-9);
    }

    @Test
    void job105SetsAColumnToTheNearestGeoSampleAboveAMinimum() throws Exception {
        open("receiver", "x,y,g", new double[] { 0, 0, 0, 100, 0, 0 },
                "geo", "gx,gy,gv", new double[] { 1, 0, -1, 5, 0, 3, 90, 0, 7 });
        InterpolateDialog dialog = new InterpolateDialog("receiver");
        when(InterpolateDialog.class, new Consumer<InterpolateDialog>() {
            public void accept(InterpolateDialog d) {
                d.methodSelector.setSelected("g");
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
        assertArrayEquals(new double[] { 3, 7 }, column("receiver", "g"), 1e-9, "the sample of -1 is below the minimum");
    }

    @Test
    void job106ShowsAnItemsDataByIdAndRefusesAnUnknownId() throws Exception {
        open("source", "source_id", new double[] { 3, 4 });
        DataTable2 traces = context.getDataTable();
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
        assertEquals(2, shown[0]);
        answer(0);
        dialog.showForItem(99);
        assertEquals("[There is no item with this ID.]", boxes.toString());
    }

    @Test
    void job107ImportsFixedColumnValueFilesIntoBothStationTables() throws Exception {
        open("source", "station", new double[] { 12, 13 }, "receiver", "station", new double[] { 7 });
        for (String name : new String[] { "source.dat", "receiver.dat" }) {
            FileWriter w = new FileWriter(new File(dir, "p/" + name));
            w.write("H header line of the file\n            00000012     0000004.50\n            00000007     0000001.25\n");
            w.close();
        }
        FileDataImporter.importDefaults();
        assertArrayEquals(new double[] { 4.5, -9999 }, column("source", "imported"), 1e-9, "unmatched rows get -9999");
        assertArrayEquals(new double[] { 1.25 }, column("receiver", "imported"), 1e-9);
    }

    @Test
    void job108ImportsKeywordValuesIntoAGridColumn() throws Exception {
        open();
        DataTable2 traces = context.getDataTable();
        String[] names = { "ffid", "channel", "line", "source_id", "station" };
        int[][] rows = { { 5, 1, 1, 101, 3 }, { 6, 1, 1, 102, 4 }, { 5, 2, 1, 101, 4 }, { 6, 2, 1, 102, 5 } };
        for (String name : names)
            traces.addColumn(name, ValueType.Int);
        for (int[] row : rows) {
            int r = traces.appendRow();
            for (int c = 0; c < names.length; c++)
                traces.setInt(r, c, row[c]);
        }
        AppContext.getInstance().setSorter(new ExternalSorter("ffid", null));
        AppContext.getInstance().update();
        DataTable2 grid = context.getWorkspace().getGrid();
        for (int r = 0; r < 6; r++)
            grid.appendRow();
        File file = new File(dir, "values.txt");
        FileWriter w = new FileWriter(file);
        w.write("# station values of shot 101 on line 1\nSHOT 1 101\nVALUE 3.5\nVALUE 4.0\n");
        w.close();
        DataFileLoader loader = new DataFileLoader();
        loader.filePath = file.getPath();
        loader.offset = 0.5;
        TaskManager manager = new TaskManager();
        manager.addTask(loader);
        new TaskRunner(manager);
        DataTable2 saved = new DataTable2(grid.path, grid.getName());
        int c = saved.getColumnIndex("ascii");
        assertEquals("-9999.0 -9999.0 -9999.0 4.0 4.5 -9999.0", saved.getFloat(0, c) + " " + saved.getFloat(1, c) + " " + saved.getFloat(2, c)
                + " " + saved.getFloat(3, c) + " " + saved.getFloat(4, c) + " " + saved.getFloat(5, c));
    }

    @Test
    void job109CopiesAColumnByMatchingKey() throws Exception {
        open("source", "source_id,val,t", new double[] { 1, 9, 0, 2, 8, 0 },
                "receiver", "receiver_id,val,t", new double[] { 2, 5, 0, 1, 6, 0 });
        answer(0);
        answer(0);
        when(ListPairDialog.class, new Consumer<ListPairDialog>() {
            public void accept(ListPairDialog d) {
                d.firstTarget.setSelected("val");
                d.secondTarget.setSelected("t");
                d.runButton.doClick();
                d.cancelButton.doClick();
            }
        });
        new ListPairDialog("source").showDialog();
        assertArrayEquals(new double[] { 9, 8 }, column("source", "t"), 1e-9);
        assertArrayEquals(new double[] { 5, 6 }, column("receiver", "t"), 1e-9);
        assertEquals("[Overwrite the column t, Column copied.]", boxes.toString());
    }

    @Test
    void job110ChecksFilesAndRepointsTheirFolder() throws Exception {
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
        assertEquals("[found missing, missing found]", status.toString());
        DataTable saved = ArrayRecordBuffer.load(context.getDataSource(), "files");
        assertEquals(y.getPath(), saved.getText(1, saved.getColumnIndex("folder")));
    }

    /** A trace-header table of 3 rows with an Int column statics, written to its file. */
    DataTable2 traces() throws Exception {
        open();
        DataTable2 traces = context.getDataTable();
        int c = traces.addColumn("statics", ValueType.Int);
        for (int v : new int[] { 5, 6, 7 })
            traces.setInt(traces.appendRow(), c, v);
        traces.commit();
        return traces;
    }

    /** The trace-header table as its file holds it. */
    DataTable2 stored() throws Exception {
        return new DataTable2(context.getDataTable().path, AppContext2.TRACE_TABLE);
    }

    @Test
    void job111FillsATraceHeaderColumnWithAConstant() throws Exception {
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
        DataTable2 stored = stored();
        assertEquals(2, stored.getInt(2, stored.getColumnIndex("statics")));
    }

    @Test
    void zeroColumnRunsFromTheTablesMenuAsATask() throws Exception {
        traces();
        when(InputDialog2.class, new Consumer<InputDialog2>() {
            public void accept(InputDialog2 d) {
                d.fields.get(0).setText("statics");
                d.okButton.doClick();
            }
        });
        new TablesMenu(new JMenuBar()).zeroItem.doClick();
        DataTable2 stored = stored();
        assertEquals(0, stored.getInt(1, stored.getColumnIndex("statics")));
    }

    @Test
    void job112AddsAFloatAttributeColumnAndRefusesBadNames() throws Exception {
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
        assertEquals("[false The name needs 3 characters or more., false Use letters and digits only., true New column: attr_myAttr]",
                status.toString());
        DataTable2 stored = stored();
        int c = stored.getColumnIndex("attr_myAttr");
        assertEquals(ValueType.Float, stored.getColumnType(c));
        assertEquals(-9999, stored.getFloat(0, c), 1e-9);
        final boolean[] enabled = new boolean[1];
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
    void job113LimitsAColumnToAnAmount() throws Exception {
        open("source", "elev", new double[] { 500, 1500 }, "receiver", "elev", new double[] { 800 });
        when(ValueDialog.class, new Consumer<ValueDialog>() {
            public void accept(ValueDialog d) {
                d.choiceBox.setSelected("elev");
                d.amountField.setText("1000");
                d.okButton.doClick();
            }
        });
        new ValueDialog();
        assertArrayEquals(new double[] { 500, -9999 }, column("source", "elev"), 1e-9);
        assertArrayEquals(new double[] { 800 }, column("receiver", "elev"), 1e-9);
    }

    @Test
    void job114LoadsAStoredWorkspaceItem() throws Exception {
        open();
        String folder = new File(context.getProjectDir(), Workspace.FOLDER).getPath();
        new File(folder).mkdirs();
        for (String name : new String[] { "first", "second" }) {
            DataTable2 item = new DataTable2(folder, name);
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
