import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * The program's one logger: keeps the latest entries in memory, prints them to
 * stderr, hands them to an optional ErrorHandler and, on report, shows them in
 * a dialog with their stack-trace table.
 */
public class ErrorLogger {
    public static final int CAPACITY = 1000;
    public static boolean debugFlag;
    protected static final ArrayList<String[]> entries = new ArrayList<>();
    protected static ErrorHandler handler;

    public static void setHandler(ErrorHandler h) {
        handler = h;
    }

    public static void log(Throwable e) {
        if (e == null)
            return;
        synchronized (entries) {
            if (entries.size() >= CAPACITY)
                entries.remove(0);
            entries.add(new String[] { new Date().toString(), String.valueOf(e) });
        }
        e.printStackTrace();
        if (handler != null && e instanceof Exception)
            handler.handle((Exception) e);
    }

    /** Logs the exception, then shows it with its stack-trace table. */
    public static void report(Throwable e) {
        log(e);
        if (e == null || GraphicsEnvironment.isHeadless())
            return;
        final Exception ex = e instanceof Exception ? (Exception) e : new Exception(e);
        if (ex != e)
            ex.setStackTrace(e.getStackTrace());
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    JDialog dialog = new JDialog();
                    dialog.setTitle("Error");
                    dialog.add(new JLabel(String.valueOf(e)), BorderLayout.NORTH);
                    dialog.add(new JScrollPane(new JTable(new StackTraceTableModel(ex))), BorderLayout.CENTER);
                    dialog.setSize(700, 300);
                    dialog.setLocationRelativeTo(null);
                    dialog.setVisible(true);
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
    }

    /** The logged entries, oldest first: each is {time, message}. */
    public static ArrayList<String[]> getEntries() {
        synchronized (entries) {
            return new ArrayList<>(entries);
        }
    }
}
