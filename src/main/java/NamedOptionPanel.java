/*
 * Edits one half of an AnalysisSession's import settings; which half depends on whether key equals
 * AppContext2.PRIMARY_TABLE. reset copies the session's numbering option, range switch and bounds
 * into the controls, and onHide writes the controls back into the same fields, so the session
 * changes only when the panel is hidden. isInputValid always accepts, because onHide itself
 * replaces unreadable or out-of-range numbers with defaults or bounds.
 */
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The station options of one kind (key "source": the primary options and first range; "receiver": the secondary
 * options and second range): how the stations are numbered and which station numbers are imported.
 */
public class NamedOptionPanel extends FormPanel implements Refreshable {
    protected String key;
    protected AnalysisSession session;
    protected RadioPanel numberingRadio = new RadioPanel(Orientation.Vertical, "Numbering",
            "Number the stations by their position (x, y)", "Take the station numbers from the header word 'station'");
    protected JCheckBox rangeBox = new JCheckBox("Import only the stations numbered from the first to the last");
    protected JTextField minField = new JTextField();
    protected JTextField maxField = new JTextField();

    public NamedOptionPanel(String key, AnalysisSession session) {
        super(Orientation.Vertical, 6, null);
        this.key = key;
        this.session = session;
        try {
            addComponent(numberingRadio, 0);
            addComponent(rangeBox, 0);
            addRow(new JLabel("First:"), 0, minField, 10);
            addRow(new JLabel("Last:"), 0, maxField, 10);
            addGap(10);
            setMargin(10);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    protected boolean isPrimary() {
        return key.equals(AppContext2.PRIMARY_TABLE);
    }

    public ChangeNotifier getNotifier() {
        // There is no notifier, so edits reach the session only through onHide.
        return null;
    }

    public void reset() {
        String options = isPrimary() ? session.primaryOptions : session.secondaryOptions;
        // Only the exact BY_HEADER string selects the header choice; any other stored option shows
        // as numbering by position.
        numberingRadio.selectIndex(options.equals(ImportTask.BY_HEADER) ? 1 : 0);
        rangeBox.setSelected(isPrimary() ? session.firstRangeEnabled : session.secondRangeEnabled);
        minField.setText(Integer.toString(isPrimary() ? session.firstRangeMin : session.secondRangeMin));
        maxField.setText(Integer.toString(isPrimary() ? session.firstRangeMax : session.secondRangeMax));
    }

    public void onShow() {
        numberingRadio.requestFocusInWindow();
    }

    public void onHide() {
        String options = numberingRadio.getSelectedIndex() == 1 ? ImportTask.BY_HEADER : ImportTask.BY_POSITION;
        // Unreadable text gives 1 as the first station.
        int min = NumberParser.parseInt(minField, 1, -1000000000, 1000000000);
        // The last station is parsed with the first as its lower bound, so it never ends up below
        // it. A first of 50 and a last of 20 give a last of 50; an unreadable last gives 100000,
        // raised to the first when the first is larger.
        int max = NumberParser.parseInt(maxField, 100000, min, 1000000000);
        if (isPrimary()) {
            session.primaryOptions = options;
            session.firstRangeEnabled = rangeBox.isSelected();
            session.firstRangeMin = min;
            session.firstRangeMax = max;
        } else {
            session.secondaryOptions = options;
            session.secondRangeEnabled = rangeBox.isSelected();
            session.secondRangeMin = min;
            session.secondRangeMax = max;
        }
    }

    public boolean isInputValid() {
        return true;
    }
}
