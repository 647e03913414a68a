/*
 * Wraps a LayerSelectionPanel, which is created with this widget as its owner and fills the whole
 * panel, and draws its plot once at construction. The Labeled methods return fixed texts and the
 * unit m, and isAvailable always returns true.
 */
import java.awt.BorderLayout;

import javax.swing.JPanel;

/** The Layer console widget (Tomography menu): the project's layers on a map, through LayerSelectionPanel. */
public class ConsoleWidget extends JPanel implements Labeled {
    protected LayerSelectionPanel selectionPanel;

    public ConsoleWidget() {
        super(new BorderLayout());
        try {
            selectionPanel = new LayerSelectionPanel(this, false);
            add(selectionPanel, BorderLayout.CENTER);
            selectionPanel.refreshPlot();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public String getTitle() {
        return "Layer console";
    }

    public String getUnit() {
        return "m";
    }

    public String getLabel() {
        return "Layers";
    }

    public boolean isAvailable() {
        return true;
    }
}
