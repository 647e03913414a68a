/*
 * Presents session.constants.properties in a JTable through a table model that reads the list on
 * every call. After the list is sorted or edited, reset is enough to refresh the view. Only the
 * Read column is editable; toggling it sets the property's enabled flag and fires the panel's
 * ChangeNotifier. actionPerformed identifies each click by comparing the event source with the
 * stored buttons.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The trace-header page of the import wizard: the words of the header map (read or not, byte, type, value in the
 * first trace of the first file); words are added or changed through EditorDialog and sorted by name or value.
 */
public class ImportCommonPanel extends FormPanel implements Refreshable, ActionListener {
    /**
     * The order here must match the row array built in getValueAt.
     */
    protected static final String[] COLUMNS = { "Read", "Section", "Name", "Byte", "Type", "First trace" };
    protected AnalysisSession session;
    protected ChangeNotifier notifier = new ChangeNotifier();
    protected AbstractTableModel model;
    protected JTable table;
    protected JButton addButton, editButton, nameSortButton, valueSortButton;

    public ImportCommonPanel(AnalysisSession session) {
        super(Orientation.Vertical, 6, null);
        this.session = session;
        try {
            final AnalysisSession s = session;
            model = new AbstractTableModel() {
                public int getRowCount() {
                    return s.constants.properties.size();
                }

                public int getColumnCount() {
                    return COLUMNS.length;
                }

                public String getColumnName(int c) {
                    return COLUMNS[c];
                }

                public Class<?> getColumnClass(int c) {
                    // Declaring Boolean makes the JTable draw and edit column 0 as a checkbox.
                    return c == 0 ? Boolean.class : Object.class;
                }

                public boolean isCellEditable(int r, int c) {
                    return c == 0;
                }

                public Object getValueAt(int r, int c) {
                    Property p = s.constants.properties.get(r);
                    // The Byte column shows number + 1; for example, a stored 188 is shown as 189.
                    Object[] row = { p.enabled, p.section, p.name, p.number + 1, p.type.Description, p.value };
                    return row[c];
                }

                public void setValueAt(Object value, int r, int c) {
                    // The cast relies on column 0 being the only editable column and on its class
                    // being Boolean.
                    s.constants.properties.get(r).enabled = (Boolean) value;
                    notifier.fireChange(ImportCommonPanel.this, value);
                }
            };
            table = new JTable(model);
            // Weight 10 gives the table the spare height, while the button row keeps its preferred
            // height.
            addComponent(new JScrollPane(table), 10);
            FormPanel buttons = addSection(3, null, 0);
            addButton = buttons.addButton("Add word...", this, 0);
            editButton = buttons.addButton("Change word...", this, 0);
            nameSortButton = buttons.addButton("Sort by name", this, 0);
            valueSortButton = buttons.addButton("Sort by value", this, 0);
            // The gap is the row's only weighted item (10/1000), so it takes all the spare width
            // and the buttons stay packed to the left.
            buttons.addGap(10);
            setMargin(10);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public ChangeNotifier getNotifier() {
        return notifier;
    }

    public void reset() {
        model.fireTableDataChanged();
    }

    /** Reads the words' values from the first trace of the first file. */
    public void onShow() {
        session.onChange(this, "run");
        reset();
    }

    public void onHide() {
        // Drops any open cell editor, without committing it, when the page is left.
        table.removeEditor();
    }

    /** At least one word is read. */
    public boolean isInputValid() {
        return session.constants.isReady();
    }

    /** Sorts the words with the comparator (PairComparator: section and name; AscendingValueComparator: value). */
    public void sort(Comparator<Property> comparator) {
        // Sorts the shared list in place, so every other user of session.constants sees the new
        // order as well.
        Collections.sort(session.constants.properties, comparator);
        reset();
    }

    public void actionPerformed(ActionEvent e) {
        try {
            if (e.getSource() == nameSortButton)
                sort(new PairComparator());
            else if (e.getSource() == valueSortButton)
                sort(new AscendingValueComparator());
            else if (e.getSource() == addButton || (e.getSource() == editButton && table.getSelectedRow() >= 0)) {
                // An index of -1 asks EditorDialog for a new word instead of changing an existing
                // one.
                new EditorDialog(session.constants, e.getSource() == addButton ? -1 : table.getSelectedRow()).showDialog();
                // onShow re-reads the values so that an added or changed word shows its
                // first-trace value before listeners are told of the change.
                onShow();
                notifier.fireChange(this, null);
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
