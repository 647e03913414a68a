/*
 * Shows ErrorLogger's entries as a two-column table of time and message. Each row is a string
 * array indexed by column, and the entry list is fetched once when the model is made.
 */
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/** The log table of a TableFrame: ErrorLogger's entries, one row each (time, message). */
public class TableModelImpl extends AbstractTableModel {
    protected ArrayList<String[]> rows = ErrorLogger.getEntries();

    public TableModelImpl(TableFrame owner) {
        super();
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return 2;
    }

    public String getColumnName(int column) {
        return column == 0 ? "Time" : "Message";
    }

    public Object getValueAt(int row, int column) {
        try {
            // A row or column outside an entry's array throws, which is logged, and the cell shows
            // empty.
            return rows.get(row)[column];
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }
}
