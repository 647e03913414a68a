import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class FieldInputDialog extends JDialog implements ActionListener {

	protected FormPanel buttonPanel = new FormPanel(Orientation.Horizontal,
			3, null);
	protected GridBuilder fieldsPanel = new GridBuilder(3, null);
	protected JButton okButton = new JButton(strings[0]);
	protected JButton cancelButton = new JButton(strings[1]);
	protected ArrayList<JLabel> labels = new ArrayList<JLabel>();
	protected ArrayList<JTextField> fields = new ArrayList<JTextField>();
	public boolean confirmed = false;

	public FieldInputDialog(Frame parent, String title, String ... fieldNames) {
		super(parent, title, true);

		int flag = FlowState.flag;

		try {

			this.getContentPane().setLayout(new BorderLayout());

			int row = 0;
			for (String fieldName : fieldNames) {
				
				// a text field with its label
				
				// the field's name
				JLabel label = new JLabel(fieldName);
				this.labels.add(label);

				// the field the value is entered in
				JTextField textField = new JTextField("");
				this.fields.add(textField);
				
				this.fieldsPanel.addRow(row++, label, textField);			

				if (flag != 0) break;
			}

			this.getContentPane().add(this.fieldsPanel, strings[2]);
			
			this.okButton.addActionListener(this);
			this.cancelButton.addActionListener(this);
			
			this.buttonPanel.addComponent(this.okButton, 0);
			this.buttonPanel.addComponent(this.cancelButton, 0);
			
			this.buttonPanel.addGap(10);
			
			this.getContentPane().add(this.buttonPanel, strings[3]);
			
			this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			
			this.pack();
			this.setSize(this.getSize().width + 50, this.getSize().height);
			this.setLocationRelativeTo(null);

		} catch (Exception e) {

			ErrorLogger.log(e);

		}
	}

	public void showWithOkText(String okText) {
		try {

			this.okButton.setText(okText);
			this.confirmed = false;
			this.setVisible(true);
			this.requestFocus();

		} catch (Exception e) {

			ErrorLogger.log(e);

		}
	}

	public void showAgain() {
		try {

			this.confirmed = false;
			this.setVisible(true);
			this.requestFocus();

		} catch (Exception e) {

			ErrorLogger.log(e);

		}
	}

	public void setFieldText(int fieldIndex, String value) throws Exception {
		try {

			this.fields.get(fieldIndex).setText(value);

		} catch (Exception e) {

			ErrorLogger.log(e);

			throw e;

		}
	}

	public String getFieldText(int fieldIndex) throws Exception {
		try {

			return this.fields.get(fieldIndex).getText();

		} catch (Exception e) {

			ErrorLogger.log(e);

			throw e;

		}
	}

	public double getFieldDouble(int fieldIndex, double def, double min,
			double max) throws Exception {
		try {

			JTextField field = this.fields.get(fieldIndex);
			return NumberParser.parseDouble(field, def, min, max);

		} catch (Exception e) {

			ErrorLogger.log(e);

			throw e;

		}
	}

	public int getFieldInt(int fieldIndex, int def, int min, int max)
			throws Exception {
		try {

			JTextField field = this.fields.get(fieldIndex);
			return NumberParser.parseInt(field, def, min, max);

		} catch (Exception e) {

			ErrorLogger.log(e);

			throw e;

		}
	}

	public void actionPerformed(ActionEvent e) {
		try {

			if (e.getSource() == this.okButton) {

				this.confirmed = true;
				this.dispose();
				return;

			}

			if (e.getSource() == this.cancelButton) {

				this.dispose();

			}

		} catch (Exception ee) {

			ErrorLogger.log(ee);

		}
	}

	// strings are stored XOR-encoded with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 36;
					break;
				case 1:
					key = 78;
					break;
				case 2:
					key = 97;
					break;
				case 3:
					key = 27;
					break;
				default:
					key = 93;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static final String[] strings;
	static {
		int i;
		strings = new String[4];
		i = 0;
		strings[i++] = decode("k\u0005");
		strings[i++] = decode("g/\u000fx8H");
		strings[i++] = decode("g+\u000fo8V");
		strings[i++] = decode("w!\u0014o5");
	}
}
