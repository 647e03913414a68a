import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class SettingsDialog extends JDialog
	implements
	ActionListener,
	ValueListener
{
	private static final String[] strings;

	static
	{
		String[] encoded = { "E\u0001v)A/", "Z%", "V\u000bo8Vg", "Y\u000bw)_", "F\u0001t8[", " ^1|", "F\u000bu8Z{\tr",
			"V\u000fo/Vy" };

		strings = new String[encoded.length];
		for (int position = 0; position < encoded.length; position++)
		{
			strings[position] = decode(encoded[position]);
		}
	}

	// Reverses the XOR encoding of the dialog's text resources.
	private static String decode(
			String text)
	{
		char[] chars = text.toCharArray();
		for (int position = 0; position < chars.length; position++)
		{
			int key;
			switch (position % 5)
			{
				case 0:
					key = 21;
					break;
				case 1:
					key = 110;
					break;
				case 2:
					key = 1;
					break;
				case 3:
					key = 76;
					break;
				default:
					key = 51;
					break;
			}
			chars[position] = (char) (chars[position] ^ key);
		}
		return new String(chars).intern();
	}

	protected AppContext2 app;
	protected RadioPanel choiceSelector;

	protected JTextField valueField = new JTextField(strings[5]);
	protected JButton okButton = new JButton(strings[1]);
	protected JButton cancelButton = new JButton(strings[7]);
	public boolean accepted = false;

	public SettingsDialog()
	{
		try
		{
			this.app = AppContext2.getInstance();

			getContentPane().setLayout(new BorderLayout());

			FormPanel form = new FormPanel(Orientation.Vertical, 3, null);
			choiceSelector = new RadioPanel(
					Orientation.Vertical,
					strings[3],
					Option.values()[0].Description,
					Option.values()[1].Description,
					Option.values()[2].Description);

			form.addComponent(
					choiceSelector,
					0);

			form.addRow(
					new JLabel(strings[0]),
					0,
					this.valueField,
					11);

			FormPanel buttonPanel = new FormPanel(Orientation.Horizontal, 3, null);
			buttonPanel.addComponent(okButton, 0);
			buttonPanel.addComponent(cancelButton, 0);
			buttonPanel.addGap(10);

			this.okButton.addActionListener(this);
			this.cancelButton.addActionListener(this);

			getContentPane().add(form, strings[2]);
			getContentPane().add(buttonPanel, strings[4]);

			setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
			setDefaultCloseOperation(HIDE_ON_CLOSE);
			pack();
			setTitle(strings[6]);
			setLocationRelativeTo(null);
		}
		catch (Exception error)
		{
			ErrorLogger.log(error);
		}
	}

	public void display()
	{
		try
		{
			this.accepted = false;

			try
			{
				double power = app.getPower();
				valueField.setText(Double.toString(power));
			}
			catch (Exception ignored)
			{

			}

			try
			{
				int choice = app.getOption().ordinal();
				choiceSelector.selectIndex(choice);
			}
			catch (Exception ignored)
			{

			}

			setVisible(true);
			requestFocus();
		}
		catch (Exception error)
		{
			ErrorLogger.log(error);
		}
	}

	@Override
	public void onChange(
			Object owner,
			Object newValue)
	{

	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			if (event.getSource() == this.okButton)
			{
				// case OK:
				Option option = Option.values()[choiceSelector.getSelectedIndex()];
				this.app.setOption(option);

				double power = NumberParser.parseDouble(valueField, 5.0e3, 1.0e2, 1.2e4);
				this.app.setPower(power);

				this.accepted = true;
				this.dispose();
			}

			if (event.getSource() == this.cancelButton)
			// case CANCEL:
			{
				this.dispose();
			}
		}
		catch (Exception error)
		{
			ErrorLogger.log(error);
		}
	}
}
