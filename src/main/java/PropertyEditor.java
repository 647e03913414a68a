import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

/**
 * Edits one word of the header map: read or not (firstField), byte 1-237 and type (ValueEditor: secondField,
 * thirdField) and factor (fourthField). refresh() stores the fields into the word; the owner hears each edit.
 */
public class PropertyEditor implements ActionListener {
    protected ValueListener owner;
    protected Property property;
    protected ValueEditor valueEditor = new ValueEditor(this);
    public JCheckBox firstField = new JCheckBox();
    public JTextField secondField = valueEditor.valueField;
    public javax.swing.JComboBox<String> thirdField = valueEditor.typeCombo;
    public JTextField fourthField = new JTextField("1");
    /** Set while the fields show a word: their events are not edits. */
    protected boolean loading;

    public PropertyEditor(ValueListener owner) {
        this.owner = owner;
        firstField.addActionListener(this);
        secondField.addActionListener(this);
        thirdField.addActionListener(this);
        fourthField.addActionListener(this);
    }

    /** Shows the word; null (a word the map lacks) disables the fields. */
    public void setProperty(Property property) {
        loading = true;
        try {
            this.property = property;
            firstField.setEnabled(property != null);
            secondField.setEnabled(property != null);
            thirdField.setEnabled(property != null);
            fourthField.setEnabled(property != null);
            if (property == null)
                return;
            firstField.setSelected(property.enabled);
            valueEditor.setCurrent(property);
            fourthField.setText(Double.toString(property.factor));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        loading = false;
    }

    /** Stores the fields into the word. */
    public void refresh() {
        try {
            if (property == null)
                return;
            property.enabled = firstField.isSelected();
            valueEditor.applyEdits();
            property.factor = NumberParser.parseDouble(fourthField, 1, -1e6, 1e6);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void actionPerformed(ActionEvent e) {
        try {
            if (loading)
                return;
            refresh();
            if (owner != null)
                owner.onChange(this, property);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
