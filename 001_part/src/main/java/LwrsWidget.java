import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class LwrsWidget extends JSplitPane implements ItemListener, ValueListener,
								      Refreshable2, ActionListener, ChangeListener, Labeled
{
	@Override
	public String getTitle() {
		return strings[0];

	}

	@Override
	public String getUnit() {
		return strings[20];

	}
	@Override
	public String getLabel() {
		return strings[20];

	}
	@Override
	public boolean isAvailable() {
		return true;

	}
	public LineProfile getProfile() {
		try {
			return profileChart.getProfile();

		} catch (Exception e){
			e.printStackTrace();
			return null;
		}
	}

	public LwrsWidget() {
		super(JSplitPane.HORIZONTAL_SPLIT);

		try {
			setLeftComponent(createLeftPanel());
			setRightComponent(createRightPanel());


		} catch (Exception e)
		{
			ErrorLogger.report(e);
		}
	}

	protected JComponent createLeftPanel() {
		try {
			profileChart = new Config(false, this, 0);
			layout.addTab(ButtonStyle.Profile, profileChart, strings[22]);

			sequence = new AppSettings(strings[20], SequenceMode.Interactive);
			controller = sequence.getController();
			controller.addListener(this);

			layout.addTab(ButtonStyle.Diagram, createDiagramPanel(), strings[21]);
			layout.addTab(ButtonStyle.Sequence, sequence, strings[24]);
			pickControl = new PickControlPanel();
			layout.addTab(ButtonStyle.PickControl, pickControl, strings[23]);

			return layout;

		} catch (Exception e) {
			ErrorLogger.report(e);
			return null;

		}
	}

	protected JComponent createRightPanel() {
		try {
			tabs.addChangeListener(this);
			profileTable = new ProfileTable(null);
			tabs.addTab(strings[16], profileTable);
			FormPanel panel = FormPanel.create(3, null);
			FormPanel bar = panel.createChild(3, null, 0);
			runButton = bar.addButton(strings[19], this, 0);
			bar.addItem(statusLabel, 10);
			statusPanel = new PlotPanel(false);
			panel.addItem(statusPanel, 10);
			tabs.addTab(strings[17], panel);

			semblanceTable = new SemblanceTable(settings, null, controller);
			tabs.addTab(strings[18], semblanceTable);
			profileTables = new ArrayList<>();
			for(int i = 1; i <= 3; i++) {
				ProfileView view = new ProfileView(settings, null, controller);
				profileTables.add(view);
				tabs.addTab(strings[15] + Integer.toString(i), view);

			}
			return tabs;

		} catch (Exception e) {
			ErrorLogger.report(e);
			return null;

		}
	}

	protected JComponent createDiagramPanel() {
		try {
			FormPanel panel = FormPanel.create(4, null);
			panel.addItem(createInputForm(), 0);
			JLabel label = new JLabel(strings[13]);
			label.setBorder(BorderFactory.createRaisedBevelBorder());
			label.setBackground(Color.yellow);
			panel.addItem(label, 0);
			exportButton = panel.addButton(strings[14], this, 0);
			panel.addSpace(10);
			return panel;

		} catch (Exception e) {
			ErrorLogger.report(e);
			return null;
		}
	}


	protected JComponent createInputForm() {
		try {
			GridBuilder grid = new GridBuilder(0, strings[33]);
			int k = 0;
			grid.addRow(k++, new JLabel(strings[29]), minField);
			grid.addRow(k++, new JLabel(strings[30]), maxField);
			grid.addRow(k++, new JLabel(strings[26]), countField);
			grid.addRow(k++, new JLabel(strings[34]), offsetField);
			grid.addRow(k++, new JLabel(strings[25]), spanField);
			grid.addRow(k++, new JLabel(strings[32]), scaleField);
			grid.addRow(k++, new JLabel(strings[27]), widthField);
			grid.addRow(k++, new JLabel(strings[28]), lowField);
			grid.addRow(k++, new JLabel(strings[31]), highField);

			return grid;
		} catch (Exception e) {
			ErrorLogger.report(e);
			return null;
		}
	}

	protected void applyParameters(SimulationParameters options) {
		try {
			options.useDefaults = false;
			double minv = NumberParser.parseDouble(lowField, 0.0, 0.0, 25000.0);
			double maxv = NumberParser.parseDouble(highField, 0.0, minv + 100.0, 30000.0);
			options.setLimits(minv, maxv);

			minv = NumberParser.parseDouble(minField, 1000.0, 10.0, 25000.0);
			maxv = NumberParser.parseDouble(maxField, 7000.0, minv + 100.0, 30000.0);
			int nir = NumberParser.parseInt(countField, 50, 20, 200);
			options.setRange(minv, maxv);
			options.setCount(nir);

			double offset = NumberParser.parseDouble(offsetField, 100.0, 0.0, 3000.0);
			double span = NumberParser.parseDouble(spanField, 2000.0, offset + 100.0, 100000.0);
			double step = NumberParser.parseDouble(scaleField, 8.0, 1.0, 32.0);
			options.setWindow(offset, span);
			options.setScale(step);

			double nv = NumberParser.parseDouble(widthField, 25.0, 5.0, 200.0);
			options.setWidth(nv);

		} catch (Exception e) {
			ErrorLogger.report(e);
		}

	}



	@Override
	public void stateChanged(ChangeEvent e) {
		try {
			System.out.println(strings[35] + tabs.getSelectedIndex());
			if (tabs.getSelectedIndex() == 1)
				runProfile();

		} catch (Exception ex) {
			ErrorLogger.report(ex);
		}

	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		try {
			if (e.getSource() == exportButton) {
				launchSimulation();
				return;

			}
			if (e.getSource() != runButton) return;
			runProfile();

		} catch (Exception x) {
			ErrorLogger.report(x);
		}
	}

	public void runProfile() {
		try {
			statusLabel.setText(" ");
			statusLabel.setForeground(Color.red);

			LineProfile profile = getProfile();
			statusPanel.setTitle(strings[9]);
			EditSession session = statusPanel.getSession();
			session.reset();
			session.clearLayers();
			session.clearMarks();

			if (profileSet == null)
			{
				profileSet = new ListHolder(1);
				profileSet.addListener(this);

			}
			// the session is styled and redrawn even when there is nothing to show
			if (profile == null) {
				statusLabel.setText(strings[7]);

			} else if (!profile.getQuality().isValid()) {
				statusLabel.setText(strings[8]);

			} else if (profile.getProfiles().getPickedCount() < 1) {
				statusLabel.setText(strings[10]);

			} else {
				session.addTrace(profile.getTraces(), -9999);
				session.addProfileList(profile.getProfiles(), -9999);
				session.addPicker(profileSet);
			}
			session.getView().setStyle(MapStyle.Inverted);
			session.redraw();

		} catch (Exception e) {
			ErrorLogger.report(e);

		}
	}

	protected void selectNearestProfile() {
		try {
			ProfileList profileList = getProfile().getProfiles();
			int nj = profileSet.selectedIndex;
			int minj = 100000;
			int k0 = 0;
			for(int k = 0; k < profileList.size(); k++)
			{
				ProfilePoint profile = profileList.get(k);
				int np = Math.abs(profile.index - nj);
				if (profile.getPickCount() < 1) np += 10;
				if (np < minj) {
					minj = np;
					k0 = k;

				}
			}
			profileTable.selectRow(k0);
			tabs.setSelectedIndex(0);

		} catch (Exception e) {
			ErrorLogger.report(e);

		}
	}

	public void launchSimulation() {
		try {
			SimulationRequest data = new SimulationRequest();
			data.profile = getProfile();

			if (data.profile == null)
			{
				 javax.swing.JOptionPane.showMessageDialog(null, strings[11], "", javax.swing.JOptionPane.ERROR_MESSAGE);
				 return;

			}
			if (data.profile.getTraceCount() < 1) {
				 javax.swing.JOptionPane.showMessageDialog(null, strings[12], "", javax.swing.JOptionPane.ERROR_MESSAGE);
				 return;

			}
			applyParameters(data.parameters);
			controller.prepare();
			data.controller = controller;
			AppContext2.getInstance().submit(data);

		} catch (Exception e) {
			ErrorLogger.report(e);

		}
	}

	public void refreshViews() {
		try {
			profileTable.setProfile(getProfile());
			semblanceTable.setProfile(getProfile());

			Iterator iter = profileTables.iterator();
			while(iter.hasNext())
			{
				ProfileView view = (ProfileView) iter.next();
				view.setProfile(getProfile());

			}

		} catch (Exception e) {
			ErrorLogger.report(e);

		}
	}

	public void onEvent(ChangeEvent2 id, Object sender, Object data) {
		try {
			if (id != ChangeEvent2.ProfileSemblanceRecomputed) return;
			refreshViews();

		} catch (Exception e) {
			ErrorLogger.report(e);

		}
	}

	@Override
	public void itemStateChanged(ItemEvent e) {}

	public void onSourceChanged(Object source, Object data) {
		try {
			if (source == profileSet) {
				selectNearestProfile();

				return;

			}
			if (source != profileChart) return;
			refreshViews();

		} catch (Exception e) {
			ErrorLogger.report(e);

		}
	}

	protected AppSettings sequence;
	protected CardTabPanel layout = new CardTabPanel();
	protected BitArray controller;
	protected JTabbedPane tabs = new JTabbedPane();
	protected PickControlPanel pickControl;
	protected GridBuilder formPanel;
	protected JTextField minField = new JTextField(strings[3]);
	protected JTextField maxField = new JTextField(strings[5]);
	protected JTextField countField = new JTextField(strings[1]);
	protected JTextField offsetField = new JTextField("");
	protected JTextField spanField = new JTextField(strings[6]);
	protected JTextField scaleField = new JTextField("");
	protected JTextField lowField = new JTextField(strings[4]);
	protected JTextField highField = new JTextField(strings[3]);
	protected JTextField widthField = new JTextField(strings[2]);
	protected Config profileChart;
	protected JButton exportButton;
	protected ProfileTable profileTable;
	protected SemblanceTable semblanceTable;
	protected ArrayList<ProfileView> profileTables = new ArrayList<>();
	protected JButton runButton;
	protected PlotPanel statusPanel;
	protected JLabel statusLabel = new JLabel("", JLabel.LEFT);
	protected ListHolder profileSet;
	protected SharedState settings = new SharedState();
	private static final String strings[];

	static {
		String[] encoded = new String[36];
		Arrays.fill(encoded, "");
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decode(encoded[i]);
		}
		strings = decoded;
	}

	// XOR-decodes a string with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 84;
					break;
				case 1:
					key = 49;
					break;
				case 2:
					key = 108;
					break;
				case 3:
					key = 53;
					break;
				default:
					key = 69;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}


}
