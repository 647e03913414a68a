import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

/**
 * Edits one word of the header map: read or not (enabledBox), byte 1-237 and type (ValueEditor: byteField,
 * typeCombo) and factor (factorField). refresh() stores the fields into the word; the owner hears each edit.
 */
public class PropertyEditor implements ActionListener {
    protected ValueListener owner;
    protected Property property;
    protected ValueEditor valueEditor = new ValueEditor(this);
    public JCheckBox enabledBox = new JCheckBox();
    /**
     * These share the ValueEditor's own field and combo, so valueEditor must be declared above
     * them.
     */
    public JTextField byteField = valueEditor.valueField;
    public javax.swing.JComboBox<String> typeCombo = valueEditor.typeCombo;
    public JTextField factorField = new JTextField("1");
    /** Set while the fields show a word: their events are not edits. */
    protected boolean loading;

    public PropertyEditor(ValueListener owner) {
        this.owner = owner;
        enabledBox.addActionListener(this);
        byteField.addActionListener(this);
        typeCombo.addActionListener(this);
        factorField.addActionListener(this);
    }

    /** Shows the word; null (a word the map lacks) disables the fields. */
    public void setProperty(Property property) {
        // Set first so that events fired while the fields are updated are not taken as edits.
        loading = true;
        try {
            this.property = property;
            enabledBox.setEnabled(property != null);
            byteField.setEnabled(property != null);
            typeCombo.setEnabled(property != null);
            factorField.setEnabled(property != null);
            if (property == null)
                return;
            enabledBox.setSelected(property.enabled);
            valueEditor.setCurrent(property);
            factorField.setText(Double.toString(property.factor));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        loading = false;
    }

    /** Stores the fields into the word. */
    public void refresh() {
        try {
            // With no word shown, the edits have nowhere to go.
            if (property == null)
                return;
            property.enabled = enabledBox.isSelected();
            valueEditor.applyEdits();
            property.factor = NumberParser.parseDouble(factorField, 1, -1e6, 1e6);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void actionPerformed(ActionEvent e) {
        try {
            // Ignores the events setProperty causes, so showing a word never counts as an edit.
            if (loading)
                return;
            // Stores every field, not only the one that fired, before the owner hears of it.
            refresh();
            // The owner gets this editor as source and the word as value; with no owner the edit
            // is only stored.
            if (owner != null)
                owner.onChange(this, property);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
