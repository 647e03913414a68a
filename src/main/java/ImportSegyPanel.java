import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/** The format page of the import wizard: what the binary header of each chosen SEG-Y file says. */
public class ImportSegyPanel extends FormPanel implements Refreshable {
    protected AnalysisSession session;
    protected DefaultTableModel model = new DefaultTableModel(
            new Object[] { "File", "Format", "Samples", "Interval (ms)", "Traces" }, 0);
    protected JLabel messageLabel = new JLabel(" ");
    protected boolean valid;

    public ImportSegyPanel(AnalysisSession session) {
        super(Orientation.Vertical, 6, null);
        this.session = session;
        try {
            addComponent(new JScrollPane(new JTable(model)), 10);
            addComponent(messageLabel, 0);
            setMargin(10);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public ChangeNotifier getNotifier() {
        return null;
    }

    public void reset() {
        model.setRowCount(0);
    }

    /** Reads the binary header of each file; the session's mode becomes the sample format of the first. */
    public void onShow() {
        try {
            // The rows are rebuilt each time the page is shown, so the table follows the current
            // file list.
            reset();
            // Starts true, and one unreadable file turns it false for the rest of the loop. The
            // message names the last such file. With no files it stays true.
            valid = true;
            String message = "All files can be read.";
            for (String file : session.fileList) {
                SegyReader reader = new SegyReader();
                reader.open(file);
                BinaryHeaderModel header = reader.getBinaryHeader();
                model.addRow(new Object[] { file, header.format, header.samplesPerTrace, header.sampleIntervalSec,
                        reader.getTraceCount() });
                if (model.getRowCount() == 1)
                    session.mode = header.format.name();
                if (!reader.isValid()) {
                    valid = false;
                    message = "The file " + reader.getName() + " is not a valid SEG-Y file.";
                }
            }
            messageLabel.setText(message);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void onHide() {
        messageLabel.setText(" ");
    }

    public boolean isInputValid() {
        return valid;
    }
}
