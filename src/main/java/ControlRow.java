/*
 * Groups one row's label, button, editor and source entry with the ControlPanel that owns it,
 * which is fixed at construction.
 */
import javax.swing.JButton;
import javax.swing.JLabel;

public class ControlRow {
    final ControlPanel owner;
    public FormPanel editor;
    public Entry source;
    public JLabel label;
    public JButton button;

    protected ControlRow(final ControlPanel owner) {
        this.owner = owner;
    }
}
