import java.awt.FlowLayout;
import java.awt.event.MouseListener;
import java.lang.ref.WeakReference;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/** A tab header with the tab's title and an "x" button that closes the tab: pane.setTabComponentAt(i, new ClosableTab(pane)). */
public class ClosableTab extends JPanel {
    protected static final MouseListener buttonMouseListener = new BorderHighlighter();
    final WeakReference<JTabbedPane> paneRef;

    public ClosableTab(JTabbedPane pane) {
        super(new FlowLayout(FlowLayout.LEFT, 0, 0));
        paneRef = new WeakReference<JTabbedPane>(pane);
        try {
            setOpaque(false);
            JLabel title = new JLabel() {
                // the title is the tab's own, read when shown
                public String getText() {
                    JTabbedPane p = paneRef.get();
                    int i = p == null ? -1 : p.indexOfTabComponent(ClosableTab.this);
                    return i < 0 ? "" : p.getTitleAt(i);
                }
            };
            title.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
            add(title);
            add(new TabCloseButton(this));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Shows a button's border while the mouse is over it. */
    public static MouseListener getButtonMouseListener() {
        return buttonMouseListener;
    }
}
