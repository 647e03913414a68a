import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The import wizard, the import tasks and the trace-header map. */
class ImportWizardTest {
    @TempDir
    File dir;
    String folder;

    /** Projects go to the temp folder (the last folder of the file choosers). */
    @BeforeEach
    void useTempFolder() {
        // The former last folder is kept so that it can be restored after the test.
        folder = UserPreferences.getString(FileChooser.LAST_FOLDER, null);
        UserPreferences.putString(FileChooser.LAST_FOLDER, dir.getPath());
    }

    @AfterEach
    void closeWindows() {
        if (folder != null)
            UserPreferences.putString(FileChooser.LAST_FOLDER, folder);
        // Frames and dialogs left open would be found by the next test's steps.
        for (Window w : Window.getWindows())
            if (w instanceof JFrame || w instanceof JDialog)
                w.dispose();
    }

    interface Step {
        void run(Window w) throws Exception;
    }

    /** Runs each step on the EDT, in turn, once a window of the type before it shows (the dialogs are modal), in the window's own event loop. */
    static void steps(final Object... typesAndSteps) {
        final int[] next = { 0 };
        // A Swing timer fires on the EDT, which keeps pumping inside a modal dialog's own loop.
        // The steps therefore advance while the caller is blocked showing that dialog. It polls
        // every 150 ms.
        final Timer timer = new Timer(150, null);
        timer.addActionListener(e -> {
            for (Window w : Window.getWindows()) {
                // Arguments come in pairs of window type and step, so next[0] always points at a
                // type. A step runs only on a showing, displayable window of that type; other
                // windows are passed over.
                if (next[0] < typesAndSteps.length && w.isShowing() && w.isDisplayable() && ((Class<?>) typesAndSteps[next[0]]).isInstance(w)
                        && TableDialogsTest.settled()) {
                    final Step step = (Step) typesAndSteps[next[0] + 1];
                    // The step is posted, not run inline, so this callback returns at once. The
                    // timer can then keep firing while a modal dialog opened by the step is
                    // showing.
                    SwingUtilities.invokeLater(() -> {
                        try {
                            step.run(w);
                        } catch (Exception ex) {
                            throw new RuntimeException(ex);
                        }
                    });
                    // Only one step starts per tick, so the next type is looked for after the step
                    // has had its effect.
                    next[0] += 2;
                    return;
                }
            }
            // The timer stops only once every pair has been used.
            if (next[0] >= typesAndSteps.length)
                timer.stop();
        });
        timer.start();
    }

    static Step click(final String text) {
        return w -> find(w, AbstractButton.class, text).doClick();
    }

    @SuppressWarnings("unchecked")
    static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component child : c.getComponents()) {
            // The text is compared only through an AbstractButton cast, so pass a non-null text
            // only for button types. Other types need null and get the first match.
            if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
                return (T) child;
            // The search is depth-first: a child's descendants are searched before its later
            // siblings.
            T found = child instanceof Container ? find((Container) child, type, text) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    /** Names the project, adds the files, then goes Next through the wizard (a header model where asked) to Finish. */
    static Step wizard(final String name, final File... files) {
        return w -> {
            OptionsWizard wizard = (OptionsWizard) w;
            ImportStartPanel start = find(w, ImportStartPanel.class, null);
            start.nameField.setText(name);
            for (File f : files)
                start.files.model.addElement(f.getPath());
            // The loop presses Next while it is enabled. If Next is disabled while the model page
            // is in the deck, before page index 3, the loop goes on so that the page can be filled
            // below.
            while (wizard.nextButton.isEnabled() || find(wizard.deck, ModelSourcePanel.class, null) != null && wizard.current < 3) {
                Object page = wizard.pages.get(wizard.current).page;
                if (page instanceof ModelSourcePanel && !((ModelSourcePanel) page).isInputValid()) {
                    ((ModelSourcePanel) page).model.constants.create(new File(files[0].getParent(), "m.mdl").getPath());
                    // onChange lets the wizard recheck the page, so that Next can become enabled.
                    wizard.onChange(page, null);
                }
                wizard.nextButton.doClick();
            }
            wizard.finishButton.doClick();
        };
    }

    /** A big-endian IEEE SEG-Y of 10-sample traces; each row of words: ffid, channel, offset, sx, sy, rx, ry. */
    File segy(String name, int[][] words) throws Exception {
        // Each trace is a 240-byte header plus 10 four-byte samples, 280 bytes in all. Trace t
        // starts at 3600 + 280·t; trace 2, for example, starts at 4160.
        int size = 240 + 40;
        // A 3600-byte file header (3200 textual, 400 binary bytes) comes first. It stays zero
        // except for the three binary words.
        ByteBuffer b = ByteBuffer.allocate(3600 + words.length * size);
        // The binary header gets a sample interval of 2000 µs, 10 samples per trace and format
        // code 5 (IEEE float). A ByteBuffer is big-endian by default.
        b.putShort(3216, (short) 2000).putShort(3220, (short) 10).putShort(3224, (short) 5);
        // These are the zero-based trace-header offsets of the seven words of a row, in the order
        // the rows give them.
        int[] bytes = { 8, 12, 36, 72, 76, 80, 84 };
        for (int t = 0; t < words.length; t++) {
            int base = 3600 + t * size;
            // Trace identification code 1, with the sample count and interval repeated in each
            // trace.
            b.putShort(base + 28, (short) 1).putShort(base + 114, (short) 10).putShort(base + 116, (short) 2000);
            for (int k = 0; k < bytes.length; k++)
                b.putInt(base + bytes[k], words[t][k]);
        }
        File f = new File(dir, name);
        Files.write(f.toPath(), b.array());
        return f;
    }

    /** One shot at (x, 0) into 3 receivers 25, 50 and 75 further on. */
    File shot(String name, int x) throws Exception {
        // The three traces share ffid 1, with offsets 25, 50 and 75.
        return segy(name, new int[][] { { 1, 1, 25, x, 0, x + 25, 0 }, { 1, 2, 50, x, 0, x + 50, 0 }, { 1, 3, 75, x, 0, x + 75, 0 } });
    }

    static FileTable traces(File project) throws Exception {
        return new FileTable(new File(project, "trace").getPath(), "trace");
    }

    ImportTask task(String project, File... files) {
        ImportTask task = new ImportTask();
        ArrayList<String> list = new ArrayList<String>();
        for (File f : files)
            list.add(f.getPath());
        task.params.put("directory", dir.getPath());
        task.params.put("projectName", project);
        task.params.put("files", list);
        return task;
    }

    /**
     * The checks after a call rely on the task having finished when the TaskRunner constructor
     * returns. Success means errorMessage is null.
     */
    static boolean run(AbstractTask task) {
        TaskManager tm = new TaskManager();
        tm.addTask(task);
        new TaskRunner(tm);
        return task.errorMessage == null;
    }

    @Test
    void importsThroughTheExpressAndTheLongWizard() throws Exception {
        // The steps are set going before launch, which shows the choice dialog; they then drive
        // that dialog and the wizard.
        steps(ImportChoiceDialog.class, click("Import SEG-Y (express)..."), OptionsWizard.class, wizard("t1", shot("a.sgy", 0)));
        JFrame frame = ProjectLauncher.launch(null, 0, new String[0]);
        assertTrue(frame instanceof ProjectWindow);
        // One shot of three traces gives 3 trace rows, 1 source and 3 receivers.
        assertEquals(3, AppContext2.getInstance().getDataTable().getRowCount());
        assertEquals(1, AppContext2.getInstance().getPrimaryTable().getRowCount());
        assertEquals(3, AppContext2.getInstance().getSecondaryTable().getRowCount());
        steps(ImportChoiceDialog.class, click("Import SEG-Y..."), OptionsWizard.class, wizard("t2", shot("b.sgy", 0), shot("c.sgy", 100)));
        ProjectLauncher.launch(null, 0, new String[0]);
        FileTable t = AppContext2.getInstance().getDataTable();
        // Two shots, at x 0 and x 100, give 6 traces and 2 sources.
        assertEquals(6, t.getRowCount());
        assertEquals(2, AppContext2.getInstance().getPrimaryTable().getRowCount());
        // Row 5 is the third trace of c.sgy: file index 1, location 2.
        assertEquals(1, t.getInt(5, t.getColumnIndex("file")));
        assertEquals(2, t.getInt(5, t.getColumnIndex("location")));
        assertTrue(new File(dir, "m.mdl").isFile(), "the header model was created");
    }

    @Test
    void importsMarine2DWithReceiversBehindTheSource() throws Exception {
        // Receiver coordinates are left at 0, with the source at x 1000 and offsets 100 and 200.
        File f = segy("m.sgy", new int[][] { { 5, 1, 100, 1000, 500, 0, 0 }, { 5, 2, 200, 1000, 500, 0, 0 } });
        steps(ImportChoiceDialog.class, click("Import marine 2-D..."), OptionsWizard.class, wizard("sea", f));
        ProjectLauncher.launch(null, 0, new String[0]);
        DataTable receivers = AppContext2.getInstance().getSecondaryTable();
        // Receivers are placed behind the source along x: 1000 − 100 = 900 and 1000 − 200 = 800.
        assertEquals(900, receivers.getDouble(0, receivers.getColumnIndex("x")), 1e-9);
        assertEquals(800, receivers.getDouble(1, receivers.getColumnIndex("x")), 1e-9);
        assertTrue(AppContext2.getInstance().isLineProject(), "a 2-D line project");
    }

    @Test
    void importsEachRowOfTheFileTableAndRefusesAnExistingName() throws Exception {
        final File a = shot("a.sgy", 0), b = shot("b.sgy", 50);
        try (RandomAccessFile f = new RandomAccessFile(a, "rw")) {
            for (int t = 0; t < 3; t++) {
                // Byte 16 of each trace header gets station 101. Byte 232 gets 301, 302 and 303
                // for the three traces.
                f.seek(3600 + t * 280 + 16);
                f.writeInt(101);
                f.seek(3600 + t * 280 + 232);
                f.writeInt(301 + t);
            }
        }
        steps(ImportChoiceDialog.class, click("Import several SEG-Y files..."), MultipleImportDialog.class, (Step) w -> {
            ((MultipleImportDialog) w).addFile(a.getPath());
            ((MultipleImportDialog) w).addFile(b.getPath());
            ((MultipleImportDialog) w).sourceRadio.selectIndex(1);
            ((MultipleImportDialog) w).receiverRadio.selectIndex(1);
            click("Import").run(w);
        }, OpenProjectDialog.class, click("Open"));
        ProjectLauncher.launch(null, 0, new String[0]);
        FileTable t = traces(new File(dir, "a"));
        assertEquals(3, t.getRowCount());
        assertEquals(101, t.getInt(0, t.getColumnIndex("source_id")), "the source station of the header word");
        assertEquals(303, t.getInt(2, t.getColumnIndex("receiver_id")), "the receiver station of the header word");
        assertEquals(3, traces(new File(dir, "b")).getRowCount());
        // Each imported file gets one download task.
        assertEquals(2, DownloadTask.getLatest().getManager().getTaskCount());
        // a second import into a is refused, as the wizard refuses it
        final ArrayList<String> refused = new ArrayList<String>();
        steps(MultipleImportDialog.class, (Step) w -> {
            ((MultipleImportDialog) w).addFile(a.getPath());
            // Each message box is answered with option 0 and its message kept, so that the refusal
            // can be checked.
            TableDialogsTest.when(JOptionPane.class, p -> {
                refused.add(String.valueOf(p.getMessage()));
                p.setValue(0);
            });
            click("Import").run(w);
            // If the refusal left the dialog open, Cancel closes it so that the blocking
            // constructor below returns.
            if (w.isShowing())
                click("Cancel").run(w);
        });
        // The constructor shows the modal dialog and returns only after the step above has closed
        // it.
        assertFalse(new MultipleImportDialog().accepted);
        assertEquals("[A project a exists already.]", refused.toString());
    }

    @Test
    void importsGliPicksThroughThePreview() throws Exception {
        final File gli = new File(dir, "picks.gli");
        Files.write(gli.toPath(), "# ffid channel sx sy rx ry pick\n1 1 0 0 25 0 12.5\n1 2 0 0 50 0 20\n".getBytes());
        steps(ImportChoiceDialog.class, click("Import GLI data..."), PreviewWindow.class, (Step) w -> {
            ((PreviewWindow) w).onChange(null, gli.getPath());
            // The comment line is not a row, so the two picks give two rows.
            assertEquals(2, ((PreviewWindow) w).model.getRowCount());
            click("Import").run(w);
        });
        ProjectLauncher.launch(null, 0, new String[0]);
        FileTable t = traces(new File(dir, "picks"));
        assertEquals(2, t.getRowCount());
        assertEquals(20, t.getDouble(1, t.getColumnIndex("pick")), 1e-6);
    }

    @Test
    void importsOneFileUnderTheNextFreeName() throws Exception {
        final File f = shot("line.sgy", 0);
        // The folder made below takes number 1 of this name, so the import must use number 2.
        String name = "sei2d_" + TextValidator.sanitize("line.sgy") + "_";
        new File(dir, name + 1).mkdirs();
        steps(ImportChoiceDialog.class, click("Import one SEG-Y file..."), JDialog.class, (Step) w -> {
            JFileChooser chooser = find(w, JFileChooser.class, null);
            chooser.setSelectedFile(f);
            chooser.approveSelection();
        });
        ProjectLauncher.launch(null, 0, new String[0]);
        assertEquals(3, traces(new File(dir, name + 2)).getRowCount());
    }

    @Test
    void mergesTwoProjects() throws Exception {
        assertTrue(run(task("p1", shot("a.sgy", 0))));
        assertTrue(run(task("p2", shot("b.sgy", 0))));
        steps(ImportChoiceDialog.class, click("Merge projects..."), GlobalState.class, (Step) w -> {
            ((GlobalState) w).projectList.setSelectedIndices(new int[] { 0, 1 });
            ((GlobalState) w).nameField.setText("both");
            click("Merge").run(w);
        });
        ProjectLauncher.launch(null, 0, new String[0]);
        AppContext2 context = AppContext2.getInstance();
        assertEquals(6, context.getDataTable().getRowCount());
        // Both shots are at x 0, while the 2 files and 6 traces are all kept.
        assertEquals(1, context.getPrimaryTable().getRowCount(), "the shots at one place are one source");
        assertEquals(2, context.getTable("files").getRowCount());
    }

    @Test
    void profileEditorEditsOneKeyGroup() {
        AnalysisSession session = new AnalysisSession();
        ProfileEditor editor = new ProfileEditor("source", session);
        editor.onShow();
        Property check = session.constants.findProperty("source", "static");
        assertFalse(check.enabled);
        assertEquals(ValueType.Int, check.type);
        editor.fieldSetA.byteField.setText("9");
        editor.onHide();
        // The byte field is 1-based and the stored number 0-based, so entering 9 stores 8.
        assertEquals(8, session.constants.findProperty("source", "x").number);
    }

    @Test
    void dynamicsReachTheSession() {
        AnalysisSession session = new AnalysisSession();
        DynamicsPanel panel = new DynamicsPanel(session);
        panel.enableBox.doClick();
        // Enabling input alone leaves the compressor off until the session's mode is IBM float and
        // the panel is shown again.
        assertFalse(panel.compBox.isEnabled(), "the compressor needs IBM float data");
        session.mode = SampleFormat.IBMFloat.name();
        panel.onShow();
        assertTrue(panel.compBox.isEnabled());
        panel.ratioField.setText("4");
        panel.gateTimeField.setText("20");
        panel.onHide();
        assertTrue(session.inputEnabled);
        assertEquals(2000, session.sampleRate, 1e-6);
        assertEquals(4, session.ratio, 1e-6);
        // The 20 entered is raised to the 40 ms lower bound.
        assertEquals(40, session.gateTime, 1e-6, "clamped to 40-1000 ms");
    }

    @Test
    void createsAndReopensAHeaderModel() throws Exception {
        final File m = new File(dir, "m.mdl");
        AnalysisSession session = new AnalysisSession();
        session.fileList.add(shot("a.sgy", 0).getPath());
        final ModelSourcePanel panel = new ModelSourcePanel(session);
        panel.getNotifier().addListener(session);
        assertFalse(panel.isInputValid());
        steps(JDialog.class, (Step) w -> {
            find(w, JFileChooser.class, null).setSelectedFile(m);
            find(w, JFileChooser.class, null).approveSelection();
        });
        // The model dialog is modal, so invokeAndWait returns only after the step above has chosen
        // m.mdl and approved it.
        SwingUtilities.invokeAndWait(() -> panel.createButton.doClick());
        session.constants.initialize();
        session.constants.open(m.getPath());
        assertTrue(panel.isInputValid());
        assertTrue(panel.runButton.isEnabled(), "ready");
        panel.runButton.doClick();
        // The first trace's receiver lies at 0 + 25.
        assertEquals(25, session.constants.findProperty("receiver", "x").value, 1e-9);
    }

    @Test
    void selectionPanelAndStatusText() {
        StatusText status = new StatusText();
        SelectionPanel panel = new SelectionPanel(status);
        panel.setFilterText("source_id");
        panel.onShow();
        assertEquals("Level 2: secondary key", panel.choices.getSelectedItem());
        assertTrue(status.active);
        assertEquals(2, status.count);
        status.value = "Length";
        // A 30-40-50 triangle gives the length 50.
        status.length = Math.hypot(30, 40);
        status.lengthSide = UsageFlag.Inside;
        assertEquals("Length: 50.0 (inside)", status.describe());
        status.value = "Angle";
        status.angle = 53.13;
        assertEquals("Angle: 53.13", status.describe());
    }

    @Test
    void editsAWordsByteAndType() {
        AppConstants map = new AppConstants();
        Property p = map.add("trace", "inline", ValueType.Int, ValueType.Int, 188, ColumnFlag.None, 1);
        EditorDialog dialog = new EditorDialog(map, 0);
        // The stored byte number 188 is shown 1-based as 189.
        assertEquals("189", dialog.panel.textField.getText());
        dialog.panel.typeCombo.setSelectedItem("Float");
        dialog.okButton.doClick();
        assertEquals(ValueType.Float, p.type, "the type by name, though the combo lists Int first");
        PropertyEditor editor = new PropertyEditor(null);
        editor.setProperty(p);
        editor.typeCombo.setSelectedIndex(0);
        assertEquals(ValueType.Short, p.type);
        editor.byteField.setText("300");
        editor.refresh();
        // 300 is clamped to byte 237, which is stored 0-based as 236.
        assertEquals(236, p.number, "bytes 1-237");
    }

    @Test
    void numbersStationsByTheirPosition() {
        DataSheet sheet = new DataSheet();
        int x = sheet.getSchema().addColumn("station", "x", ValueType.Int);
        int y = sheet.getSchema().addColumn("station", "y", ValueType.Int);
        int[] xs = { 0, 0, 25, 25 };
        for (int v : xs) {
            TraceRecord r = sheet.addRecord();
            r.getValues().setInt(x, v);
            r.getValues().setInt(y, 0);
        }
        ArrayRecordBuffer table = new ArrayRecordBuffer();
        new RecordTransformer(table, false).process(sheet);
        // Four traces at x 0, 0, 25 and 25 share two positions, so there are two stations. The ids
        // 1, 1, 2, 2 follow the order in which the positions first appear.
        assertEquals(2, table.getRowCount());
        int id = sheet.getSchema().findColumn("trace", "id");
        assertEquals(Arrays.asList(1, 1, 2, 2), Arrays.asList(sheet.getRecord(0).getValues().getInt(id),
                sheet.getRecord(1).getValues().getInt(id), sheet.getRecord(2).getValues().getInt(id), sheet.getRecord(3).getValues().getInt(id)));
    }

    @Test
    void sortsPropertiesByNameOrValue() {
        AppConstants map = new AppConstants();
        map.add("b", "2", ValueType.Int, ValueType.Int, 0, ColumnFlag.None, 1).value = 3;
        map.add("a", "5", ValueType.Int, ValueType.Int, 0, ColumnFlag.None, 1).value = 1;
        map.add("a", "1", ValueType.Int, ValueType.Int, 0, ColumnFlag.None, 1).value = 2;
        // The values are 3, 1 and 2 in order of adding.
        Collections.sort(map.properties, new PairComparator());
        assertEquals("a1 a5 b2", map.properties.get(0).section + map.properties.get(0).name + " " + map.properties.get(1).section
                + map.properties.get(1).name + " " + map.properties.get(2).section + map.properties.get(2).name);
        Collections.sort(map.properties, new AscendingValueComparator());
        // Name 5 holds the lowest value, 1.
        assertEquals("5", map.properties.get(0).name);
        Collections.sort(map.properties, Collections.reverseOrder(new RankedValueComparator()));
        // Reversed, name 2, which holds the highest value (3), comes first.
        assertEquals("2", map.properties.get(0).name);
    }

    @Test
    void modeComboChoosesHowValuesAboveTheLimitAreUsed() throws Exception {
        assertTrue(run(task("p", shot("a.sgy", 0))));
        DataTable receivers = AppContext2.getInstance().getSecondaryTable();
        int c = receivers.addColumn("elev", ValueType.Float);
        for (int r = 0; r < 3; r++)
            receivers.setDouble(r, c, 50 * r);
        AppContext2.getInstance().getDataSource().updateColumn(receivers, "elev");
        AppContext2.getInstance().refresh();
        steps(ValueDialog.class, (Step) w -> {
            ValueDialog d = (ValueDialog) w;
            assertEquals("Not used", d.usagePanel.modeCombo.getItemAt(0));
            d.choiceBox.setSelected("elev");
            d.amountField.setText("60");
            d.usagePanel.modeCombo.setSelectedIndex(1);
            d.okButton.doClick();
        });
        // The dialog is modal, so its constructor returns only after the step has pressed OK.
        new ValueDialog();
        receivers = AppContext2.getInstance().getSecondaryTable();
        assertEquals(60, receivers.getDouble(2, receivers.getColumnIndex("elev")), 1e-9, "moved inside");
    }

    @Test
    void importTaskFailsOnAnInvalidFileAndKeepsTheLimits() throws Exception {
        File bad = new File(dir, "bad.sgy");
        // 100 zero bytes is shorter than the 3600-byte file header.
        Files.write(bad.toPath(), new byte[100]);
        ImportTask task = task("bad", bad);
        assertFalse(task.execute(new ProgressMonitor() {
            public void setProgress(double percent) {
            }

            public void setMessage(String message) {
            }
        }));
        assertTrue(task.errorMessage.contains("not a valid SEG-Y"));
        task = task("lim", shot("a.sgy", 0));
        task.limitEnabled = true;
        task.limitValue = 60;
        assertTrue(run(task));
        // A limit of 60 keeps offsets 25 and 50.
        assertEquals(2, AppContext2.getInstance().getDataTable().getRowCount(), "the 75 m offset is left out");
    }

    @Test
    void headerMapRoundTripsAndRefusesBadText() {
        AppConstants map = new AppConstants();
        map.initialize();
        AppConstants copy = new AppConstants();
        assertTrue(copy.parse(map.toParameterString()));
        assertEquals(map.toParameterString(), copy.toParameterString());
        // Nothing is no value type name, so the line is refused.
        assertFalse(copy.parse("trace,x,Nothing,Int,0,true,1\n"));
        assertFalse(copy.isReady());
    }

    @Test
    void startPageRefusesAnExistingProjectOrNoFiles() {
        // A folder of that name in the project folder counts as an existing project.
        new File(dir, "old").mkdirs();
        ImportStartPanel page = new ImportStartPanel(new AnalysisSession());
        page.nameField.setText("old");
        page.files.model.addElement("x.sgy");
        assertFalse(page.isInputValid());
        page.nameField.setText("new");
        assertTrue(page.isInputValid());
        page.files.model.clear();
        assertFalse(page.isInputValid());
    }

    @Test
    void sortedGatherReadsItsSamplesForTheSuperGathers() throws Exception {
        File a = shot("a.sgy", 0), b = shot("b.sgy", 100);
        float[] peaks = { 1, 2, 3, 4, 5, 0.5f };
        for (int t = 0; t < 6; t++)
            try (RandomAccessFile f = new RandomAccessFile(t < 3 ? a : b, "rw")) {
                // Index 3, 12 bytes past the 240-byte header, of trace t % 3 in each file gets
                // that trace's peak. Every other sample stays 0, so the peak is the trace's
                // largest absolute value.
                f.seek(3600 + t % 3 * 280 + 240 + 4 * 3);
                f.writeFloat(peaks[t]);
            }
        assertTrue(run(task("s", a, b)));
        TraceSortTest.menu().importItem.doClick();
        DataSheet sheet = new DataSheet();
        AppContext2.getInstance().loadSheet(sheet, 1, false);
        assertEquals(6, sheet.getRecordCount());
        DataTable receivers = AppContext2.getInstance().getSecondaryTable();
        assertFalse(receivers.getBool(0, receivers.getColumnIndex("dead")), "imported stations are live");
        for (int i = 0; i < 6; i++) {
            assertEquals(10, sheet.getRecord(i).getSamples().size());
            // A record's key indexes the peaks, so the check holds whatever order the records load
            // in.
            assertEquals(peaks[sheet.getRecord(i).key], sheet.getRecord(i).getSamples().getMaxAbs(), "each trace's own samples");
        }
        StackingVelocityPickerWidget picker = new StackingVelocityPickerWidget();
        picker.buildSuperGathers();
        assertEquals(6, picker.gather.getRecordCount());
        assertEquals(75, picker.offsetOf(picker.gather.getRecord(5)), 1e-9, "offsets from the super-gather's station keys");
        picker.sizeField.setText("100");
        picker.radiusField.setText("100");
        picker.buildSuperGathers();
        // The update part presses Next after each tile, so every tile in the store is checked.
        for (int t = 0; t < picker.store.size(); t++, picker.nextButton.doClick()) {
            HeatmapGrid grid = (HeatmapGrid) picker.gatherPlot.getSession().layers.get(0).owner;
            for (int row = 0; row < picker.gather.getRecordCount(); row++)
                assertEquals(1, grid.values[row][3], 1e-6, "each trace of a tile (offsets 25 to 75) in a column of its own");
        }
        picker.sizeField.setText("50");
        picker.radiusField.setText("10");
        picker.buildSuperGathers();
        assertEquals(1, picker.gather.getRecordCount());
        assertEquals(1, picker.gatherPlot.getSession().layers.size(), "a tile of one trace is shown");
    }
}
