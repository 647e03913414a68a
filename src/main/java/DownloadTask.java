import javax.swing.table.AbstractTableModel;

/**
 * A worker thread that runs the tasks of a TaskManager in order, one table row per task,
 * and reports to a DownloadPanel through its TaskStatus.
 */
public class DownloadTask extends Thread implements ProgressMonitor {
    /**
     * Set by run() as soon as a run starts, so it points at the newest run even while an older one
     * is still going.
     */
    protected static DownloadTask latest;

    protected TaskManager manager;
    protected TaskStatus status = new TaskStatus();
    protected String[] messages;
    protected int current = -1;
    protected boolean stopRequested;
    protected boolean stopped;
    protected boolean failed;

    // columns of the table model: title, message, state, progress
    public int titleColumn = 0;
    public int messageColumn = 1;
    public int stateColumn = 2;
    public int progressColumn = 3;

    /**
     * Rows come straight from the manager, so the row count follows its current task count.
     */
    protected AbstractTableModel tableModel = new AbstractTableModel() {
        protected String[] names = { "Task", "Message", "State", "Progress" };

        public int getRowCount() {
            return manager.getTaskCount();
        }

        public int getColumnCount() {
            return names.length;
        }

        public String getColumnName(int column) {
            return names[column];
        }

        public Object getValueAt(int row, int column) {
            try {
                AbstractTask task = manager.getTask(row);
                if (column == titleColumn)
                    return task.title;
                if (column == messageColumn)
                    return task.errorMessage != null ? task.errorMessage : messages[row];
                if (column == stateColumn)
                    return getState(row, task);
                return task.showProgress ? String.format("%.1f %%", task.progress) : "";
            } catch (Exception e) {
                ErrorLogger.log(e);
                return "";
            }
        }
    };

    public DownloadTask(TaskManager manager) {
        this.manager = manager;
        // One message slot per task, sized once from the task count at construction.
        messages = new String[manager.getTaskCount()];
    }

    /** The most recently started run, or null. */
    public static DownloadTask getLatest() {
        return latest;
    }

    public TaskManager getManager() {
        return manager;
    }

    public AbstractTableModel getTableModel() {
        return tableModel;
    }

    public TaskStatus getStatus() {
        return status;
    }

    /** True once the run has ended. */
    public boolean isStopped() {
        return stopped;
    }

    /** True when a task of the run failed. */
    public boolean hasFailed() {
        return failed;
    }

    /** Cancels the running task; the next one starts. */
    public void cancelCurrent() {
        try {
            // Before the first task starts, current is -1 and this does nothing.
            AbstractTask task = current >= 0 ? manager.getTask(current) : null;
            if (task != null)
                task.cancelled = true;
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Cancels the running task and the ones still waiting. */
    public void cancelAll() {
        // The flag is set first so the loop in run() stops after the cancelled task returns.
        stopRequested = true;
        cancelCurrent();
    }

    /**
     * The order of checks matters: a running row is always Running, rows after current read
     * Waiting until the run ends and then Skipped, and a cancelled row is never reported as
     * Failed.
     */
    protected String getState(int row, AbstractTask task) {
        if (task.active)
            return "Running";
        if (row > current)
            return stopped ? "Skipped" : "Waiting";
        if (task.cancelled)
            return "Cancelled";
        return task.failed ? "Failed" : "Done";
    }

    public void run() {
        try {
            latest = this;
            int count = manager.getTaskCount();
            status.start();
            for (int i = 0; i < count && !stopRequested; i++) {
                AbstractTask task = manager.getTask(i);
                // current must be set before execute so setProgress and setMessage write to this
                // row.
                current = i;
                status.setText(2, task.title);
                status.setText(3, (i + 1) + " of " + count);
                task.initialize();
                task.active = true;
                status.setTableChanged(true);
                manager.notifyListeners();
                boolean ok = false;
                try {
                    ok = task.execute(this);
                } finally {
                    task.active = false;
                }
                // A cancelled task that returns false is not counted as a failure.
                if (!ok && !task.cancelled) {
                    task.failed = true;
                    failed = true;
                    status.setText(0, task.errorMessage);
                }
                status.setProgress(100.0 * (i + 1) / count);
                status.setTableChanged(true);
                manager.notifyListeners();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            failed = true;
        } finally {
            // Set in finally so the panel sees the end of the run even after an exception.
            stopped = true;
        }
    }

    public void setProgress(double percent) {
        try {
            AbstractTask task = manager.getTask(current);
            task.progress = percent;
            int count = manager.getTaskCount();
            // Overall progress counts finished tasks plus a clamped share of this one; current 1,
            // percent 50 and count 4 give (1 + 0.5) * 100 / 4 = 37.5. The task itself keeps the
            // unclamped percent.
            status.setProgress((current + Math.min(Math.max(percent, 0), 100) / 100.0) * 100.0 / count);
            status.setTableChanged(true);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void setMessage(String message) {
        try {
            messages[current] = message;
            status.setText(0, message);
            status.setTableChanged(true);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
