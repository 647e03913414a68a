import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

/**
 * The preferences: the keyboard shortcut table (SettingsStore's key bindings); a key pressed in the field adds one.
 * Its second tab sets up the synthetic 2-D line (the Synthetic 2-D start) and makes its gathers.
 */
public class PreferencesWidget extends JPanel implements Labeled {
    protected JTextField keyField = new JTextField(16);
    protected AbstractTableModel model;
    protected JTabbedPane tabs = new JTabbedPane();
    protected InterferenceSimulation simulation = new InterferenceSimulation();
    protected SimulationParamsPanel page;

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
                    // Column order matches the states array below; column 0 is the key itself.
                    return new String[] { "Key", "Shift", "Ctrl", "Alt" }[column];
                }

                public Object getValueAt(int row, int column) {
                    KeyBinding binding = store.keyBindings.get(row);
                    // The null in slot 0 lets the column number index this array directly; column
                    // 0 returns keyText instead.
                    ModifierState[] states = { null, binding.shiftMode, binding.ctrlMode, binding.altMode };
                    return column == 0 ? binding.keyText : states[column];
                }
            };
            // Only key presses are used, so the field never shows typed text.
            keyField.setEditable(false);
            keyField.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    addBinding(e);
                }
            });
            JPanel top = new JPanel();
            top.add(new JLabel("Press a shortcut:"));
            top.add(keyField);
            JPanel shortcuts = new JPanel(new BorderLayout());
            shortcuts.add(top, BorderLayout.NORTH);
            shortcuts.add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
            tabs.addTab("Shortcuts", shortcuts);
            tabs.addTab("Synthetic 2-D line", createSyntheticPanel());
            add(tabs, BorderLayout.CENTER);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** The simulation's settings beside its parameter page (SimulationParamsPanel), and the button that makes the gathers. */
    protected JComponent createSyntheticPanel() throws Exception {
        JPanel panel = new JPanel(new BorderLayout());
        page = new SimulationParamsPanel(simulation.params);
        panel.add(new JScrollPane(simulation.createPanel()), BorderLayout.WEST);
        panel.add(page, BorderLayout.CENTER);
        JButton button = new JButton("Make gathers");
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                makeGathers();
            }
        });
        panel.add(button, BorderLayout.SOUTH);
        return panel;
    }

    /** Runs the simulation: its gathers go into the page's model (data) and are listed; the page shows its stations. */
    protected void makeGathers() {
        try {
            // The page is hidden while its data is cleared and refilled, then shown again so it
            // reflects the new stations.
            page.onHide();
            SimulationParams params = simulation.params;
            // Cleared on every run so gathers from an earlier run are not kept.
            params.data.clear(true);
            // If the simulation is not configured, the emptied data is still shown.
            if (simulation.isConfigured()) {
                while (simulation.hasNext()) {
                    DataSheet gather = simulation.next();
                    // Each gather overwrites the schema, so the last gather's schema is the one
                    // kept. The records of all gathers are appended in order.
                    params.data.schema = gather.schema;
                    params.data.records.addAll(gather.records);
                }
            }
            page.onShow();
            AppContext2.getInstance().showSheet(params.data, true, true);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** A key with its modifiers (the modifier keys alone are skipped) becomes a new shortcut. */
    protected void addBinding(KeyEvent e) {
        try {
            int code = e.getKeyCode();
            // A modifier pressed alone is ignored; the key pressed with it arrives as its own
            // event and is recorded then.
            if (code == KeyEvent.VK_SHIFT || code == KeyEvent.VK_CONTROL || code == KeyEvent.VK_ALT)
                return;
            SettingsStore store = SettingsStore.getInstance();
            // Nothing checks for duplicates, so pressing the same combination twice adds two
            // bindings.
            store.keyBindings.add(new KeyBinding(store, code, null, e.isShiftDown() ? ModifierState.On : ModifierState.Off,
                    e.isControlDown() ? ModifierState.On : ModifierState.Off,
                    e.isAltDown() ? ModifierState.On : ModifierState.Off));
            // The row count is read from the store, so the table must be told the list grew.
            model.fireTableDataChanged();
            // Consumed so other listeners do not also act on the shortcut.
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
