import java.awt.BorderLayout;
import java.nio.ByteBuffer;

import javax.swing.JPanel;
import javax.swing.table.DefaultTableModel;

/** The trace headers of the traces that DataViewPanel shows: one row per word of the trace-header map. */
public class DataPanel extends JPanel {
    protected SegyReader reader;
    protected AppConstants constants;
    protected TablePane table = new TablePane();

    public DataPanel(SegyReader reader, AppConstants constants) {
        super(new BorderLayout());
        try {
            this.reader = reader;
            this.constants = constants;
            add(table, BorderLayout.CENTER);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Shows the header words of the traces in data (whole traces, the first being trace startRow, 0-based). */
    public void display(byte[] data, int startRow) {
        try {
            int size = reader.getBinaryHeader().traceSize;
            // Only whole traces become columns, and bytes after the last whole trace are ignored.
            // With 1000 bytes and a trace size of 480 there are 2 columns. A trace size of 0 or
            // less gives no trace columns.
            int count = size > 0 ? data.length / size : 0;
            ByteBuffer buf = ByteBuffer.wrap(data).order(reader.getBinaryHeader().byteOrder);
            DefaultTableModel model = new DefaultTableModel();
            model.addColumn("Section");
            model.addColumn("Name");
            model.addColumn("Byte");
            for (int i = 0; i < count; i++)
                model.addColumn("Trace " + (startRow + i + 1));
            for (Property p : constants.properties) {
                Object[] row = new Object[3 + count];
                row[0] = p.section;
                row[1] = p.name;
                // The byte is shown 1-based, so a word at offset 188 is listed as byte 189.
                row[2] = Integer.toString(p.number + 1);
                for (int i = 0; i < count; i++) {
                    double value = SegyReader.getValue(buf, i * size + p.number, p.type) * p.factor;
                    // Whole values are shown without a fraction, so 25.0 appears as "25".
                    row[3 + i] = value == Math.rint(value) ? Long.toString((long) value) : Double.toString(value);
                }
                model.addRow(row);
            }
            table.getTable().setModel(model);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
