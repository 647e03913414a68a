import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JOptionPane;

/** Opens widgets as internal windows of the main window's desktop and lists them in the Window menu. */
public class ViewController {
    protected JDesktopPane desktop;
    protected WindowMenu windowMenu;
    protected HashMap<String, ComponentFrame> frames = new HashMap<String, ComponentFrame>();

    public ViewController(JDesktopPane desktop, WindowMenu windowMenu) {
        this.desktop = desktop;
        this.windowMenu = windowMenu;
    }

    /**
     * Creates the widget class (no-argument constructor) in a new internal window; a Labeled widget gives its
     * title, and one that is not available is not opened. The window of an id still open is brought to the front.
     */
    public ComponentFrame openWidget(String className, String title, String id, boolean closable) {
        try {
            ComponentFrame open = frames.get(id);
            if (open != null && !open.isClosed()) {
                open.setIcon(false);
                open.toFront();
                open.setSelected(true);
                return open;
            }
            JComponent widget = (JComponent) Class.forName(className).getDeclaredConstructor().newInstance();
            if (widget instanceof Labeled) {
                Labeled labeled = (Labeled) widget;
                if (!labeled.isAvailable())
                    return null;
                if (labeled.getTitle() != null && labeled.getTitle().length() > 0)
                    title = labeled.getTitle();
            }
            ComponentFrame frame = show(widget, title, closable);
            frames.put(id, frame);
            return frame;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    /** The primary (source) station table. */
    public void openPrimaryView() {
        openTable(AppContext2.getInstance().getPrimaryTable(), "Sources");
    }

    /** The secondary (receiver) station table. */
    public void openSecondaryView() {
        openTable(AppContext2.getInstance().getSecondaryTable(), "Receivers");
    }

    protected void openTable(DataTable table, String title) {
        try {
            if (table == null) {
                JOptionPane.showMessageDialog(desktop, "The project has no " + title.toLowerCase() + " table.", title,
                        JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            TablePane pane = new TablePane();
            pane.getTable().setModel(new IndexTableModel(table));
            show(pane, title, true);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    protected ComponentFrame show(JComponent component, String title, boolean closable) throws Exception {
        ComponentFrame frame = new ComponentFrame(component, title);
        frame.setClosable(closable);
        int offset = 30 * (desktop.getAllFrames().length % 10);
        frame.setLocation(offset, offset);
        desktop.add(frame);
        frame.setVisible(true);
        windowMenu.addFrame(frame);
        frame.setSelected(true);
        return frame;
    }
}
