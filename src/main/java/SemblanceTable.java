import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The results of the profile's last simulation (data/semblance.csv): the best velocity and its semblance for each
 * point and time. It shares them with the profile views (SharedState.current) and notes when the sequence changed
 * since; the listener, if any, is told the point of a selected row.
 */
public class SemblanceTable extends JPanel implements ValueListener, ListSelectionListener {
    protected SharedState state;
    protected ValueListener listener;
    protected JTable table = new JTable();
    protected JLabel statusLabel = new JLabel(" ");
    protected ArrayRecordBuffer results = new ArrayRecordBuffer();

    public SemblanceTable(SharedState state, ValueListener listener, BitArray sequence) {
        super(new BorderLayout());
        this.state = state;
        this.listener = listener;
        try {
            add(statusLabel, BorderLayout.NORTH);
            add(new JScrollPane(table), BorderLayout.CENTER);
            table.getSelectionModel().addListSelectionListener(this);
            sequence.addListener(this);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void setProfile(LineProfile profile) {
        try {
            results = new ArrayRecordBuffer();
            results.setName(AppContext2.TRACE_TABLE);
            String path = profile == null ? null : FileUtil.combine(profile.getDataDir(), "semblance.csv");
            if (path != null && FileUtil.isFile(path))
                results.loadFile(path);
            state.current = new DataSheet();
            results.copyTo(state.current);
            table.setModel(new IndexTableModel(results));
            statusLabel.setText(results.getRowCount() > 0 ? results.getRowCount() + " times scanned"
                    : "No simulation has run on this profile.");
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** The sequence changed: the results no longer match it. */
    public void onChange(Object source, Object value) {
        statusLabel.setText("The sequence changed: run the simulation again.");
    }

    public void valueChanged(ListSelectionEvent e) {
        try {
            int row = table.getSelectedRow();
            if (listener != null && !e.getValueIsAdjusting() && row >= 0)
                listener.onChange(this, results.getInt(row, results.getColumnIndex("point")));
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
