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

public class ImputationDialog extends JDialog
	implements
	ValueListener,
	ActionListener
{
	private static final String[] strings;

	static
	{
		String[] encoded = {
				"H", "I", "c3\r\u001c6dVc|\u0006\u0012Za{PCTmyW\u0015\u0005cy3b9\u000cyW\u0015\u0005c", "J",
				"~\u0013 +\u0010C\u0002a+\u0010S\u00193=", "y\u0011/6\u0007UV\u001b", "jV\"6\u0019E\u001b/", "B\u0013\"<\u001cF\u00133",
				"\u007f=", "d\u00173>\u0010DV\"6\u0019E\u001b/", "hV\"6\u0019E\u001b/", "C\u00194+\u0016U",
				"s\u0017/:\u0010\\", "f\u0017-,\u0010\u0010\u0015.5\u0000]\u0018", "d\u0017#5\u0010", "iV\"6\u0019E\u001b/",
				"y\u001b1,\u0001UV'+\u001a]V%8\u0001Q\u0014 *\u0010", "c\u00194-\u001d", "s\u0013/-\u0010B", "c3\r\u001c6dVc|\u0006\u0012Za{PCTa\u001f'\u007f;a{PCT",
				"C\u0002 -\u001c_\u0018", "d\u001e(*US\u0019-,\u0018^V\"8\u001b^\u00195y\u0017UV./\u0010B\u000130\u0001D\u0013/w", "@\u0019-8\u0007Y\u00028"
		};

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
					key = 48;
					break;
				case 1:
					key = 118;
					break;
				case 2:
					key = 65;
					break;
				case 3:
					key = 89;
					break;
				default:
					key = 117;
					break;
			}
			chars[position] = (char) (chars[position] ^ key);
		}
		return new String(chars).intern();
	}

	protected String mode;
	protected AppContext2 app;
	protected DataTable table;
	protected boolean useOneKey;
	protected int index;
	protected boolean hasOptionalColumn;
	protected int state;
	protected JButton cancelButton = new JButton(strings[12]);
	protected JButton okButton = new JButton(strings[8]);
	protected ChoiceBox keyField = new ChoiceBox();
	protected ChoiceBox targetField = new ChoiceBox();
	protected ChoiceBox xField = new ChoiceBox();
	protected ChoiceBox yField = new ChoiceBox();
	protected ChoiceBox zField = new ChoiceBox();
	protected JCheckBox optionCheckBox = new JCheckBox(strings[5]);
	protected ChoiceBox columnField = new ChoiceBox();

	public ImputationDialog(
			String mode)
	{
		try
		{
			this.mode = mode;
			this.app = AppContext2.getInstance();

			getContentPane().setLayout(new BorderLayout());

			FormPanel form = new FormPanel(Orientation.Vertical, 3, null);

			try
			{
				if (this.mode.equalsIgnoreCase(strings[11]))
				{
					this.table = app.getPrimaryTable();
				}
			} catch (Exception error)
			{
				throw error;
			}

			try
			{
				if (this.mode.equalsIgnoreCase(strings[7]))
				{
					this.table = app.getSecondaryTable();
				}
			} catch (Exception error)
			{
				throw error;
			}

			form.addSection(
					Orientation.Vertical,
					3,
					strings[9],
					0)
					.addComponent(columnField, 0);
			columnField.setItems(this.table.getColumnNames());

			this.useOneKey = !this.table.hasColumn(strings[1]);
			this.hasOptionalColumn = !this.useOneKey || !this.table.hasColumn(strings[3]);

			int row = 0;
			GridBuilder grid = form.addGrid(
					3,
					strings[4],
					0);

			try
			{
				grid.addRow(
						row++,
						new JLabel(strings[14]),
						keyField);

				grid.addRow(
						row++,
						new JLabel(strings[10]),
						this.xField);

				if (!this.useOneKey)
				{
					grid.addRow(
							row++,
							new JLabel(strings[15]),
							this.yField);
				}
			} catch (Exception error)
			{
				throw error;
			}

			try
			{
				if (!hasOptionalColumn)
				{
					grid.addRow(
							row++,
							new JLabel(strings[6]),
							zField);

					grid.addRow(
							row++,
							new JLabel(" "),
							optionCheckBox);

					optionCheckBox.addActionListener(this);
				}
			} catch (Exception error)
			{
				throw error;
			}

			grid.addRow(
					row++,
					new JLabel(strings[13]),
					targetField);

			keyField.getNotifier().addListener(this);
			keyField.setItems(app.getDataSource().getTableNames());

			app.getDataSource().getColumnNames(keyField.getSelected());

			FormPanel buttonPanel = new FormPanel(Orientation.Horizontal, 3, null);
			buttonPanel.addGap(10);
			buttonPanel.addComponent(okButton, 0);
			buttonPanel.addComponent(this.cancelButton, 0);
			buttonPanel.addGap(10);

			this.okButton.addActionListener(this);
			this.cancelButton.addActionListener(this);

			getContentPane().add(form, strings[18]);
			getContentPane().add(buttonPanel, strings[17]);

			setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			pack();
			setSize(getSize().width + 200, getSize().height);
			setTitle(strings[16]);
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
			try
			{
				keyField.setItems(app.getDataSource().getTableNames());
				refreshTables();
			}
			catch (Exception error)
			{
				ErrorLogger.log(error);
			}

			setVisible(true);
			requestFocus();
		}
		catch (Exception error)
		{
			ErrorLogger.log(error);
		}
	}

	protected void refreshTables()
	{
		try
		{
			String keyTable = keyField.getSelected();
			ArrayList<String> columns = this.app.getDataSource().getColumnNames(keyTable);
			targetField.setItems(columns);
			yField.setItems(columns);
			xField.setItems(columns);
			zField.setItems(columns);
		}
		catch (Exception error)
		{
			ErrorLogger.log(error);
		}
	}

	protected TableStore getDataSource()
	{
		try
		{
			return AppContext2.getInstance().getDataSource();
		}
		catch (Exception error)
		{
			ErrorLogger.log(error);
			return null;
		}
	}

	@Override
	public void onChange(
			Object sender,
			Object newValue)
	{
		try
		{
			if (sender == this.keyField)
			{
				this.refreshTables();
			}
		}
		catch (Exception error)
		{
			ErrorLogger.log(error);
		}
	}

	protected boolean imputeNearestValue()
	{
		int breakFlag = Flags2.breakFlag;
		try
		{
			String targetColumn = columnField.getSelected();
			String keyTableName = this.keyField.getSelected();
			String xColumn = this.xField.getSelected();
			String valueColumn = this.targetField.getSelected();
			String selectStatement = String.format(
					strings[19],
					xColumn,
					valueColumn,
					keyTableName);

			DataTable sourceTable = app.getDataSource().query(
					keyTableName,
					selectStatement,
					ConfigConstants.DEFAULT_QUERY);

			int sourceXIndex = sourceTable.getColumnIndex(xColumn);
			int sourceValueIndex = sourceTable.getColumnIndex(valueColumn);

			int xIndex = this.table.getColumnIndex(strings[0]);
			int outIndex = this.table.getColumnIndex(targetColumn);

			for (int row = 0; row < this.table.getRowCount(); ++row)
			{
				double minDistance = 0.5;
				double targetValue = 0;
				boolean foundNeighbor = false;
				double mainX = this.table.getDouble(row, xIndex);

				for (int sourceRow = 0; sourceRow < sourceTable.getRowCount(); ++sourceRow)
				{
					double neighborX = sourceTable.getDouble(sourceRow, sourceXIndex);
					double distance = Math.abs(mainX - neighborX);

					if (distance < minDistance)
					{
						minDistance = distance;
						targetValue = sourceTable.getDouble(sourceRow, sourceValueIndex);
						foundNeighbor = true;
					}

					if (breakFlag != 0)
					{
						break;
					}
				}

				try
				{
					if (foundNeighbor)
					{
						this.table.setDouble(row, outIndex, targetValue);
					}
				}
				catch (Exception error)
				{
					throw error;
				}

				if (breakFlag != 0)
				{
					break;
				}
			}

			app.getDataSource().updateColumn(this.table, targetColumn);

			return true;
		}
		catch (Exception error)
		{
			ErrorLogger.log(error);
			return false;
		}
	}

	protected boolean imputeNearestSum()
	{
		int breakFlag = Flags2.breakFlag;
		try
		{
			String targetColumn = columnField.getSelected();
			String keyTableName = this.keyField.getSelected();
			String xColumn = this.xField.getSelected();
			String zColumn = this.zField.getSelected();
			String valueColumn = this.targetField.getSelected();
			String selectStatement = String.format(
					strings[2],
					xColumn,
					zColumn,
					valueColumn,
					keyTableName);

			DataTable sourceTable = app.getDataSource().query(
					keyTableName,
					selectStatement,
					ConfigConstants.DEFAULT_QUERY);

			int sourceXIndex = sourceTable.getColumnIndex(xColumn);
			int sourceZIndex = sourceTable.getColumnIndex(zColumn);
			int sourceValueIndex = sourceTable.getColumnIndex(valueColumn);

			int xIndex = this.table.getColumnIndex(strings[0]);
			int yIndex = this.table.getColumnIndex(strings[3]);
			int outIndex = this.table.getColumnIndex(targetColumn);

			for (int row = 0; row < this.table.getRowCount(); ++row)
			{
				double minDistance = 0.5;
				double targetValue = 0;
				boolean foundNeighbor = false;
				double mainX = this.table.getDouble(row, xIndex);
				double mainY = this.table.getDouble(row, yIndex);

				for (int sourceRow = 0; sourceRow < sourceTable.getRowCount(); ++sourceRow)
				{
					double dx = mainX - sourceTable.getDouble(sourceRow, sourceXIndex);
					dx = Math.abs(dx);

					double dy = mainY - sourceTable.getDouble(sourceRow, sourceZIndex);
					dy = Math.abs(dy);

					double distance = (dx + dy);

					if (distance < minDistance)
					{
						minDistance = distance;
						targetValue = sourceTable.getDouble(sourceRow, sourceValueIndex);
						foundNeighbor = true;
					}

					if (breakFlag != 0)
					{
						break;
					}
				}

				try
				{
					if (foundNeighbor)
					{
						this.table.setDouble(row, outIndex, targetValue);
					}
				}
				catch (Exception error)
				{
					throw error;
				}

				if (breakFlag != 0)
				{
					break;
				}
			}

			app.getDataSource().updateColumn(this.table, targetColumn);

			return true;
		}
		catch (Exception error)
		{
			ErrorLogger.log(error);
			return false;
		}
	}

	protected boolean imputeNearestManhattan()
	{
		int breakFlag = Flags2.breakFlag;
		try
		{
			String targetColumn = columnField.getSelected();
			String keyTableName = this.keyField.getSelected();
			String xColumn = this.xField.getSelected();
			String yColumn = this.yField.getSelected();
			String valueColumn = this.targetField.getSelected();
			String selectStatement = String.format(
					strings[2],
					xColumn,
					yColumn,
					valueColumn,
					keyTableName);

			DataTable sourceTable = app.getDataSource().query(
					keyTableName,
					selectStatement,
					ConfigConstants.DEFAULT_QUERY);

			int sourceXIndex = sourceTable.getColumnIndex(xColumn);
			int sourceYIndex = sourceTable.getColumnIndex(yColumn);
			int sourceValueIndex = sourceTable.getColumnIndex(valueColumn);

			int xIndex = this.table.getColumnIndex(strings[0]);
			int yIndex = this.table.getColumnIndex(strings[1]);
			int outIndex = this.table.getColumnIndex(targetColumn);

			for (int row = 0; row < this.table.getRowCount(); ++row)
			{
				double minDistance = 0.5;
				double targetValue = 0;
				boolean foundNeighbor = false;
				double mainX = this.table.getDouble(row, xIndex);
				double mainY = this.table.getDouble(row, yIndex);

				for (int sourceRow = 0; sourceRow < sourceTable.getRowCount(); ++sourceRow)
				{
					double dx = mainX - sourceTable.getDouble(sourceRow, sourceXIndex);
					dx = Math.abs(dx);

					double dy = mainY - sourceTable.getDouble(sourceRow, sourceYIndex);
					dy = Math.abs(dy);

					double distance = (dx + dy);

					if (distance < minDistance)
					{
						minDistance = distance;
						targetValue = sourceTable.getDouble(sourceRow, sourceValueIndex);
						foundNeighbor = true;
					}

					if (breakFlag != 0)
					{
						break;
					}
				}

				try
				{
					if (foundNeighbor)
					{
						this.table.setDouble(row, outIndex, targetValue);
					}
				}
				catch (Exception error)
				{
					throw error;
				}

				if (breakFlag != 0)
				{
					break;
				}
			}

			app.getDataSource().updateColumn(this.table, targetColumn);

			return true;
		}
		catch (Exception error)
		{
			ErrorLogger.log(error);
			return false;
		}
	}

	protected boolean runImputation()
	{
		try
		{
			String targetColumn = columnField.getSelected();
			boolean reservedColumn;
			try
			{
				reservedColumn = targetColumn.equalsIgnoreCase(strings[1])
						|| targetColumn.equalsIgnoreCase(strings[0])
						|| targetColumn.equalsIgnoreCase(strings[3])
						|| targetColumn.equalsIgnoreCase(strings[22])
						|| targetColumn.equalsIgnoreCase(strings[20]);
			} catch (Exception error)
			{
				throw error;
			}

			if (reservedColumn)
			{
				JOptionPane.showMessageDialog(
						null,
						strings[21],
						" ",
						JOptionPane.ERROR_MESSAGE);

				return false;
			}

			boolean optionChosen;
			try
			{
				optionChosen = optionCheckBox.isSelected()
						|| hasOptionalColumn;
			} catch (Exception error)
			{
				throw error;
			}

			if (optionChosen
					&&
					this.useOneKey)
			{
				return this.imputeNearestValue();
			}

			if (!optionChosen
					&&
					this.useOneKey)
			{
				return this.imputeNearestSum();
			}

			if (optionChosen
					&&
					!this.useOneKey)
			{
				return this.imputeNearestManhattan();
			}

			return false;
		}
		catch (Exception error)
		{
			ErrorLogger.log(error);
			return false;
		}
	}

	@Override
	public void actionPerformed(
			ActionEvent event)
	{
		try
		{
			if (event.getSource() == okButton)
			{
				if (!runImputation())
				{
					return;
				}

				dispose();
				return;
			}

			if (event.getSource() == optionCheckBox)
			{
				try
				{
					zField.setEnabled(
							!optionCheckBox.isSelected());
				}
				catch (Exception error)
				{
					throw error;
				}

				return;
			}

			if (event.getSource() == cancelButton)
			{
				dispose();
				return;
			}
		}
		catch (Exception error)
		{
			ErrorLogger.log(error);
		}
	}
}
