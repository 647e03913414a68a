/*
 * Builds a read-only panel listing the Java version and vendor, the operating system, the
 * processor count, memory use and the program's folders as text in a monospaced, scrollable area.
 * The text is gathered once in the constructor, so it shows the state at the moment the panel is
 * made. The Labeled methods give the panel its title and report it as always available.
 */
import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** System information (Options menu): Java, the machine's processors and memory, the program's folders. */
public class SystemWidget extends JPanel implements Labeled {
    protected JTextArea text = new JTextArea();

    public SystemWidget() {
        super(new BorderLayout());
        try {
            Runtime runtime = Runtime.getRuntime();
            // Bytes per megabyte, used to turn the memory counts into MB by integer division.
            long mb = 1024 * 1024;
            // Used memory is the heap the JVM holds minus its free part. Division truncates, so
            // 1,572,863 bytes shows as 1 MB.
            text.setText("Java: " + System.getProperty("java.version") + " (" + System.getProperty("java.vendor") + ")\n"
                    + "System: " + System.getProperty("os.name") + " " + System.getProperty("os.version") + "\n"
                    + "Processors: " + runtime.availableProcessors() + "\n"
                    + "Memory: " + (runtime.totalMemory() - runtime.freeMemory()) / mb + " MB used, "
                    + runtime.maxMemory() / mb + " MB at most\n"
                    + "Projects folder: " + AppContext.getLastDirectory() + "\n"
                    + "Project folder: " + AppContext2.getInstance().getProjectDir() + "\n"
                    + "Working folder: " + System.getProperty("user.dir") + "\n");
            text.setEditable(false);
            text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
            add(new JScrollPane(text), BorderLayout.CENTER);
        } catch (Exception e) {
            // If gathering fails, the failure is logged, the scroll pane is never added, and the
            // panel stays empty.
            ErrorLogger.log(e);
        }
    }

    public String getTitle() {
        return "System information";
    }

    public String getUnit() {
        return "";
    }

    public String getLabel() {
        return getTitle();
    }

    public boolean isAvailable() {
        return true;
    }
}
