import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/** The key facts of the SEG-Y file that a SegyReader has open; follows each open. */
public class ProjectSummaryPanel extends JPanel implements ValueListener {
    protected SegyReader reader;
    protected JTable table = new JTable();

    public ProjectSummaryPanel(SegyReader reader) {
        super(new BorderLayout());
        try {
            this.reader = reader;
            add(new JScrollPane(table), BorderLayout.CENTER);
            // Listens before the first fill, so an open that happens in between still refreshes
            // the table.
            reader.getNotifier().addListener(this);
            // Fills the table for whatever the reader already has open; value is not used.
            onChange(reader, null);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void onChange(Object source, Object value) {
        try {
            // Notices from anything but this reader leave the table as it is.
            if (source != reader)
                return;
            // Read before the validity check, but its fields are used only when the reader is
            // valid.
            BinaryHeaderModel header = reader.getBinaryHeader();
            // A new model each time, so rows from an earlier file never linger.
            DefaultTableModel model = new DefaultTableModel(new Object[] { "Property", "Value" }, 0);
            model.addRow(new Object[] { "File", reader.getFilePath() });
            model.addRow(new Object[] { "Valid SEG-Y", Boolean.toString(reader.isValid()) });
            model.addRow(new Object[] { "Size (bytes)", Long.toString(reader.getLength()) });
            if (reader.isValid()) {
                model.addRow(new Object[] { "Byte order", header.byteOrder.toString() });
                model.addRow(new Object[] { "Sample format", header.format.toString() });
                model.addRow(new Object[] { "Samples per trace", Integer.toString(header.samplesPerTrace) });
                model.addRow(new Object[] { "Sample interval (ms)", Float.toString(header.sampleIntervalSec) });
                model.addRow(new Object[] { "Trace size (bytes)", Integer.toString(header.traceSize) });
                model.addRow(new Object[] { "Traces", Integer.toString(reader.getTraceCount()) });
            }
            table.setModel(model);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
