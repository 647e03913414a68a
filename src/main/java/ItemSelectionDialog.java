import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Dialog showing a selection panel for an item
 */
public class ItemSelectionDialog extends JDialog implements ValueListener, ActionListener {
	/**
	 * Child selection panel
	 */
	protected ItemSelectionPanel contentPanel;
	
	/**
	 * Push buttons for this dialog
	 */
	protected JButton okButton = new JButton(encodedStrings[4]);
	protected JButton cancelButton = new JButton(encodedStrings[5]);
	
	/**
	 * Message label.
	 */
	protected JLabel messageLabel = new JLabel(encodedStrings[6]);
	
	/**
	 * Creates a new item selection dialog.
	 */
	public ItemSelectionDialog() {
		try {// Set layout manager for the content pane
			getContentPane().setLayout(new BorderLayout());
			
			// Content panel
			contentPanel = new ItemSelectionPanel();
			
			// Set forms panel
			FormPanel buttonPanel = new FormPanel(Orientation.Horizontal, 3, null);
			buttonPanel.addGap(10);
			buttonPanel.addComponent(cancelButton, 0);
			buttonPanel.addComponent(okButton, 0);
			buttonPanel.addGap(10);
			
			// Actions
			cancelButton.addActionListener(this);
			okButton.addActionListener(this);
			
			// Show content
			getContentPane().add(contentPanel, encodedStrings[2]);
			getContentPane().add(buttonPanel, encodedStrings[3]);
					
			// Other properties
			setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
			setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
			setSize(1050, 850);
			setTitle(encodedStrings[7]);
			setLocationRelativeTo(null);
		} catch(Exception e) {
			ErrorLogger.log(e);
		}
	}

	/**
	 * Shows the dialog for the given item.
	 * @param itemID ID of the item to show for.
	 * 
	 * If the item doesn't exist, the dialog is not shown.
	 */
	public void showForItem(int itemID) {
		try {
			AppContext2.getInstance().refresh();
			
			// Decline if such item doesn't exist.
			if (!AppContext2.getInstance().getPrimaryIndex().contains(itemID)) {
				JOptionPane.showMessageDialog(null, encodedStrings[0], encodedStrings[1], JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			// Load data for this item.
			contentPanel.loadItem(itemID);
			
			// Show content
			setVisible(true);
			
			// Focus shall be requested after the modal dialog.
			requestFocus();
		} catch(Exception e) {
			ErrorLogger.log(e);
		}
	}

	/**
	 * Returns the base of selection
	 */
	protected TableStore getCurrentModel() {
		try {
			return AppContext2.getInstance().getDataSource();
		} catch(Exception e) {
			ErrorLogger.log(e);
			return null;
		}
	}
	
	@Override
	public void onChange(Object newValue, Object oldValue) {}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		try {// Push buttons trigger this dialog to be hidden
			if (e.getSource() == cancelButton) {
				// Clear content of the panel
				contentPanel.clear();
				
				// Hide
				setVisible(false);
			} else if (e.getSource() == okButton) {
				// Hide dialog
				setVisible(false);
			}
		} catch(Exception err) {
			ErrorLogger.log(err);
		}
	}
	
	// <editor-fold defaultstate="collapsed" desc="Generated">
	private static final String[] encodedStrings = new String[] { decode("\u0010xWL?dyA\u001e4+0[J?)0EW.,0FV370{zt"), decode("\u0017x]Iz-dWS"), decode("\u0007u\\J?6"), decode("\u0017\u007fGJ2"), decode("\u000b["), decode("\u0007q\\]?("), decode("\rdWSz qF_"), decode("\rdWSz qF_") };

	// XOR-decodes a string with a repeating five-value key
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 68; break;
				case 1: key = 16; break;
				case 2: key = 50; break;
				case 3: key = 62; break;
				default: key = 90; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	// </editor-fold>
}
