import javax.swing.JLabel;
import javax.swing.JTextField;

/** The geometry page of the import wizard: a 3-D grid of bins or a 2-D line of stations, and their size. */
public class ImportBasicPanel extends FormPanel implements Refreshable {
    protected AnalysisSession session;
    protected RadioPanel surveyRadio = new RadioPanel(Orientation.Vertical, "Survey", "3-D grid of bins",
            "2-D line of stations");
    protected JTextField sizeField = new JTextField();
    /** The page's rows (above the room that is left). */
    protected FormPanel form = addSection(Orientation.Vertical, 6, null, 0);

    public ImportBasicPanel(AnalysisSession session) {
        super(Orientation.Vertical, 6, null);
        this.session = session;
        try {
            form.addComponent(surveyRadio, 0);
            form.addRow(new JLabel("Bin size or station spacing:"), 0, sizeField, 10);
            addGap(10);
            setMargin(10);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public ChangeNotifier getNotifier() {
        return null;
    }

    /**
     * Shows the session's values. onHide writes them back, so the two must use the same session
     * fields.
     */
    public void reset() {
        surveyRadio.selectIndex(session.surveyType);
        sizeField.setText(Double.toString(session.spacing));
    }

    public void onShow() {
        sizeField.requestFocusInWindow();
    }

    public void onHide() {
        session.surveyType = surveyRadio.getSelectedIndex();
        // 25, 1 and 10000 go to NumberParser along with the field. 25 is also ImportTask's default
        // spacing.
        session.spacing = NumberParser.parseDouble(sizeField, 25, 1, 10000);
    }

    /**
     * Always true, so this page never reports invalid input.
     */
    public boolean isInputValid() {
        return true;
    }
}
