/*
 * Shows a line profile's points in a read-only table and reports the user's row choice to an
 * optional listener. setProfile rebuilds the whole table model from the profile, and selectRow
 * moves the selection from code. Both user clicks and selectRow calls reach valueChanged through
 * the table's selection model, so the listener hears both kinds of selection.
 */
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/** The points of a line profile in a table (number, x, y, picks); the listener, if any, is told a selected row. */
public class ProfileTable extends JScrollPane implements ListSelectionListener {
    protected JTable table = new JTable();
    protected ValueListener listener;

    public ProfileTable(ValueListener listener) {
        this.listener = listener;
        setViewportView(table);
        // Registering on the selection model, not the table, makes valueChanged run on each change
        // of the selected rows.
        table.getSelectionModel().addListSelectionListener(this);
    }

    public void setProfile(LineProfile profile) {
        try {
            // A new model is built on each call, and isCellEditable returning false keeps every
            // cell read-only.
            DefaultTableModel model = new DefaultTableModel(new String[] { "Point", "X", "Y", "Picks" }, 0) {
                public boolean isCellEditable(int row, int column) {
                    return false;
                }
            };
            // A null profile skips the loop, so the table keeps its four headers and has no rows.
            for (int i = 0; profile != null && i < profile.getPointCount(); i++) {
                ProfilePoint point = profile.getPoint(i);
                model.addRow(new Object[] { i, TextValidator.format(point.x, 1), TextValidator.format(point.y, 1),
                        point.getPickCount() });
            }
            table.setModel(model);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void selectRow(int row) {
        try {
            // Rows outside the table, such as -1, are ignored rather than passed to the table,
            // which would reject them.
            if (row < 0 || row >= table.getRowCount())
                return;
            table.setRowSelectionInterval(row, row);
            table.scrollRectToVisible(table.getCellRect(row, 0, true));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void valueChanged(ListSelectionEvent e) {
        // Only settled selections are reported; the selected row is -1 when nothing is selected.
        if (listener != null && !e.getValueIsAdjusting())
            listener.onChange(this, table.getSelectedRow());
    }
}
