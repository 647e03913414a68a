/*
 * Shows in a table the rows of the application's data table whose primary-table id column equals a
 * given id. loadItem builds an IndexTableModel over the whole table and limits it to the matching
 * row indexes. clear swaps in an empty default model.
 */
import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/** Shows the data of one item, a source station: the trace-header rows whose source_id is its ID. */
public class ItemSelectionPanel extends JPanel {
    protected JTable table = new JTable();

    public ItemSelectionPanel() {
        try {
            setLayout(new BorderLayout());
            add(new JScrollPane(table), BorderLayout.CENTER);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void loadItem(int id) {
        try {
            DataTable data = AppContext2.getInstance().getDataTable();
            IndexTableModel model = new IndexTableModel(data);
            model.rows = new ArrayList<Integer>();
            // If the id column is absent the index is negative, the loop never runs, and the table
            // shows no rows.
            int key = data.getColumnIndex(AppContext2.PRIMARY_TABLE + "_id");
            for (int r = 0; key >= 0 && r < data.getRowCount(); r++) {
                if (data.getInt(r, key) == id)
                    model.rows.add(r);
            }
            // Every call builds a fresh model, so a previous item's rows do not remain.
            table.setModel(model);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void clear() {
        try {
            table.setModel(new DefaultTableModel());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
