/*
 * Keeps the desktop and the Window menu, and places every new internal window through show, which
 * cascades it, adds it to both and selects it. openWidget builds a widget from a class name by
 * reflection and remembers its window under an id, so a repeated request raises the same window.
 * The primary view copies the current sheet's trace samples into a grid layer, laid out among the
 * trace panel's parts. The secondary view wraps a station table in a table pane.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/** Opens widgets as internal windows of the main window's desktop and lists them in the Window menu. */
public class ViewController {
    protected JDesktopPane desktop;
    protected WindowMenu windowMenu;
    /**
     * Windows by id. A closed window stays in the map until its id is opened again and its entry
     * is replaced.
     */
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
            // A window that exists but was closed falls through and is rebuilt; an open one is
            // de-iconified, raised and selected.
            if (open != null && !open.isClosed()) {
                open.setIcon(false);
                open.toFront();
                open.setSelected(true);
                return open;
            }
            // The class must have a reachable no-argument constructor and be a JComponent, or the
            // failure is logged and null is returned.
            JComponent widget = (JComponent) Class.forName(className).getDeclaredConstructor().newInstance();
            if (widget instanceof Labeled) {
                Labeled labeled = (Labeled) widget;
                if (!labeled.isAvailable())
                    return null;
                // A null or empty widget title keeps the title that was passed in.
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

    /**
     * The current sheet as a trace plot (TracePanel): title and header plot above the traces (a heat map, one column a
     * trace), the scroll bar and the footer below, the sheet's header fields beside them.
     */
    public void openPrimaryView() {
        try {
            DataSheet sheet = AppContext2.getInstance().getCurrentSheet();
            TracePanel plot = new TracePanel();
            plot.setCurrentModel(sheet);
            int n = sheet.getRecordCount();
            // The first record's sample count sets the grid height for every trace.
            int samples = n > 0 ? sheet.getRecord(0).getSamples().size() : 0;
            if (samples > 0) {
                ProfileGrid traces = new ProfileGrid(n, samples);
                float[] values = new float[samples];
                for (int i = 0; i < n; i++) {
                    sheet.getRecord(i).getSamples().read(values);
                    for (int k = 0; k < samples; k++)
                        traces.set(i, k, values[k]);
                }
                // One unit per trace across, and the first record's sample interval down.
                traces.setScale(1, sheet.getRecord(0).getSamples().getInterval());
                plot.plotView.getSession().addLayer(traces, 0);
                plot.plotView.getSession().getView().setStyle(MapStyle.Inverted);
                plot.plotView.getSession().refresh();
            }
            plot.headerView.setPreferredSize(new Dimension(400, 60));
            JPanel top = new JPanel(new BorderLayout());
            top.add(plot.titleLabel, BorderLayout.NORTH);
            top.add(plot.headerView, BorderLayout.CENTER);
            JPanel bottom = new JPanel(new BorderLayout());
            bottom.add(plot.axisView, BorderLayout.NORTH);
            bottom.add(plot.footerView, BorderLayout.SOUTH);
            JPanel panel = new JPanel(new BorderLayout());
            panel.add(top, BorderLayout.NORTH);
            panel.add(plot.plotView, BorderLayout.CENTER);
            panel.add(bottom, BorderLayout.SOUTH);
            panel.add(plot.optionsPanel, BorderLayout.WEST);
            panel.add(plot.legendView, BorderLayout.EAST);
            plot.applyVisibility(true, sheet.getPlot().names.size(), true, true, false, true);
            show(panel, "Primary view", true);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** The secondary (receiver) station table. */
    public void openSecondaryView() {
        openTable(AppContext2.getInstance().getSecondaryTable(), "Receivers");
    }

    protected void openTable(DataTable table, String title) {
        try {
            // A missing table is reported in a dialog instead of opening an empty window; with the
            // title "Receivers" it reads "The project has no receivers table."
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
        // Cascades windows 30 pixels apart by the number already on the desktop, restarting after
        // ten: with 12 windows the offset is 60.
        int offset = 30 * (desktop.getAllFrames().length % 10);
        frame.setLocation(offset, offset);
        desktop.add(frame);
        frame.setVisible(true);
        windowMenu.addFrame(frame);
        // setSelected can be vetoed with a PropertyVetoException, which is why show declares
        // Exception.
        frame.setSelected(true);
        return frame;
    }
}
