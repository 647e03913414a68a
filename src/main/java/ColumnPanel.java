/*
 * Shows a ColumnSet's steps in a table whose row r is step r + 1, with a step number column
 * followed by one column per ColumnSet.COLUMNS entry, and edits them in place or with the Add step
 * and Remove step buttons. The panel registers itself as a listener of the set when it is built
 * and redraws the whole table in onChange; release unregisters it. Button actions first commit any
 * open cell edit, so a typed value is stored on its step before steps are added or removed.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/** Edits the steps of a layer set (ProjectDialog): a table of the steps with Add step / Remove step. */
public class ColumnPanel extends JPanel implements ActionListener, ValueListener {
    protected ColumnSet set;
    protected JTable table;
    protected JButton addButton = new JButton("Add step");
    protected JButton removeButton = new JButton("Remove step");
    protected AbstractTableModel model = new AbstractTableModel() {
        public int getRowCount() {
            return set.getStepCount();
        }

        public int getColumnCount() {
            return ColumnSet.COLUMNS.length + 1;
        }

        public String getColumnName(int c) {
            return c == 0 ? "Step" : ColumnSet.COLUMNS[c - 1];
        }

        public Object getValueAt(int r, int c) {
            // Table rows count from 0 and steps from 1: row 0, column 1 reads set.getValue(1, 0),
            // the first step's first COLUMNS value.
            return c == 0 ? Integer.valueOf(r + 1) : (Object) Double.valueOf(set.getValue(r + 1, c - 1));
        }

        public boolean isCellEditable(int r, int c) {
            // The step number is derived from the row, so only the value columns take edits.
            return c > 0;
        }

        public void setValueAt(Object value, int r, int c) {
            try {
                // Text such as " 2.5 " is trimmed and parsed, and a NumberFormatException leaves
                // the step unchanged.
                set.setValue(r + 1, c - 1, Double.parseDouble(value.toString().trim()));
            } catch (NumberFormatException e) {
                // not a number: the cell keeps its value
            }
        }
    };

    public ColumnPanel(ColumnSet set, ProjectContext context) {
        super(new BorderLayout());
        try {
            this.set = set;
            table = new JTable(model);
            setBorder(BorderFactory.createTitledBorder(context.getName()));
            add(new JScrollPane(table), BorderLayout.CENTER);
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
            buttons.add(addButton);
            buttons.add(removeButton);
            add(buttons, BorderLayout.NORTH);
            addButton.addActionListener(this);
            removeButton.addActionListener(this);
            // Without this registration, set changes from elsewhere would not reach onChange and
            // the table would not be redrawn.
            set.addListener(this);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Shows the set's steps again (after it was loaded). */
    public void reload() {
        model.fireTableDataChanged();
    }

    /** Ends an edit in progress, keeping the typed value. */
    public void stopEditing() {
        if (table.isEditing())
            table.getCellEditor().stopCellEditing();
    }

    /** Stops following the set. */
    public void release() {
        set.removeListener(this);
    }

    public void onChange(Object source, Object value) {
        reload();
    }

    public void actionPerformed(ActionEvent e) {
        try {
            // Committing the edit first stores the typed value on the row it was typed into,
            // before any step numbers shift.
            stopEditing();
            // Remove takes the selected row's step, or the last step when nothing is selected, and
            // does nothing when there are no steps.
            if (e.getSource() == addButton)
                set.addStep();
            else if (table.getSelectedRow() >= 0)
                set.removeStep(table.getSelectedRow() + 1);
            else if (set.getStepCount() > 0)
                set.removeStep(set.getStepCount());
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
