import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

/// <summary>
/// Dialog to select an item from a list and load it.
/// </summary>
public class ListDialog extends JDialog implements ActionListener
{
    protected JButton okButton = new JButton(strings[6]);
    protected JButton cancelButton = new JButton(strings[2]);
    protected ChoiceBox listPanel = new ChoiceBox();
    public boolean accepted = false;
    private static final String[] strings;

    static {
        // UI texts are stored encoded; each char is XORed with a rotating five-value key
        String[] encoded = { "Tn\u001d,[", "Dd\u0006,Vu", "D`\u0006;Vk", "Di\u00077@b!\t6\u0013nu\r5", "Kn\t<\u0013pn\u001a3@w`\u000b=\u0013nu\r5", "Nu\r5", "Kn\t<" };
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
                case 0: key = 7; break;
                case 1: key = 1; break;
                case 2: key = 104; break;
                case 3: key = 88; break;
                default: key = 51; break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    /// <summary>
    /// Create new dialog.
    /// </summary>
    public ListDialog() {
    	try {

    		// Set up dialog
    		getContentPane().setLayout(new BorderLayout());
    		FormPanel formPanel = new FormPanel(Orientation.Vertical, 3, null);
            formPanel.addGrid(3, 0).addRow(0, new JLabel(strings[5]), listPanel);
            listPanel.setPrompt(strings[3]);
            formPanel.setMargin(10);

    		// Add buttons
    		FormPanel buttonPanel = new FormPanel(Orientation.Horizontal, 3, null);
    		buttonPanel.addComponent(okButton,0);
    		buttonPanel.addComponent(cancelButton,0);
    		okButton.addActionListener(this);
    		cancelButton.addActionListener(this);
            buttonPanel.setMargin(10);
    		getContentPane().add(formPanel,strings[1]);
    		getContentPane().add(buttonPanel,strings[0]);
    		
            // Configure window
    		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
    		setDefaultCloseOperation(HIDE_ON_CLOSE);
    		pack();
            setSize(getSize().width+100,getSize().height);
    		setTitle(strings[4]);
    		setLocationRelativeTo(null);

    	} catch (Exception e) { ErrorLogger.log(e); }
    }

    /// <summary>
    /// Display the window.
    /// </summary>
    public void open() {
        try {
            accepted = false;
            ArrayList values = AppContext2.getInstance().getWorkspace().getNames();
            listPanel.setItems(values);
            setVisible(true);
            requestFocus();
        } catch (Exception e) { ErrorLogger.log(e); }
    }

    /// <summary>
    /// Call to verify the input values.
    /// </summary>
    protected boolean isInputValid() { return true; }

    /// <summary>
    /// Handles the OK and cancel buttons.
    /// </summary>
    public void actionPerformed(ActionEvent event)
    {
        try {
            if (event.getSource() == okButton) {
                AppContext2.getInstance().getWorkspace().getGrid();
                String id = listPanel.getSelected();
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                AppContext2.getInstance().getWorkspace().load(id,false);
                setCursor(Cursor.getDefaultCursor());
                accepted = true;
                dispose();
            }
            if (event.getSource() == cancelButton) { dispose(); return; }
        } catch (Exception e) { setCursor(Cursor.getDefaultCursor()); ErrorLogger.log(e); }
    }
}
