/*
 * Wraps a TableFrame that fills the panel. As a Labeled item it reports the fixed title "Log", an
 * empty unit and the title as its label, and it always reports itself available.
 */
import java.awt.BorderLayout;

import javax.swing.JPanel;

/** The log window (Tools menu): the logged errors in a two-column table. */
public class LogWidget extends JPanel implements Labeled {
    protected TableFrame table = new TableFrame();

    public LogWidget() {
        super(new BorderLayout());
        try {
            add(table, BorderLayout.CENTER);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public String getTitle() {
        return "Log";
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
