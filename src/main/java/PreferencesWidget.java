import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

/** The preferences: the keyboard shortcut table (SettingsStore's key bindings); a key pressed in the field adds one. */
public class PreferencesWidget extends JPanel implements Labeled {
    protected JTextField keyField = new JTextField(16);
    protected AbstractTableModel model;

    public PreferencesWidget() {
        super(new BorderLayout());
        try {
            final SettingsStore store = SettingsStore.getInstance();
            model = new AbstractTableModel() {
                public int getRowCount() {
                    return store.keyBindings.size();
                }

                public int getColumnCount() {
                    return 4;
                }

                public String getColumnName(int column) {
                    return new String[] { "Key", "Shift", "Ctrl", "Alt" }[column];
                }

                public Object getValueAt(int row, int column) {
                    KeyBinding binding = store.keyBindings.get(row);
                    ModifierState[] states = { null, binding.shiftMode, binding.ctrlMode, binding.altMode };
                    return column == 0 ? binding.keyText : states[column];
                }
            };
            keyField.setEditable(false);
            keyField.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    addBinding(e);
                }
            });
            JPanel top = new JPanel();
            top.add(new JLabel("Press a shortcut:"));
            top.add(keyField);
            add(top, BorderLayout.NORTH);
            add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** A key with its modifiers (the modifier keys alone are skipped) becomes a new shortcut. */
    protected void addBinding(KeyEvent e) {
        try {
            int code = e.getKeyCode();
            if (code == KeyEvent.VK_SHIFT || code == KeyEvent.VK_CONTROL || code == KeyEvent.VK_ALT)
                return;
            SettingsStore store = SettingsStore.getInstance();
            store.keyBindings.add(new KeyBinding(store, code, null, e.isShiftDown() ? ModifierState.On : ModifierState.Off,
                    e.isControlDown() ? ModifierState.On : ModifierState.Off,
                    e.isAltDown() ? ModifierState.On : ModifierState.Off));
            model.fireTableDataChanged();
            e.consume();
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    public String getTitle() {
        return "Preferences";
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
