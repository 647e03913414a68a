import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JLabel;
import javax.swing.JTextField;

/** The pick control of LWRS simulations: a scanned time becomes a pick when its best semblance reaches the minimum. */
public class PickControlPanel extends FormPanel implements ActionListener {
    /** The preference the simulation (Queue) reads. */
    public static final String MIN_SEMBLANCE = "lwrs.minSemblance";
    protected JTextField minField;

    public PickControlPanel() {
        super(Orientation.Vertical, 3, "Picks");
        try {
            minField = addTextField("Minimum semblance", Double.toString(UserPreferences.getDouble(MIN_SEMBLANCE, 0.1)), this);
            // Leaving the field stores it too, so a value typed without pressing Enter is still
            // kept.
            minField.addFocusListener(new FocusAdapter() {
                public void focusLost(FocusEvent e) {
                    actionPerformed(null);
                }
            });
            addComponent(new JLabel(""), 10);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Stores the minimum (0 to 1). */
    public void actionPerformed(ActionEvent e) {
        try {
            // Stored under MIN_SEMBLANCE at once, so anything reading that preference sees the new
            // value on its next read.
            UserPreferences.putDouble(MIN_SEMBLANCE, NumberParser.parseDouble(minField, 0.1, 0.0, 1.0));
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
