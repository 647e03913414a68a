import javax.swing.JLabel;

/** A row that chooses how values beyond a limit are used (ModeComboBox: not used, moved inside, left outside). */
public class DebugFlags extends FormPanel {
    /** Guard flag: a plain static, 0 or false by default. */
    public static boolean enabled;
    public ModeComboBox modeCombo = new ModeComboBox(this);

    public DebugFlags(String label) {
        super(Orientation.Horizontal, 3, null);
        // Any exception while adding the label or combo is only logged, so the row may end up
        // partly filled.
        try {
            addComponent(new JLabel(label), 0);
            addComponent(modeCombo, 10);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
