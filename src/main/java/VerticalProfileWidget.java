import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;

public class VerticalProfileWidget extends JSplitPane implements ValueHolder, ValueListener, ActionListener, Configurable, ItemListener, Labeled {

	protected PlotPanel map;
	protected LegendPanel legend = new LegendPanel();
	protected int pointCount = 0;
	protected int sampleCount = 1;
	protected JComboBox<String> sampleCountBox = new JComboBox<String>();
	protected DataTable profileTable;
	protected JButton generateButton;
	protected MarkerLine profileStyle;//Displays the path of the profile
	protected JRadioButton firstRadio = new JRadioButton(VerticalProfileWidget.STRINGS[16]);
	protected JRadioButton secondRadio = new JRadioButton(VerticalProfileWidget.STRINGS[15]);
	protected ButtonGroup radioGroup = new ButtonGroup();
	protected ChoiceBox fieldList = new ChoiceBox();
	protected JButton refreshButton, showButton;
	protected DragLineTool selectionArea;//Contains the path of the profile before it is generated
	protected KeyIndex selectionListener;
	protected int selectedIndex = 1;
	private static final String[] STRINGS;

	//Encoded text resources, decoded once when the class is loaded

	static {
		String[] encoded = new String[] { "%\\kqg3", "$V}fm Vl", "\u0000Vlwm5Rr#t$\\xjh3\t>ne&\u0013lf`$Rim", "\u0006Aqem:V", "/", "&Aqem:V", ".", "\u0000Vlwm5Rr#t$\\xjh3", "\u0011Vpfv7G{", "sW", "5Flua%", "\u0010Z{o`", "\u0005[qt", "\u0004Vrle2\u0013xja:Wm", "\u001bRn", "\u0010Z{o`%", "\u0005G\u007fwm9]m" };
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
				return 86;
			case 1:
				return 51;
			case 2:
				return 30;
			case 3:
				return 3;
			default:
				return 4;
		}
	}

	public boolean isAvailable() {
		return false;
	}

	@Override
	public String getTitle() {
		return STRINGS[7];
	}

	@Override
	public String getUnit() {
		return STRINGS[3];
	}

	@Override
	public String getLabel() {
		return STRINGS[3];
	}

	public VerticalProfileWidget() {
		super(JSplitPane.HORIZONTAL_SPLIT);

		try {

			//Left: map

			setLeftComponent(buildLeftPanel());

			//Right: samples and legend

			setRightComponent(buildRightPanel());

			//Add data

			loadFieldList();
			profileStyle = new MarkerLine();
			profileStyle.enabled = false;
			profileStyle.lineColor = Color.RED;
			profileStyle.showMarkers = false;
			refreshMap();
			int index = 0;
			legend.setEntry(index++, ConfigConstants.topEntry(1));
			legend.setEntry(index++, ConfigConstants.middleEntry(0));
			legend.setEntry(index++, ConfigConstants.bottomEntry(0));
			legend.setCount(index);
			selectionListener = new KeyIndex();
			selectionListener.addListener(this);
			selectionArea = new DragLineTool();
			selectionArea.mirrored = false;
			selectionArea.addListener(this);
			map.getSession().addTool(selectionArea);
			map.getSession().addTool(selectionListener);

			updateProfileView();

		} catch (Exception error) {
			ErrorLogger.log(error);
		}

	}

	protected JComponent buildLeftPanel() {

		try {

			FormPanel result = new FormPanel(Orientation.Vertical, 0, null);
			double width = 1200.0;
			double height = 10000.0;
			if (!AppContext2.getInstance().isHighQuality()) {
				width = 360.0;
				height = 3000.0;
			}

			//Map controls

			FormPanel mapControls = result.addSection(0, STRINGS[14], 0);
			mapControls.addComponent(firstRadio, 0);
			mapControls.addComponent(secondRadio, 0);
			mapControls.addComponent(fieldList, 0);
			refreshButton = mapControls.addButton(STRINGS[13], this, 0);
			showButton = mapControls.addButton(STRINGS[12], this, 0);
			fieldList.setPrompt(STRINGS[11]);
			fieldList.setEnabled(false);
			fieldList.getNotifier().addListener(this);
			radioGroup.add(firstRadio);
			radioGroup.add(secondRadio);
			firstRadio.setSelected(true);
			firstRadio.addActionListener(this);
			secondRadio.addActionListener(this);
			FontResizer.applyFont(result, -2, null, true);

			//Map

			map = new PlotPanel(true);
			map.configure(false, false);
			result.addComponent(map, 10);

			return result;

		} catch (Exception error) {
			ErrorLogger.log(error);
		}

		return null;

	}

	protected JComponent buildRightPanel() {

		try {

			return buildSamplePanel();

		} catch (Exception error) {
			ErrorLogger.log(error);
		}

		return null;

	}

	protected JComponent buildSamplePanel() {

		try {

			FormPanel result = new FormPanel(Orientation.Vertical, 0, null);

			//Set-up controls

			FormPanel command = result.addSection(3, null, 0);
			for (int index = 1; index <= 10; index++) {
				sampleCountBox.addItem(String.format(STRINGS[9], index));
			}
			sampleCountBox.setSelectedIndex(3);
			command.addComponent(sampleCountBox, 0);
			sampleCountBox.addItemListener(this);
			command.addLabel(STRINGS[10], 2, 0);
			generateButton = command.addButton(STRINGS[8], this, 0);
			command.addGap(10);
			FontResizer.applyFont(command, -2, null, true);

			//Legend

			result.addComponent(legend, 10);

			return result;

		} catch (Exception error) {
			ErrorLogger.log(error);
		}

		return null;

	}

	public void onUpdate(Object layer) {
	}

	@Override
	public int getValue() {
		return selectedIndex;
	}

	@Override
	public void setValue(int value) {
		selectedIndex = value;
	}

	public void onChange(Object source, Object property) {

		try {

			if (source == fieldList) {
				refreshMap();
			} else if (source == selectionArea) {
				if (!selectionArea.tracking) {
					//Done dragging
					generateProfile();
					updateProfileView();
					refreshMap();
				}
			}

		} catch (Exception error) {
			ErrorLogger.log(error);
		}

	}

	@Override
	public void itemStateChanged(ItemEvent event) {

		try {

			if (event.getSource() == sampleCountBox) {
				updateProfileView();
			}

		} catch (Exception error) {
			ErrorLogger.log(error);
		}

	}

	protected void loadFieldList() {

		try {

			ArrayList list = Analyzer.getFieldNames();
			fieldList.setItems(list);

		} catch (Exception error) {
			ErrorLogger.log(error);
		}

	}

	@Override
	public void actionPerformed(ActionEvent event) {

		try {

			if (event.getSource() == generateButton) {

				//Generate the profile

				generateProfile();

			} else if (event.getSource() == refreshButton) {

				//Reload the fields list

				loadFieldList();

			} else if ((firstRadio == event.getSource()) || (secondRadio == event.getSource()) || (showButton == event.getSource())) {

				//Enable the field list for the second mode and redraw the map

				fieldList.setEnabled(secondRadio.isSelected());
				refreshMap();

			}

		} catch (Exception error) {
			ErrorLogger.log(error);
		}

	}

	protected void updateProfileView() {

		try {

			legend.setCount(1 + sampleCountBox.getSelectedIndex());

			//Update model

			AppContext2.getInstance().getWorkspace().getModel().update();

			//Update view

			legend.setData(profileTable);
			legend.repaint();

		} catch (Exception error) {
			ErrorLogger.log(error);
		}

	}

	protected void generateProfile() {

		try {
			if (AppContext.getInstance().getFrame() != null) {
				AppContext.getInstance().getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}
		} catch (Exception error) {
			ErrorLogger.log(error);
		}

		try {

			//Generate the structure of the profile section interpolation table

			profileTable = new ArrayRecordBuffer();
			profileTable.setName(STRINGS[5]);
			int sampleCount = 200;

			//Path

			double xa = selectionArea.startModelX;
			double ya = selectionArea.startModelY;
			double dx = selectionArea.endModelX - selectionArea.startModelX;
			double dy = selectionArea.endModelY - selectionArea.startModelY;

			//Keep track of the profile path

			profileStyle.x1 = xa;
			profileStyle.y1 = ya;
			profileStyle.x2 = selectionArea.endModelX;
			profileStyle.y2 = selectionArea.endModelY;
			profileStyle.enabled = true;

			//Path vector

			double px = dx / (sampleCount - 1);
			double py = dy / (sampleCount - 1);

			//Add fields

			int xColumn = profileTable.addColumn(STRINGS[6], ValueType.Double);
			int yColumn = profileTable.addColumn(STRINGS[4], ValueType.Double);

			//Sample points along the path

			for (int index = 0; index < sampleCount; index++) {
				int recordID = profileTable.appendRow();
				profileTable.setDouble(recordID, xColumn, xa + px * index);
				profileTable.setDouble(recordID, yColumn, ya + py * index);
			}

			//Interpolate and update view

			double power = 60.0;
			if (AppContext2.getInstance().isHighQuality()) {
				power = 140.0;
			}
			Analyzer.interpolate(profileTable, power);
			updateProfileView();

		} catch (Exception error) {
			ErrorLogger.log(error);
		}

		try {
			if (AppContext.getInstance().getFrame() != null) {
				AppContext.getInstance().getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		} catch (Exception error) {
			ErrorLogger.log(error);
		}

	}

	//Map

	protected void refreshMap() {

		try {

			System.out.println(STRINGS[2]);

			//Get graphics

			EditSession session = map.getSession();
			map.setCaption("");
			session.clear();

			//Display the map layers

			if (firstRadio.isSelected()) {
				ChartLayer layer = Analyzer.createLayer(STRINGS[0]);
				layer.markerStyle = MarkerStyle.FilledSquare;
				session.addLayer(layer, -9999);
				layer = Analyzer.createLayer(STRINGS[1]);
				layer.markerStyle = MarkerStyle.FilledSquare;
				session.addLayer(layer, -9999);
			}
			if (secondRadio.isSelected()) {
				//Grids
				String field = fieldList.getSelected();
				map.setCaption(field);
				session.addLayer(Analyzer.createFieldLayer(STRINGS[0], field), -9999);
				session.addLayer(Analyzer.createFieldLayer(STRINGS[1], field), -9999);
			}
			//Profile path
			session.addLayer(profileStyle, -9999);

			//Map style

			session.getView().setStyle(MapStyle.Basemap);

			//Done! Refresh view

			session.refresh();

		} catch (Exception error) {
			ErrorLogger.log(error);
		}

	}

}
