import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Task queue, runner, monitor. */
class TaskFrameworkTest {

    @TempDir
    File dir;

    /** A task that reports progress 0..100 and records its run into log. */
    static AbstractTask task(final String title, final ArrayList<String> log, final boolean ok) {
        AbstractTask t = new AbstractTask() {
            public boolean execute(ProgressMonitor monitor) {
                // Steps 0, 50 and 100, so the last reported progress is 100.
                for (int p = 0; p <= 100; p += 50)
                    monitor.setProgress(p);
                monitor.setMessage(title + " done");
                log.add(title);
                // The message is set only on failure; the job shows it in its message column.
                if (!ok)
                    errorMessage = "broken";
                return ok;
            }
        };
        t.title = title;
        t.showProgress = true;
        return t;
    }

    @Test
    void queuesTasksRunsThemInOrderAndNotifiesListeners() {
        final ArrayList<String> log = new ArrayList<String>();
        final ArrayList<Boolean> activeSeen = new ArrayList<Boolean>();
        TaskManager tm = new TaskManager();
        tm.addTask(task("a", log, true));
        tm.addTask(task("b", log, true));
        TaskListener l = new TaskListener() {
            public void tasksChanged(TaskManager m) {
                activeSeen.add(m.hasActiveTask());
            }
        };
        tm.addListener(l);
        // Building the runner works through the whole queue before returning, so the checks below
        // need no wait.
        new TaskRunner(tm);
        assertEquals(2, log.size());
        assertEquals("a", log.get(0));
        // The listener is added after both tasks are queued, so it sees only the runs: active,
        // then idle, once per task.
        assertEquals("[true, false, true, false]", activeSeen.toString());
        assertFalse(tm.hasActiveTask());
    }

    @Test
    void monitorsAJobOfFiveRowsToTheEnd() throws Exception {
        TaskManager tm = new TaskManager();
        ArrayList<String> log = new ArrayList<String>();
        for (int i = 0; i < 5; i++)
            tm.addTask(task("t" + i, log, i != 3));
        DownloadTask job = new DownloadTask(tm);
        DownloadPanel panel = new DownloadPanel(job);
        job.start();
        job.join();
        panel.refresh();
        assertTrue(job.isStopped());
        assertEquals(5, job.getTableModel().getRowCount());
        // The job still reaches 100 % when a task fails.
        assertEquals(100.0, job.getStatus().getProgress(), 1e-9);
        assertEquals("Done", job.getTableModel().getValueAt(0, job.stateColumn));
        assertEquals("100.0 %", job.getTableModel().getValueAt(4, job.progressColumn));
        // a task that returns false is marked failed with its message; the rest still run
        assertTrue(job.hasFailed());
        assertEquals("Failed", job.getTableModel().getValueAt(3, job.stateColumn));
        assertEquals("broken", job.getTableModel().getValueAt(3, job.messageColumn));
        assertEquals(5, log.size());
    }

    @Test
    void stopAllSkipsTheWaitingTasks() throws Exception {
        TaskManager tm = new TaskManager();
        final ArrayList<String> log = new ArrayList<String>();
        final DownloadTask[] job = new DownloadTask[1];
        AbstractTask first = new AbstractTask() {
            public boolean execute(ProgressMonitor monitor) {
                // Cancels from inside the running task: this task ends as Cancelled, not Failed,
                // and the waiting task never runs.
                job[0].cancelAll();
                log.add("first");
                return !cancelled;
            }
        };
        tm.addTask(first);
        tm.addTask(task("second", log, true));
        job[0] = new DownloadTask(tm);
        job[0].run();
        assertEquals("[first]", log.toString());
        assertFalse(job[0].hasFailed());
        assertEquals("Cancelled", job[0].getTableModel().getValueAt(0, job[0].stateColumn));
        assertEquals("Skipped", job[0].getTableModel().getValueAt(1, job[0].stateColumn));
    }

    @Test
    void zeroesTheChosenColumnOfTheCurrentSheetsTable() throws Exception {
        AppContext2 context = AppContext2.getInstance();
        context.setProject(new File(dir, "p").getPath());
        FileTable table = context.getCurrentSheet().getTable();
        // The same column index is used on the reloaded table below, so the column order must
        // survive the save.
        int v = table.addColumn("v", ValueType.Float);
        for (int i = 1; i <= 3; i++)
            table.setFloat(table.appendRow(), v, i);
        ZeroColumnTask task = new ZeroColumnTask();
        task.params.put("column", "v");
        TaskManager tm = new TaskManager();
        tm.addTask(task);
        new TaskRunner(tm);
        assertFalse(task.failed);
        // Reading the table back from disk shows the task saved its change, not just made it in
        // memory.
        FileTable saved = new FileTable(new File(dir, "p/trace").getPath(), "trace");
        for (int i = 0; i < 3; i++)
            assertEquals(0f, saved.getFloat(i, v));
    }
}
