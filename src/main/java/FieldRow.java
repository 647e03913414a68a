import javax.swing.JComboBox;
import javax.swing.JLabel;

/** A titled PropertyEditor row that also edits the word's column type (fifthField) and shows its first value (sixthField). */
public class FieldRow extends PropertyEditor {
    public String title;
    public JComboBox<String> fifthField = new JComboBox<String>(new String[] { ValueType.Short.Description,
            ValueType.Int.Description, ValueType.Float.Description, ValueType.Double.Description });
    public JLabel sixthField = new JLabel(" ");

    public FieldRow(ValueListener owner, String title) {
        super(owner);
        this.title = title;
        fifthField.addActionListener(this);
    }

    @Override
    public void setProperty(Property property) {
        super.setProperty(property);
        loading = true;
        try {
            fifthField.setEnabled(property != null);
            if (property != null) {
                fifthField.setSelectedItem(property.tableType.Description);
                sixthField.setText(Double.toString(property.value));
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        loading = false;
    }

    @Override
    public void refresh() {
        super.refresh();
        try {
            if (property != null && fifthField.getSelectedItem() != null)
                property.tableType = ValueType.typeFromDescription((String) fifthField.getSelectedItem());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
