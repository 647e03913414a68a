import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/** The binary header of the SEG-Y file that a SegyReader has open, field by field; follows each open. */
public class ProjectDetailsPanel extends JPanel implements ValueListener {
    protected SegyReader reader;
    protected JTable table = new JTable();

    public ProjectDetailsPanel(SegyReader reader) {
        super(new BorderLayout());
        try {
            this.reader = reader;
            // The model is the reader's binary header itself, so firing its change event refreshes
            // this table.
            table.setModel(reader.getBinaryHeader());
            add(new JScrollPane(table), BorderLayout.CENTER);
            reader.getNotifier().addListener(this);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void onChange(Object source, Object value) {
        try {
            // Only this reader's notifications count; the table then rereads the header of the
            // newly opened file.
            if (source == reader)
                reader.getBinaryHeader().fireTableDataChanged();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
