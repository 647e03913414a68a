import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.Timer;
import javax.swing.WindowConstants;

/**
 * Runs the queued tasks of a TaskManager in order on a worker thread behind a modal progress dialog.
 * The constructor returns when they are done; the dialog stays open after a failure until it is closed.
 */
public class TaskRunner {
    protected DownloadTask worker;
    protected JDialog dialog;

    public TaskRunner(TaskManager manager) {
        try {
            worker = new DownloadTask(manager);
            final DownloadPanel panel = new DownloadPanel(worker);
            dialog = new JDialog((Frame) null, "Running tasks", true);
            final Timer timer = new Timer(200, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    panel.refresh();
                    if (worker.isStopped() && !worker.hasFailed())
                        dialog.dispose();
                }
            });
            // A window close goes to the listener below, which cancels a running worker and
            // disposes only once it has stopped.
            dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            dialog.addWindowListener(new WindowAdapter() {
                public void windowOpened(WindowEvent e) {
                    timer.start();
                }

                public void windowClosing(WindowEvent e) {
                    if (worker.isStopped())
                        dialog.dispose();
                    else
                        worker.cancelAll();
                }
            });
            dialog.getContentPane().add(panel);
            dialog.setSize(660, 520);
            dialog.setLocationRelativeTo(null);
            // The worker starts before the dialog is shown because the modal setVisible blocks
            // this thread until dispose.
            worker.start();
            // Returns once the dialog is disposed, either by the timer or by a close after the
            // worker stopped.
            dialog.setVisible(true);
            timer.stop();
            // Closing never disposes a running worker, so the worker has already stopped by this
            // point.
            worker.join();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
