import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class ColumnMappingDialog extends JDialog implements ValueListener, ActionListener {

	protected TableOrigin	mode;
	protected String		sourceName;
	protected AppContext2		context;
	protected DataTable	table;

	protected JButton		cancelButton = new JButton(strings[9]);
	protected JButton		okButton = new JButton(strings[20]);

	protected ChoiceBox	sourceBox = new ChoiceBox();
	protected ChoiceBox	sourceValueBox = new ChoiceBox();
	protected ChoiceBox	sourceKeyBox = new ChoiceBox();
	protected ChoiceBox	valueBox = new ChoiceBox();
	protected ChoiceBox	keyBox = new ChoiceBox();
	protected JCheckBox	overrideCheckBox = new JCheckBox(strings[7]);
	protected JTextField	valueField = new JTextField(strings[12]);

	public ColumnMappingDialog(TableOrigin mode, String sourceName) {
		try {
			this.mode				= mode;
			this.sourceName		= sourceName;
			this.context				= AppContext2.getInstance();

			getContentPane().setLayout(new BorderLayout());
			FormPanel		mainPanel		= new FormPanel(Orientation.Vertical, 3, null);
			GridBuilder			mainForm		= mainPanel.addGrid(3, strings[19], 0);
			int					i				= 0;

			mainForm.addRow(i++, new JLabel(strings[15]), sourceBox);
			mainForm.addRow(i++, new JLabel(strings[14]), sourceKeyBox);
			mainForm.addRow(i++, new JLabel(strings[10]), sourceValueBox);
			sourceBox.getNotifier().addListener(this);

			if (this.mode == TableOrigin.Geometry) {
				if (this.sourceName.equalsIgnoreCase(strings[16]))
					this.table	= this.context.getPrimaryTable();
				if (this.sourceName.equalsIgnoreCase(strings[8]))
					this.table	= this.context.getSecondaryTable();
			} else if (this.mode == TableOrigin.Import)
				this.table	= this.context.getDataSource().query(this.sourceName, strings[18] + this.sourceName, ConfigConstants.DEFAULT_QUERY);

			GridBuilder		valuePanel		= mainPanel.addGrid(3, strings[6], 0);
			int					j				= 0;

			valuePanel.addRow(j++, new JLabel(strings[14]), keyBox);
			valuePanel.addRow(j++, new JLabel(strings[10]), valueBox);
			valuePanel.addRow(j++, new JLabel(" "), overrideCheckBox);
			valuePanel.addRow(j++, new JLabel(strings[5]), valueField);
			overrideCheckBox.setSelected(false);
			overrideCheckBox.addActionListener(this);

			keyBox.setItems(table.getColumnNames());
			valueBox.setItems(table.getColumnNames());
			sourceBox.setItems(this.context.getDataSource().getTableNames());
			context.getDataSource().getColumnNames(sourceBox.getSelected());

			FormPanel		buttonPanel		= new FormPanel(Orientation.Horizontal, 3, null);
			buttonPanel.addGap(10);
			buttonPanel.addComponent(okButton, 0);
			buttonPanel.addComponent(cancelButton, 0);
			buttonPanel.addGap(10);
			okButton.addActionListener(this);
			cancelButton.addActionListener(this);

			getContentPane().add(mainPanel, strings[17]);
			getContentPane().add(buttonPanel, strings[11]);
			setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			this.pack();
			reload();
			this.setSize(this.getSize().width + 200, this.getSize().height);
			setTitle(strings[13]);
			setLocationRelativeTo(null);
			setVisible(true);
			requestFocus();
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	protected void reload() {
		try {
			String					fileName		= sourceBox.getSelected();
			ArrayList<String>		list			= context.getDataSource().getColumnNames(fileName);
			sourceValueBox.setItems(list);
			sourceKeyBox.setItems(list);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	protected TableStore getProject() {
		try {
			return AppContext2.getInstance().getProject();
		} catch (Exception e) {
			ErrorLogger.log(e);
			return null;
		}
	}

	@Override
	public void onChange(Object sender, Object value) {
		try {
			if (sender == sourceBox) {
				reload();
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	protected boolean apply()
	{
		try {
			String					targetColumn		= valueBox.getSelected();
			String					keyColumn		= keyBox.getSelected();
			boolean					error		= false;
			IndexMap				map;

			if (targetColumn.equalsIgnoreCase(strings[4]) || (targetColumn.equalsIgnoreCase(strings[3])))
				error	= true;

			if (error == true) {
				JOptionPane.showMessageDialog(null, strings[1], " ", JOptionPane.ERROR_MESSAGE);
				return false;
			}

			int			keyColumnIndex		= table.getColumnIndex(keyColumn);
			int			targetIndex		= table.getColumnIndex(targetColumn);

			map		= new IndexMap();

			// every key value may occur only once in the target table
			for (int i = 0; i < table.getRowCount(); i++) {

				int		val		= table.getInt(i, keyColumnIndex);

				if (map.contains(val) == true) {
					JOptionPane.showMessageDialog(null, strings[0], " ", JOptionPane.ERROR_MESSAGE);
					return false;
				} else
					map.put(val, i);
			}

			if (overrideCheckBox.isSelected() == true) {
				double		val		= NumberParser.parseDouble(valueField, -9999, -1E20, 1E20);
				for (int i = 0; i < table.getRowCount(); i++)
					table.setDouble(i, targetIndex, val);
			}

			String					sourceFile		= sourceBox.getSelected();
			String					sourceKey		= sourceKeyBox.getSelected();
			String					sourceValue		= sourceValueBox.getSelected();
			String					query		= String.format(strings[2], sourceKey, sourceValue, sourceFile);
			DataTable				data			= context.getDataSource().query(sourceFile, query, ConfigConstants.DEFAULT_QUERY);

			int						keyIndex		= data.getColumnIndex(sourceKey);
			int						valueIndex		= data.getColumnIndex(sourceValue);
			for (int i = 0; i < data.getRowCount(); i++) {
				int			key		= data.getInt(i, keyIndex);
				double		val;
				int			row;

				val			= data.getDouble(i, valueIndex);

				if (map.contains(key) == true) {
					row			= map.get(key);
					table.setDouble(row, targetIndex, val);
				}
			}

			if (mode == TableOrigin.Geometry)
				context.getProject().updateColumn(table, targetColumn);

			if (mode == TableOrigin.Import)
				context.getDataSource().updateColumn(table, targetColumn);
		} catch (Exception e) {
			ErrorLogger.log(e);
			return false;
		}

		return true;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			if (e.getSource() == okButton) {
				if(apply() == true)
					dispose();
			} else if (e.getSource() == cancelButton)
				dispose();
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	private static final String strings[];

	// The texts are stored XOR-encoded and decoded once when the class is loaded.
	static {
		String[] encoded = {
			"UX!\tv{\\;A;q@b\u000e5sL0A9~U;A9~Z'A?~\u00196\t30M#\u0003:u\u0017",
			"DQ+\u0012vsV.\u0014;~\u0019!\u00008~V6A4u\u0019-\u00173bN0\u0008\"d\\,O",
			"C|\u000e$\u0015D\u0019`D%2\u0015bCsc\u001bb'\u0004_tbCsc\u001b",
			"i",
			"h",
			"FX.\u00143",
			"DX0\u00063d\u0019!\u000e:eT,",
			"C\\6A7|Ub\u00177|L'\u0012vvP0\u0012\"",
			"b\\!\u0004?f\\0",
			"SX,\u00023|",
			"FX.\u001430Z-\r#}W",
			"CV7\u0015>",
			" \u0017r",
			"VP.\rvsV.\u0014;~\u0019$\u00139}\u0019$\u0008:u",
			"[\\;A5\u007fU7\u000c8",
			"VP.\u0004",
			"cV7\u00135u",
			"S\\,\u00153b",
			"C|\u000e$\u0015D\u0019hA\u0010Bv\u000fA",
			"CV7\u00135u\u0019$\u0008:u",
			"_r",
			"YT2\u000e$d",
		};
		char[]		key		= { 16, 57, 66, 97, 86 };

		strings		= new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[]	chars	= encoded[n].toCharArray();
			for (int k = 0; k < chars.length; k++)
				chars[k]	= (char) (chars[k] ^ key[k % 5]);
			strings[n]	= new String(chars).intern();
		}
	}
}
