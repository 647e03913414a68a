import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

/// <summary>
/// Dialog used to add new columns to the current primary or secondary file.
/// </summary>
public class ColumnCreateDialog extends JDialog implements ActionListener, ItemListener
{
    protected FormPanel buttonPanel = new FormPanel(Orientation.Horizontal, 3, null);
    protected GridBuilder formPanel = new GridBuilder(3, null);
    protected JButton okButton = new JButton(strings[2]);
    protected JButton cancelButton = new JButton(strings[8]);
    protected JCheckBox primaryCheckBox = new JCheckBox(strings[1]);
    protected JCheckBox secondaryCheckBox = new JCheckBox(strings[7]);
    protected JTextField nameField = new JTextField("");
    protected JComboBox<String> typeCombo = new JComboBox<String>();
    protected TableStore target;
    protected String mode;
    protected boolean shared = false;
    protected DataTable primaryTable = null;
    protected DataTable secondaryTable = null;
    private static final String[] strings;

    static {
        // UI texts are stored encoded; each char is XORed with a rotating five-value key
        String[] encoded = { "\u0011B+U", "\u000cL3B$:\u00032Q%3F", "\u0010h", "\u0016M2", "\u001cF(D\"-", "\u001bL3R+:", "\u000bZ6U", "\rF%U.)F4\u00103>A*U", "\u001cB(S\"3", "\u000cL3D/", ",L3B$:", "-F%U.)F4" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            strings[n] = decode(encoded[n]);
        }
    }

    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0: key = 95; break;
                case 1: key = 35; break;
                case 2: key = 70; break;
                case 3: key = 48; break;
                default: key = 71; break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    /// <summary>
    /// Create new dialog.
    /// </summary>
    public ColumnCreateDialog(String kind, Frame parent, String title, TableStore dataSource, DataTable primaryTable, DataTable secondaryTable) {
        super(parent, title, true);
        try {
            this.primaryTable = primaryTable;
            this.secondaryTable = secondaryTable;
            this.target = dataSource;
            mode = kind;
            shared = mode.equalsIgnoreCase(strings[10]) || mode.equalsIgnoreCase(strings[11]);

            // Set up dialog
            getContentPane().setLayout(new BorderLayout());
            getContentPane().add(formPanel,strings[4]);

            // Add the input fields
            int row = 0;
            if (shared) {
                formPanel.addCell(primaryCheckBox, row++, 1, 1.0, 5.0);
                primaryCheckBox.setSelected(true);
                formPanel.addCell(secondaryCheckBox, row++, 1, 1.0, 5.0);
                secondaryCheckBox.setSelected(true);
            }

            // Name
            formPanel.addCell(new JLabel(strings[0]), row, 0, 1.0, 1.0);
            formPanel.addCell(nameField, row++, 1, 1.0, 5.0);

            // Type
            formPanel.addCell(new JLabel(strings[6]), row, 0, 1.0, 1.0);
            formPanel.addCell(typeCombo, row, 1, 1.0, 5.0);
            typeCombo.setEditable(false);
            typeCombo.addItem(strings[3]);
            typeCombo.addItem(strings[5]);
            typeCombo.setSelectedIndex(1);

            // Add buttons
            buttonPanel.addComponent(okButton, 0);
            buttonPanel.addComponent(cancelButton, 0);
            buttonPanel.setMargin(12);
            okButton.addActionListener(this);
            cancelButton.addActionListener(this);
            getContentPane().add(buttonPanel,strings[9]);

            // Show dialog
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            pack();
            setLocationRelativeTo(null);
            setVisible(true);

        } catch (Exception e) { ErrorLogger.log(e); }
    }

    /// <summary>
    /// Item changes are ignored.
    /// </summary>
    public void itemStateChanged(ItemEvent event) {
    }

    /// <summary>
    /// Adds the new column; returns false if the name is empty.
    /// </summary>
    protected boolean apply() {
        try {
            // Get name and type
            ValueType type = ValueType.Double;
            if (typeCombo.getSelectedIndex() == 0) { type = ValueType.Int; }
            String name = TextValidator.sanitize(nameField.getText(),true,false);
            if (name.length() < 1) {
                nameField.setText("");
                return false;
            }

            // If shared, add to the selected ones
            if (shared) {
                if (secondaryCheckBox.isSelected()) {
                    if (secondaryTable != null) secondaryTable.addColumn(name,type);
                    target.addColumn(strings[11],name,type);
                }
                if (primaryCheckBox.isSelected()) {
                    if (primaryTable != null) primaryTable.addColumn(name,type);
                    target.addColumn(strings[10],name,type);
                    // A set runtime flag also adds it under the current mode
                    if (RunFlags.state != 0) target.addColumn(mode,name,type);
                }
            }

            // Otherwise, add the primary or secondary one
            else
            {
                target.addColumn(mode,name,type);
            }

            // Alert all that columns have been modified
            EventBus.post(ProjectEvent.ColumnsModified, null, null);
            return true;
        } catch (Exception e) { ErrorLogger.log(e); return false; }
    }

    /// <summary>
    /// Handles the OK and cancel buttons.
    /// </summary>
    public void actionPerformed(ActionEvent event)
    {
        try {
            if (event.getSource() == okButton) {
                if (!apply()) return;
                dispose();
                return;
            }
            if (event.getSource() == cancelButton) { dispose(); return; }
        } catch (Exception e) { ErrorLogger.log(e); }
    }
}
