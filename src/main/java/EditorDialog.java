import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Adds a word to the header map, or changes one (index >= 0): its section.name (ValueEditorPanel's choice box),
 * byte (1-237) and type. After OK, field holds the word and the map has it.
 */
public class EditorDialog extends JDialog implements ActionListener {
    /** Guard flag: a plain static, 0 or false by default. */
    public static boolean stateFlag;
    public TraceHeaderField field;
    protected AppConstants map;
    protected ValueEditorPanel panel = new ValueEditorPanel(this);
    protected JButton okButton = new JButton("OK");
    protected JButton cancelButton = new JButton("Cancel");

    public EditorDialog(AppConstants map, int index) {
        // A null owner and a modal dialog, so setVisible in showDialog blocks until the dialog is
        // disposed.
        super((Frame) null, index < 0 ? "Add header word" : "Change header word", true);
        this.map = map;
        try {
            ArrayList<String> names = new ArrayList<String>();
            for (Property p : map.properties)
                names.add(p.section + "." + p.name);
            panel.editor.setItems(names);
            if (index >= 0) {
                Property p = map.properties.get(index);
                panel.editor.setSelected(p.section + "." + p.name);
                // The byte is stored 0-based but shown 1-based: a stored 188 appears as 189.
                panel.textField.setText(Integer.toString(p.number + 1));
                panel.typeCombo.setSelectedItem(p.type.Description);
            }
            // The word can be picked only when adding; a change keeps the word and finds its
            // property by index.
            panel.editor.setEnabled(index < 0);
            field = new TraceHeaderField();
            field.index = index;
            JPanel grid = new JPanel(new GridLayout(0, 2, 6, 6));
            grid.add(new JLabel("Word (section.name):"));
            grid.add(panel.editor);
            grid.add(new JLabel("Byte (1-237):"));
            grid.add(panel.textField);
            grid.add(new JLabel("Type:"));
            grid.add(panel.typeCombo);
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttons.add(okButton);
            buttons.add(cancelButton);
            okButton.addActionListener(this);
            cancelButton.addActionListener(this);
            getContentPane().add(grid, BorderLayout.CENTER);
            getContentPane().add(buttons, BorderLayout.SOUTH);
            pack();
            setLocationRelativeTo(null);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Shows the dialog; the word after OK, else null. */
    public TraceHeaderField showDialog() {
        setVisible(true);
        return field;
    }

    /** Takes the fields into field (the type by its name: the combo lists Int, Short, Float) and into the map. */
    protected void apply() throws Exception {
        field.name = String.valueOf(panel.editor.getEditor().getItem()).trim();
        // The 1-based entry is stored 0-based, so byte 189 becomes offset 188.
        field.byteOffset = NumberParser.parseInt(panel.textField, 1, 1, 237) - 1;
        field.dataType = ValueType.typeFromDescription((String) panel.typeCombo.getSelectedItem());
        int dot = field.name.indexOf('.');
        // With no dot, or a leading one, the section is "trace": "abc" gives trace/abc, ".x" gives
        // trace/x.
        String section = dot > 0 ? field.name.substring(0, dot) : "trace";
        String word = field.name.substring(dot + 1);
        // An added word that already exists updates that property rather than adding a duplicate.
        Property p = field.index >= 0 ? map.properties.get(field.index) : map.findProperty(section, word);
        if (p == null)
            p = map.add(section, word, field.dataType, field.dataType, field.byteOffset, ColumnFlag.None, 1);
        p.number = field.byteOffset;
        p.type = field.dataType;
        p.tableType = field.dataType;
    }

    public void actionPerformed(ActionEvent e) {
        try {
            if (e.getSource() == okButton)
                apply();
            else
                field = null;
            dispose();
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
