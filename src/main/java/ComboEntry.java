/*
 * Bundles a label, an index and a combo box with their owning ComboPanel, all set by the
 * constructor.
 */
import javax.swing.JComboBox;

public class ComboEntry {
    public String label;
    public int index;
    public JComboBox<String> combo;
    final ComboPanel owner;

    public ComboEntry(ComboPanel owner, String label,JComboBox combo,  int index)
    {
       this.owner=owner;
       this.label=label;
       this.index=index;
       this.combo=combo;
    }
}
