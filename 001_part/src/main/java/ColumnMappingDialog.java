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

	protected AppContext3	mode;
	protected String		sourceName;
	protected AppContext2		context;
	protected DataTable	table;

	protected JButton		cancelButton = new JButton(strings[9]);
	protected JButton		okButton = new JButton(strings[20]);

	protected ChoiceBox	sourceBox = new ChoiceBox();
	protected ChoiceBox	xColumnBox = new ChoiceBox();
	protected ChoiceBox	yColumnBox = new ChoiceBox();
	protected ChoiceBox	valueBox = new ChoiceBox();
	protected ChoiceBox	keyBox = new ChoiceBox();
	protected JCheckBox	overrideCheckBox = new JCheckBox(strings[7]);
	protected JTextField	valueField = new JTextField(strings[12]);

	public ColumnMappingDialog(AppContext3 mode, String sourceName) {
		try {
			this.mode				= mode;
			this.sourceName		= sourceName;
			this.context				= AppContext2.getInstance();

			getContentPane().setLayout(new BorderLayout());
			FormPanel		mainPanel		= new FormPanel(Orientation.Vertical, 3, null);
			GridBuilder			mainForm		= mainPanel.addGroup(3, strings[19], 0);
			int					i				= 0;

			mainForm.addRow(i++, new JLabel(strings[15]), sourceBox);
			mainForm.addRow(i++, new JLabel(strings[14]), yColumnBox);
			mainForm.addRow(i++, new JLabel(strings[10]), xColumnBox);
			sourceBox.getListenerList().addListener(this);

			if (this.mode == AppContext3.Geometry) {
				if (this.sourceName.equalsIgnoreCase(strings[16]))
					this.table	= this.context.getGeometryTable();
				if (this.sourceName.equalsIgnoreCase(strings[8]))
					this.table	= this.context.getSecondaryGeometryTable();
			} else if (this.mode == AppContext3.Import)
				this.table	= this.context.getImportManager().loadTable(this.sourceName, strings[18] + this.sourceName, ConfigConstants.DEFAULT);

			GridBuilder		valuePanel		= mainPanel.addGroup(3, strings[6], 0);
			int					j				= 0;

			valuePanel.addRow(j++, new JLabel(strings[14]), keyBox);
			valuePanel.addRow(j++, new JLabel(strings[10]), valueBox);
			valuePanel.addRow(j++, new JLabel(" "), overrideCheckBox);
			valuePanel.addRow(j++, new JLabel(strings[5]), valueField);
			overrideCheckBox.setSelected(false);
			overrideCheckBox.addActionListener(this);

			keyBox.setItems(table.getColumnNames());
			valueBox.setItems(table.getColumnNames());
			sourceBox.setItems(this.context.getImportManager().getFileNames());
			String sourceSelected	= sourceBox.getSelectedItem();
			context.getImportManager().getColumnNames(sourceSelected);

			FormPanel		buttonPanel		= new FormPanel(Orientation.Horizontal, 3, null);
			buttonPanel.addSpacing(10);
			buttonPanel.addComponent(okButton, 0);
			buttonPanel.addComponent(cancelButton, 0);
			buttonPanel.addSpacing(10);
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
			String					fileName		= sourceBox.getSelectedItem();
			ArrayList<String>		list			= context.getImportManager().getColumnNames(fileName);
			xColumnBox.setItems(list);
			yColumnBox.setItems(list);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	protected DataSource2 getProject() {
		try {
			return AppContext2.getInstance().getProject();
		} catch (Exception e) {
			ErrorLogger.log(e);
			return null;
		}
	}

	@Override
	public void onValueChanged(Object sender, Object value) {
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
			String					yColumn		= valueBox.getSelectedItem();
			String					xColumn		= keyBox.getSelectedItem();
			boolean					error		= false;
			IndexMap				map;

			if (yColumn.equalsIgnoreCase(strings[4]) || (yColumn.equalsIgnoreCase(strings[3])))
				error	= true;

			if (error == true) {
				JOptionPane.showMessageDialog(null, strings[1], " ", JOptionPane.ERROR_MESSAGE);
				return false;
			}

			int			xIndex		= table.getColumnIndex(xColumn);
			int			yIndex		= table.getColumnIndex(yColumn);

			map		= new IndexMap();

			// every key value may occur only once in the target table
			for (int i = 0; i < table.getRowCount(); i++) {

				int		val		= table.getInt(i, xIndex);

				if (map.containsKey(val) == true) {
					JOptionPane.showMessageDialog(null, strings[0], " ", JOptionPane.ERROR_MESSAGE);
					return false;
				} else
					map.put(val, i);
			}

			if (overrideCheckBox.isSelected() == true) {
				double		val		= NumberParser.parse(valueField, -9999, -1E20, 1E20);
				for (int i = 0; i < table.getRowCount(); i++)
					table.setDouble(i, yIndex, val);
			}

			String					sourceFile		= sourceBox.getSelectedItem();
			String					sourceKey		= yColumnBox.getSelectedItem();
			String					sourceValue		= xColumnBox.getSelectedItem();
			String					tableName		= String.format(strings[2], sourceKey, sourceValue, sourceFile);
			DataTable				data			= context.getImportManager().loadTable(sourceFile, tableName, ConfigConstants.DEFAULT);

			int						keyIndex		= data.getColumnIndex(sourceKey);
			int						valueIndex		= data.getColumnIndex(sourceValue);
			for (int i = 0; i < data.getRowCount(); i++) {
				int			cell		= data.getInt(i, keyIndex);
				double		val;
				int			row;

				val			= data.getDouble(i, valueIndex);

				if (map.containsKey(cell) == true) {
					row			= map.get(cell);
					table.setDouble(row, yIndex, val);
				}
			}

			if (mode == AppContext3.Geometry)
				context.getProject().updateColumn(table, yColumn);

			if (mode == AppContext3.Import)
				context.getImportManager().updateColumn(table, yColumn);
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
			"q]Ýáè_kà+¿\u00a1§L",
			"u]Úæê×t¯Ý1·m",
			"{IÛîàÍc§\u00afÍ\u00af\u00c4È\u00c3LÌL»/¼\u0002º ª¸\r¶N·.½",
			"r]Ð¤çáp´£",
			"v]Ûìî¤i¸",
			"s]×Óæì",
			"c]æîÕáÎ½¦",
			"w]æî\u0015àí°{\u00b9»",
			"Ñ«×Ó\u00a1",
			"d]³÷³",
			"z]Þò³ô\u0006ºn®",
			"ÍAÒéËòpº\u00a1¨Y¢r³HÜÉÊL¾\u0013·N¡~§&\u00b7\f¹\u001aÀ5«",
			"b]çìëî\u00caô",
			"p]íëæ\u001anªi",
			"s]è×ðë1³é¼¯Æº¦,´Î8·¬þd",
			"v]àìú⨦©",
			"u]Üòã©s´©¢©\u00a1BÌÍ£YÊõÑ¾jìztRé:lô£ÿ",
			"Î_Î½Ø'²¼¼Oº\u00a1®;\u00a1Í¯c¾*²¿.",
			"w]æî\u0015àí°",
			"v]áèãòv\u00b0x¹x¾n",
			"e]¹÷´ôÖ´",
			"b]çëí¯u",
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
