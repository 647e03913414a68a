import javax.swing.JComboBox;
import javax.swing.JLabel;

/** A titled PropertyEditor row that also edits the word's column type (tableTypeCombo) and shows its first value (valueLabel). */
public class FieldRow extends PropertyEditor {
    public String title;
    public JComboBox<String> tableTypeCombo = new JComboBox<String>(new String[] { ValueType.Short.Description,
            ValueType.Int.Description, ValueType.Float.Description, ValueType.Double.Description });
    public JLabel valueLabel = new JLabel(" ");

    public FieldRow(ValueListener owner, String title) {
        super(owner);
        this.title = title;
        tableTypeCombo.addActionListener(this);
    }

    @Override
    public void setProperty(Property property) {
        super.setProperty(property);
        // Marks the combo updates below as coming from the property, not from the user.
        loading = true;
        try {
            // With no property the combo is disabled and the label keeps its previous text.
            tableTypeCombo.setEnabled(property != null);
            if (property != null) {
                tableTypeCombo.setSelectedItem(property.tableType.Description);
                valueLabel.setText(Double.toString(property.value));
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        // Outside the try, so loading is cleared even when an exception was logged.
        loading = false;
    }

    @Override
    public void refresh() {
        super.refresh();
        try {
            // Copies the chosen type back; skipped with no property or no selection.
            if (property != null && tableTypeCombo.getSelectedItem() != null)
                property.tableType = ValueType.typeFromDescription((String) tableTypeCombo.getSelectedItem());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
