import java.awt.Component;
import java.awt.KeyboardFocusManager;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/** Runs before and after menu actions: finishes a pending cell edit, applies the settings switches. */
public class MainController {
    protected static MainController instance;

    public static synchronized MainController getInstance() {
        if (instance == null)
            instance = new MainController();
        return instance;
    }

    /** Commits the cell being edited in the focused table, so the action sees its value. */
    public void prepare() {
        try {
            Component focus = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
            JTable table = focus instanceof JTable ? (JTable) focus
                    : (JTable) SwingUtilities.getAncestorOfClass(JTable.class, focus);
            if (table != null && table.isEditing())
                table.getCellEditor().stopCellEditing();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public SettingsStore getOptions() {
        return SettingsStore.getInstance();
    }

    /** Tells the settings' listeners that the switches changed. */
    public void apply() {
        try {
            SettingsStore store = getOptions();
            store.getNotifier().fireChange(store, null);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
