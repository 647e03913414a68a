/*
 * Edits the session's optional ffid range for import. reset() copies session.selectionEnabled,
 * selectionStart and selectionEnd into the check box and the two text fields, and onHide() parses
 * them back into the session. The page never holds the wizard back: isInputValid() always returns
 * true and the page has no change notifier.
 */
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/** The extras page of the import wizard: import only a range of field records (ffid). */
public class ImportExtraPanel extends FormPanel implements Refreshable {
    protected AnalysisSession session;
    protected JCheckBox selectionBox = new JCheckBox("Import only the field records (ffid) from the first to the last");
    protected JTextField startField = new JTextField();
    protected JTextField endField = new JTextField();

    public ImportExtraPanel(AnalysisSession session) {
        super(Orientation.Vertical, 6, null);
        this.session = session;
        try {
            addComponent(selectionBox, 0);
            addRow(new JLabel("First:"), 0, startField, 10);
            addRow(new JLabel("Last:"), 0, endField, 10);
            addGap(10);
            setMargin(10);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public ChangeNotifier getNotifier() {
        // No notifier is returned, so edits on this page are not reported to anyone.
        return null;
    }

    public void reset() {
        // The fields show the session's current values each time the page is reset.
        selectionBox.setSelected(session.selectionEnabled);
        startField.setText(Integer.toString(session.selectionStart));
        endField.setText(Integer.toString(session.selectionEnd));
    }

    public void onShow() {
        selectionBox.requestFocusInWindow();
    }

    public void onHide() {
        session.selectionEnabled = selectionBox.isSelected();
        // This line must run before the next one, because the next line passes the start parsed
        // here as its third argument.
        session.selectionStart = NumberParser.parseInt(startField, 1, -1000000000, 1000000000);
        session.selectionEnd = NumberParser.parseInt(endField, 1000, session.selectionStart, 1000000000);
    }

    public boolean isInputValid() {
        return true;
    }
}
