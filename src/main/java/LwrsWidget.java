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
								      ProjectEventListener, ActionListener, ChangeListener, Labeled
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
			refreshViews();
			EventBus.getInstance().subscribe(this);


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
			FormPanel bar = panel.addSection(3, null, 0);
			runButton = bar.addButton(strings[19], this, 0);
			bar.addComponent(statusLabel, 10);
			statusPanel = new PlotPanel(false);
			panel.addComponent(statusPanel, 10);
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
			panel.addComponent(createInputForm(), 0);
			JLabel label = new JLabel(strings[13]);
			label.setBorder(BorderFactory.createRaisedBevelBorder());
			label.setBackground(Color.yellow);
			panel.addComponent(label, 0);
			exportButton = panel.addButton(strings[14], this, 0);
			panel.addGap(10);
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
			int count = NumberParser.parseInt(countField, 50, 20, 200);
			options.setRange(minv, maxv);
			options.setCount(count);

			double offset = NumberParser.parseDouble(offsetField, 100.0, 0.0, 3000.0);
			double span = NumberParser.parseDouble(spanField, 2000.0, offset + 100.0, 100000.0);
			double step = NumberParser.parseDouble(scaleField, 8.0, 1.0, 32.0);
			options.setWindow(offset, span);
			options.setScale(step);

			double width = NumberParser.parseDouble(widthField, 25.0, 5.0, 200.0);
			options.setWidth(width);

		} catch (Exception e) {
			ErrorLogger.report(e);
		}

	}



	@Override
	public void stateChanged(ChangeEvent e) {
		try {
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
			statusPanel.setCaption(strings[9]);
			EditSession session = statusPanel.getSession();
			session.clear();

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
				session.addLayer(profile.getTraces(), -9999);
				session.addLayer(profile.getProfiles(), -9999);
				session.setSelectionModel(profileSet);
			}
			session.getView().setStyle(MapStyle.Inverted);
			session.refresh();

		} catch (Exception e) {
			ErrorLogger.report(e);

		}
	}

	protected void selectNearestProfile() {
		try {
			ProfileList profileList = getProfile().getProfiles();
			int selectedIndex = profileSet.selectedIndex;
			int minDistance = 100000;
			int nearest = 0;
			for(int k = 0; k < profileList.size(); k++)
			{
				ProfilePoint profile = profileList.get(k);
				int distance = Math.abs(profile.index - selectedIndex);
				if (profile.getPickCount() < 1) distance += 10;
				if (distance < minDistance) {
					minDistance = distance;
					nearest = k;

				}
			}
			profileTable.selectRow(nearest);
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

	public void handleEvent(ProjectEvent id, Object sender, Object data) {
		try {
			if (id != ProjectEvent.ProfileSemblanceRecomputed) return;
			refreshViews();

		} catch (Exception e) {
			ErrorLogger.report(e);

		}
	}

	@Override
	public void itemStateChanged(ItemEvent e) {}

	public void onChange(Object source, Object data) {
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
		String[] encoded = { "\u0018f>fe\"T\u0000Z&=E\u0015\u0015$:P\u0000L6=B","a\u0001","f\u0004","e\u0001\\\u0005","d","c\u0001\\\u0005","f\u0001\\\u0005","\u001a^LE7;W\u0005Y tX\u001f\u001561]\tV11UB","\u0000Y\t\u00155&^\n\\)1\u0011\u0004T6t_\u0003\u00155&^\u000fP6'T\u0008\u00151&P\u000fP6n\u0011\u001e@+tE\u0004Pe'X\u0001@)5E\u0005Z+z","\u0000C\rV '\u0011\r[!tA\u0005V.'","\u0000Y\t\u00155&^\n\\)1\u0011\u0004T6t_\u0003\u00155=R\u0007Fk","\u0007T\u0000P& \u0011\r\u00155&^\n\\)1\u0011\n\\7'EB","\u0000Y\t\u00155&^\n\\)1\u0011\u0004Z)0BL[*tE\u001eT&1BB","\u0007R\r[6tE\u0004Pe\"T\u0000Z&=E\u0005P6t^\n\u0015 5R\u0004\u00155;X\u0002Ae;WLA-1\u0011\u001cG*2X\u0000P","\u0006D\u0002\u00156=\\\u0019Y$ X\u0003[","\u0004C\u0003S,8TL","\u0004^\u0005[1'","\u0007E\rA0'","\u0007T\u0001W)5_\u000fP","\u0007Y\u0003B","\u0007T\u001d@ :R\t","\u0007X\u0001@)5E\u0005Z+","\u0004C\u0003S,8T","\u0004X\u000f^e7^\u0002A7;]","\u0007T\u001d@ :R\t","\u0019P\u0014\\(!\\LZ#2B\tAe|\\E","\u0002T\u0000Z&=E\u0015\u00156 T\u001cF","\u0003X\u0002Q*#\u0011DX6}","\u0007E\rG1tE\u0005X t\u0019\u0001Fl","\u0019X\u0002\\(!\\LC 8^\u000f\\1-\u0011DXj'\u0018","\u0019P\u0014\\(!\\LC 8^\u000f\\1-\u0011DXj'\u0018","\u0011_\u0008\u00151=\\\t\u0015m9BE","\u0000X\u0001Pe'E\tEe|\\\u001f\u001c","\u0002T\u0000Z&=E\u0015\u001567P\u0002","\u0019X\u0002\\(!\\LZ#2B\tAe|\\E","\u0000P\u000e\u0015" };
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
