import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

public class VolumeWellTopManagerWidget extends FormPanel implements ListSelectionListener, ActionListener, ValueListener, Labeled {

	protected JButton manageButton;
	protected JTable table = new JTable();
	protected ChoiceBox nameList = new ChoiceBox();
	protected ChoiceBox xList = new ChoiceBox();
	protected ChoiceBox yList = new ChoiceBox();
	protected ChoiceBox zList = new ChoiceBox();
	protected JButton computeButton = new JButton(VolumeWellTopManagerWidget.STRINGS[9]);
	protected double[] xs;//x-coordinates of data points for well tops
	protected double[] ys;//y-coordinates of data points for well tops
	protected double[] values;//Values at the data points
	protected int pointTotal;//Number of points
	private static final String[] STRINGS;

	//Encoded text resources, decoded once when the class is loaded

	static {
		String[] encoded = new String[] { "&\u0001+bs!dM\u0007v'\u000b*\u0007", "\"!\u000bK\u0010\u0001+\u0017T", "8%\tFW\u0010d\u0013FR\u0019!\u0014", "\"!\u000bK\u0010\u0001+\u0017T", "\u000c", "\r", "<*\u0013BB\u0005+\u000bFD\u001c+\t", "!+\u0017", "!%\u0005KU\u0006", "<*\u0013BB\u0005+\u000bFD\u0010", ",", "\"!\u000bK\u0010\u0001%\u0005KU", "8%\tFW\u0010d\u0013FR\u0019!\u0014\t\u001e[", "-" };
		STRINGS = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int position = 0; position < chars.length; position++) {
				chars[position] = (char) (chars[position] ^ keyAt(position));
			}
			STRINGS[index] = new String(chars).intern();
		}
	}

	private static int keyAt(int position) {
		switch (position % 5) {
			case 0:
				return 117;
			case 1:
				return 68;
			case 2:
				return 103;
			case 3:
				return 39;
			default:
				return 48;
		}
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public String getTitle() {
		return STRINGS[3];
	}

	@Override
	public String getUnit() {
		return STRINGS[1];
	}

	@Override
	public String getLabel() {
		return STRINGS[1];
	}

	public VolumeWellTopManagerWidget() {
		super(Orientation.Horizontal, 3, null);

		try {

			//Controls

			FormPanel leftPanel = addSection(3, null, 0);
			manageButton = leftPanel.addSection(0, STRINGS[8], 0).addButton(STRINGS[12], this, 10);
			leftPanel.addSection(0, STRINGS[11], 0).addComponent(nameList, 2);
			nameList.getNotifier().addListener(this);

			//Interpolation settings

			GridBuilder settingsGrid = leftPanel.addGrid(0, STRINGS[6], 0);
			int row = 0;
			settingsGrid.addRow(row++, new JLabel(STRINGS[13]), xList);
			settingsGrid.addRow(row++, new JLabel(STRINGS[10]), yList);
			settingsGrid.addRow(row++, new JLabel(STRINGS[7]), zList);
			settingsGrid.addRow(row++, new JLabel(" "), computeButton);
			computeButton.addActionListener(this);

			//Table

			leftPanel.addGap(10);
			table.setGridColor(Color.LIGHT_GRAY);
			table.setShowGrid(true);
			addComponent(new JScrollPane(table), 10);

			//Listeners

			table.getSelectionModel().addListSelectionListener(this);
			table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			loadNames();

		} catch (Exception error) {
			ErrorLogger.log(error);
		}

	}

	protected TableStore getDataSource() {
		return AppContext2.getInstance().getDataSource();
	}

	public void onChange(Object source, Object property) {

		try {
			reloadTable();
		} catch (Exception error) {
			ErrorLogger.log(error);
		}

	}

	protected void reloadTable() {

		try {

			table.setModel(new DefaultTableModel());

			String name = nameList.getSelected();
			if (name == null) {
				return;
			}
			if (name.length() < 1) {
				return;
			}
			String tag = STRINGS[0] + name;
			TableStore dataSource = getDataSource();
			DataTable table = dataSource.query(name, tag, ConfigConstants.TABLE_TYPE);
			this.table.setModel(new IndexTableModel(table));

			//Add list of field names

			ArrayList list = getDataSource().getColumnNames(name);
			xList.setItems(list);
			yList.setItems(list);
			zList.setItems(list);

		} catch (Exception error) {
			ErrorLogger.log(error);
		}

	}

	protected void loadNames() {

		try {

			ArrayList names = getDataSource().getTableNames();
			nameList.setItems(names);
			reloadTable();

		} catch (Exception error) {
			ErrorLogger.log(error);
		}

	}

	@Override
	public void valueChanged(ListSelectionEvent event) {
	}

	//Interpolation

	protected void interpolateValues() {

		try {

			//Read the data points

			String name = nameList.getSelected();
			if (name == null) {
				return;
			}
			if (name.length() < 1) {
				return;
			}
			String tag = STRINGS[0] + name;
			TableStore dataSource = getDataSource();
			DataTable table = dataSource.query(name, tag, ConfigConstants.TABLE_TYPE);
			if (table.getRowCount() < 1) {
				return;
			}

			//Create an array of points

			pointTotal = 0;
			xs = new double[table.getRowCount()];
			ys = new double[table.getRowCount()];
			values = new double[table.getRowCount()];

			//Get some fields

			int xi = table.getColumnIndex(xList.getSelected());
			int yi = table.getColumnIndex(yList.getSelected());
			int zi = table.getColumnIndex(zList.getSelected());

			for (int row = 0; row < table.getRowCount(); row++) {
				String x = table.getText(row, xi);
				String y = table.getText(row, yi);
				String z = table.getText(row, zi);
				if (ValueLookup.isNumber(x)) {
					if (ValueLookup.isNumber(y)) {
						if (ValueLookup.isNumber(z)) {
							xs[pointTotal] = Double.parseDouble(x);
							ys[pointTotal] = Double.parseDouble(y);
							values[pointTotal++] = Double.parseDouble(z);
						}
					}
				}
			}

			//Add field

			AppContext2 context = AppContext2.getInstance();
			fillInterpolatedValues(context.getMapGrid());
			fillInterpolatedValues(context.getSectionGrid());

			//Add to data source

			context.getDataSource().updateColumn(context.getMapGrid(), zList.getSelected());
			context.getDataSource().updateColumn(context.getSectionGrid(), zList.getSelected());

			//Update views

			context.refresh();

			//Free resources

			xs = null;
			ys = null;
			values = null;

		} catch (Exception error) {
			ErrorLogger.log(error);
		}

	}

	protected void fillInterpolatedValues(DataTable mapGrid) {

		try {

			int xColumn = mapGrid.getColumnIndex(STRINGS[5]);
			int yColumn = mapGrid.getColumnIndex(STRINGS[4]);
			int valueColumn = mapGrid.addColumn(zList.getSelected(), ValueType.Double);
			for (int row = 0; row < mapGrid.getRowCount(); row++) {
				double weightedSum = 0;
				double weightSum = 1e-60;
				double x = mapGrid.getDouble(row, xColumn);
				double y = mapGrid.getDouble(row, yColumn);
				for (int index = 0; index < pointTotal; index++) {
					double dx = x - xs[index];
					double dy = y - ys[index];
					double weight = (1000) / (1000.0 + dx * dx + dy * dy);
					weight *= weight;
					double value = values[index];
					weightedSum += weight * value;
					weightSum += weight;
				}
				mapGrid.setDouble(row, valueColumn, weightedSum / weightSum);
			}

		} catch (Exception error) {
			ErrorLogger.log(error);
		}

	}

	@Override
	public void actionPerformed(ActionEvent event) {

		try {

			if (event.getSource() == computeButton) {

				//Interpolate

				interpolateValues();

			} else if (event.getSource() == manageButton) {

				//Manage tables

				new TableManagerDialog(null, STRINGS[2], getDataSource(), true);
				loadNames();

			}

		} catch (Exception error) {
			ErrorLogger.log(error);
		}

	}

}
