import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Edits the number and value type of a property.
 */
public class ValueEditor {
    public ValueEditor( PropertyEditor editor) {
        this.owner = editor;
        this.valueField = new JTextField( "");
        this.typeCombo = new JComboBox<String>();
        
        // Items must follow ValueType's declaration order, because setCurrent selects by ordinal
        // and applyEdits indexes ValueType.values() by the selected position.
        this.typeCombo.addItem( ValueType.Short.Description);
        this.typeCombo.addItem( ValueType.Int.Description);
        this.typeCombo.addItem( ValueType.Float.Description);
    }
    
    /**
     * Shows the given property; the number is displayed one-based.
     * 
     * @param item property to edit
     */
    public void setCurrent( Property item) {
        this.current = item;
        this.valueField.setText(
            Integer.toString( 1 + item.number));
        this.typeCombo.setSelectedIndex( 
            item.type.ordinal());
    }
    
    /**
     * Copies the edited values into the current property.
     */
    public void applyEdits() {
        // The field shows the number one-based, so one is taken off to store it zero-based: a
        // shown 1 is stored as 0.
        this.current.number = NumberParser.parseInt(
            valueField, 1, 1, 237) - 1;
        
        this.current.type = ValueType.values()[
            this.typeCombo.getSelectedIndex()];
    }
    
    public Property current;
    
    public JTextField valueField;
    
    public JComboBox<String> typeCombo;
    
    final PropertyEditor owner;
}
