import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.Timer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Export dialogs and export tasks. */
class ExportTest {

    @TempDir
    File dir;

    /** A project with 2 sources, 3 receivers, a measurements table and 3 traces (source_id, receiver_id, offset). */
    AppContext2 project() throws Exception {
        AppContext2 context = AppContext2.getInstance();
        context.setProject(new File(dir, "p").getPath());
        HistogramTrendTest.store(context.getDataSource(), "source", new String[] { "source_id", "x", "y" },
                new double[][] { { 1, 0, 0 }, { 2, 100, 0 } });
        HistogramTrendTest.store(context.getDataSource(), "receiver", new String[] { "receiver_id", "x", "y", "elev" },
                new double[][] { { 7, 0, 0, 10 }, { 8, 50, 0, 11 }, { 9, 100, 0, 12 } });
        HistogramTrendTest.store(context.getDataSource(), "measurements", new String[] { "x", "y", "velocity0" },
                new double[][] { { 0, 0, 1500 } });
        HistogramTrendTest.traces(context, new String[] { "source_id", "receiver_id", "offset" },
                new float[][] { { 1, 7, 0 }, { 1, 9, 100 }, { 2, 8, 50 } });
        // Refresh after storing, so the context sees the new tables and traces.
        context.refresh();
        return context;
    }

    static final ProgressMonitor MONITOR = new ProgressMonitor() {
        public void setProgress(double percent) {
        }

        public void setMessage(String message) {
        }
    };

    List<String> lines(String path) throws Exception {
        return Files.readAllLines(new File(path).toPath());
    }

    @Test
    void exportsTheTraceTableToCsv() throws Exception {
        AppContext2 context = project();
        assertTrue(new CsvExporter().execute(MONITOR));
        List<String> lines = lines(FileUtil.combine(context.getProjectDir(), "csv/trace.csv"));
        assertEquals(4, lines.size());
        assertEquals("source_id,receiver_id,offset", lines.get(0));
        // Three fields per row, one per trace column.
        assertEquals(4, lines.get(2).split(",").length + 1);
    }

    @Test
    void csvExportReportsFailure() throws Exception {
        AppContext2 context = project();
        // A plain file named "csv" blocks creating the export folder.
        assertTrue(new File(context.getProjectDir(), "csv").createNewFile()); // a file where the folder goes
        CsvExporter task = new CsvExporter();
        // Failure shows both as a false return and in the failed flag.
        assertFalse(task.execute(MONITOR));
        assertTrue(task.failed);
    }

    @Test
    void exportsTracesJoinedToTheirStations() throws Exception {
        project();
        ExportDialog dialog = new ExportDialog();
        dialog.loadLists();
        dialog.firstList.setSelectedIndex(1); // source x
        dialog.secondList.setSelectedIndex(3); // receiver elev
        dialog.thirdList.setSelectedIndex(2); // trace offset
        String out = new File(dir, "joined.csv").getPath();
        dialog.pathField.setPath(out);
        dialog.exportFile();
        assertTrue(dialog.finished);
        List<String> lines = lines(out);
        assertEquals("source.x,receiver.elev,trace.offset", lines.get(0));
        assertEquals(4, lines.size());
        // The third trace is from source 2 at x 100 to receiver 8 with elev 11.
        assertEquals(100, Double.parseDouble(lines.get(3).split(",")[0]));
        assertEquals(11, Double.parseDouble(lines.get(3).split(",")[1]));
        // The second trace goes to receiver 9, whose elev is 12.
        assertEquals(12, Double.parseDouble(lines.get(2).split(",")[1]));
    }

    /** Opens the layout dialog and, once it shows, runs the steps on the event thread. */
    static void openWith(final ExportLayoutDialog dialog, final Runnable steps) {
        // Ticks on the event thread every 100 ms until the dialog is shown and settled.
        final Timer timer = new Timer(100, null);
        timer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (!dialog.isShowing() || !TableDialogsTest.settled())
                    return;
                // Stopped before running, so the steps run only once.
                timer.stop();
                steps.run();
            }
        });
        // Started before open, because the steps must run while open is still showing the dialog.
        timer.start();
        dialog.open();
    }

    @Test
    void editsSavesReopensAndExportsTheLayout() throws Exception {
        project();
        final String layout = new File(dir, "layout.csv").getPath();
        final File folder = new File(dir, "out");
        folder.mkdir();
        final ExportLayoutDialog dialog = new ExportLayoutDialog();
        String kept = UserPreferences.getString("exportLayout.folder", null); // the export remembers its folder
        dialog.pathField.setText(layout);
        dialog.loadCsv();
        openWith(dialog, new Runnable() {
            public void run() {
                dialog.addButton.doClick();
                dialog.addButton.doClick();
                ControlGroup first = dialog.rowControls.get(0);
                first.secondChoice.setSelectedItem("source_id"); // source, width 8, Int
                first.textField.setText("8");
                // Posting the action commits the typed width.
                first.textField.postActionEvent();
                ControlGroup second = dialog.rowControls.get(1);
                second.firstChoice.setSelectedItem("model");
                second.secondChoice.setSelectedItem("velocity0");
                second.textField.setText("10");
                second.textField.postActionEvent();
                // The model column comes from the measurements table, 1500 for every station.
                second.thirdChoice.setSelectedItem("Float");
                dialog.fileField.setPath(folder.getPath());
                dialog.okButton.doClick();
            }
        });
        // Restores the folder the export remembered, so later runs start from the old value.
        UserPreferences.putString("exportLayout.folder", kept);
        // source_id 1 right-aligned in 8, then 1500 as Float in 10 with two decimals.
        assertEquals("       1   1500.00", lines(new File(folder, "source.dat").getPath()).get(0));
        assertEquals("   1500.00", lines(new File(folder, "receiver.dat").getPath()).get(2));
        ExportLayoutDialog again = new ExportLayoutDialog();
        again.pathField.setText(layout);
        again.loadCsv();
        assertEquals(2, again.rows.size());
        Settings row = again.rows.get(1);
        assertEquals("model velocity0 10 Float", row.name + " " + row.label + " " + row.lineWidth + " " + row.mode.Description);
        dialog.dispose();
        again.dispose();
    }

    @Test
    void layoutFileThatDoesNotReadWholeIsKept() throws Exception {
        project();
        File layout = new File(dir, "layout.csv");
        // "x8" is not a width, so loading stops on that line.
        Files.write(layout.toPath(), List.of("3,4", "source,source_id,8,Int", "receiver,receiver_id,x8,Int", "source,x,10,Float"));
        ExportLayoutDialog dialog = new ExportLayoutDialog();
        dialog.pathField.setText(layout.getPath());
        dialog.loadCsv();
        // Only the row before the bad line is read.
        assertEquals(1, dialog.rows.size());
        assertEquals(4, lines(layout.getPath()).size(), "the rows after the bad line are not saved away");
        dialog.dispose();
    }

    @Test
    void layoutKeepsAtMost25Rows() throws Exception {
        project();
        ExportLayoutDialog dialog = new ExportLayoutDialog();
        dialog.pathField.setText(new File(dir, "layout.csv").getPath());
        dialog.loadCsv();
        for (int i = 0; i < 30; i++)
            dialog.addButton.doClick();
        // Clicks past 25 add nothing.
        assertEquals(25, dialog.rows.size());
        // The last allowed row still gets visible controls.
        assertTrue(dialog.rowControls.get(24).textField.isVisible());
        dialog.dispose();
    }
}
