/*
 * Extends the basic geometry page with an offset limit: a check box, a numeric limit, and a combo
 * that picks where the offset is taken from. These are stored in the session's limitEnabled,
 * limitValue and limitMode. Each override calls the superclass first, so the basic fields are
 * loaded and saved before the limit fields.
 */
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/** The geometry page of the long import wizard: ImportBasicPanel and a limit on the offset of the traces. */
public class ImportFullPanel extends ImportBasicPanel {
    protected JCheckBox limitBox = new JCheckBox("Leave out the traces whose offset is beyond the limit");
    protected JTextField limitField = new JTextField();
    protected JComboBox<String> limitModeCombo = new JComboBox<String>(
            new String[] { "Offset header word", "Distance from source to receiver" });

    public ImportFullPanel(AnalysisSession session) {
        super(session);
        try {
            form.addComponent(limitBox, 0);
            form.addRow(new JLabel("Offset limit:"), 0, limitField, 10);
            form.addRow(new JLabel("Offset taken from:"), 0, limitModeCombo, 10);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void reset() {
        super.reset();
        limitBox.setSelected(session.limitEnabled);
        limitField.setText(Float.toString(session.limitValue));
        // limitMode is the combo index: 0 is the offset header word and 1 is the
        // source-to-receiver distance, in the order of the strings above.
        limitModeCombo.setSelectedIndex(session.limitMode);
    }

    @Override
    public void onHide() {
        super.onHide();
        session.limitEnabled = limitBox.isSelected();
        // The limit is parsed as a double and narrowed to the session's float.
        session.limitValue = (float) NumberParser.parseDouble(limitField, 5000, 0, 1e7);
        session.limitMode = limitModeCombo.getSelectedIndex();
    }
}
