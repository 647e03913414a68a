import javax.swing.SwingUtilities;

/** The task monitor window: DownloadPanel's view of the latest task run (empty before any run). */
public class ProgressWidget extends DownloadPanel implements TaskListener {
    public ProgressWidget() {
        super(DownloadTask.getLatest() != null ? DownloadTask.getLatest() : new DownloadTask(new TaskManager()));
        try {
            task.getManager().addListener(this);
            refresh();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void tasksChanged(TaskManager manager) {
        try {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    refresh();
                }
            });
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
