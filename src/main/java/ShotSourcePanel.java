import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class ShotSourcePanel extends FormPanel implements ActionListener,
		ValueListener {
	protected PresetStore presetStore = new PresetStore();

	protected GatherType shotType = GatherType.Shot;
	protected String filterName;
	protected String filterValue;
	protected ParamStore paramStore = new ParamStore();
	protected DataSheet currentTarget = null;
	protected Sampler sampler = new Sampler();
	protected boolean ready = true;
	protected ChangeNotifier notifier = new ChangeNotifier();

	public ChangeNotifier getNotifier() {
		return notifier;
	}

	public ShotSourcePanel() {
		super(Orientation.Vertical, 4, null);
		try {
			shotRadio.addActionListener(this);
			receiverRadio.addActionListener(this);
			fixedRadio.addActionListener(this);
			countField.addActionListener(this);
			binSelector = new ShotSelector(0,
					strings[0]);
			binSelector.getNotifier().addListener(this);
			binSelector.addOption(GatherType.Shot, strings[6],
					strings[7]);
			binSelector
					.addOption(GatherType.Receiver, strings[4],
							strings[7]);
			binSelector.addOption(GatherType.Bin, strings[6],
					strings[7]);

			radioGroup.add(shotRadio);
			radioGroup.add(receiverRadio);
			radioGroup.add(fixedRadio);
			addComponent(shotRadio, 0);
			addGap(12);
			addComponent(receiverRadio, 0);

			addComponent(binSelector, 0);
			addGap(12);
			addComponent(fixedRadio, 0);
			GridBuilder gr = addGrid(3, 0);
			gr.addRow(0, new JLabel(strings[11]),
					countField);
			addGap(12);
			addGap(10);
			receiverRadio.setSelected(true);
			binSelector.setEnabled(true);
			countField.setEnabled(false);
			FontResizer.applyFont(this, -2, null, true);

			presetStore.addField(strings[2],
					countField, strings[1]);
			presetStore.addGroup(strings[3], 1);
			presetStore.addButton(strings[3], shotRadio);
			presetStore.addButton(strings[3], receiverRadio);
			presetStore.addButton(strings[3], fixedRadio);
			presetStore.addSelector(strings[10], 
					binSelector, strings[6],
					strings[7]);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	protected JRadioButton shotRadio = new JRadioButton(strings[9]);
	protected JRadioButton receiverRadio = new JRadioButton(
			strings[5]);
	protected JRadioButton fixedRadio = new JRadioButton(
			strings[8]);
	protected ButtonGroup radioGroup = new ButtonGroup();
	protected ShotSelector binSelector;
	protected JTextField countField = new JTextField(strings[1]);

	public void selectDefault() {
		try {
			shotRadio.setSelected(true);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	public boolean isShotSelected() {
		return shotRadio.isSelected();
	}

	public void setTarget(DataSheet target) {
		try {
			if (target == null) {
				return;
			}
			currentTarget = target;
			binSelector.setSource(target.getHeaderTable());
			updateSampler();
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	public void applyPreset(MetaWriter task) {
		try {
			presetStore.load(task.getSection(strings[12]));
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	public void resetPresets() {
		try {
			presetStore.restoreDefaults();
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	public void setShotType(GatherType type) {
		try {
			shotType = type;
			binSelector.setType(type);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	public Sampler getSampler() {
		return sampler;
	}

	public void updateSampler() {
		try {
			sampler.setSource(currentTarget);

			if (shotRadio.isSelected()) {
				sampler.selectAll();
			} else if (fixedRadio.isSelected()) {
				int count = NumberParser.parseInt(countField, 100, 10,
						1000);
				sampler.selectCount(count);
			} else {
				String dimName = binSelector.getDimensionName();
				String label = binSelector.getLabel();
				sampler.selectBins(dimName, label);
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	private boolean updatingSelection = false;

	public void selectShotMode() {
		try {
			updatingSelection = true;
			shotRadio.setSelected(true);
			updatingSelection = false;
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
		updatingSelection = false;
	}

	public void selectReceiverMode() {
		try {
			updatingSelection = true;
			receiverRadio.setSelected(true);
			updatingSelection = false;
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
		updatingSelection = false;
	}

	public void actionPerformed(ActionEvent e) {
		try {
			binSelector.setEnabled(receiverRadio.isSelected());
			countField.setEnabled(fixedRadio.isSelected());
			updateSampler();
			notifier.fireChange(this, null);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}

	}

	public void onChange(Object sender, Object args) {
		try {
			if (sender != binSelector) {
				return;
			}
			notifier.fireChange(this, null);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}

	}

	private static final String[] strings;
	// decodes the XOR-encoded string table
	static {
		String[] table = new String[13];
		String[] target = table;
		int slot = 0;
		String encoded = "Q\u007f\u0000n_d";
		int step = -1;
		outer: while (true) {
			int current = step;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int end = length;
			char[] buffer = chars;
			int state;
			if (length <= 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					char[] work = buffer;
					int index = pos;
					while (true) {
						char ch = work[index];
						int key;
						switch (pos % 5) {
						case 0:
							key = 22;
							break;
						case 1:
							key = 30;
							break;
						case 2:
							key = 116;
							break;
						case 3:
							key = 6;
							break;
						default:
							key = 58;
							break;
						}
						work[index] = (char) (ch ^ key);
						pos++;
						if (end != 0) {
							break;
						}
						work = buffer;
						index = end;
					}
					state = 1;
					continue;
				}
				if (end <= pos) {
					String value = new String(buffer).intern();
					switch (current) {
					case 0:
						target[slot] = value;
						target = table;
						slot = 2;
						encoded = "uq\u0001hN";
						step = 1;
						continue outer;
					case 1:
						target[slot] = value;
						target = table;
						slot = 3;
						encoded = "{q\u0010c";
						step = 2;
						continue outer;
					case 2:
						target[slot] = value;
						target = table;
						slot = 4;
						encoded = "d{\u0017cS`{\u0006YSr";
						step = 3;
						continue outer;
					case 3:
						target[slot] = value;
						target = table;
						slot = 5;
						encoded = "Yp\u0011&]wj\u001ccH";
						step = 4;
						continue outer;
					case 4:
						target[slot] = value;
						target = table;
						slot = 6;
						encoded = "eq\u0001tYsA\u001db";
						step = 5;
						continue outer;
					case 5:
						target[slot] = value;
						target = table;
						slot = 7;
						encoded = "Q\u007f\u0000n_d";
						step = 6;
						continue outer;
					case 6:
						target[slot] = value;
						target = table;
						slot = 8;
						encoded = "Pw\u000cc^6}\u001bsTb";
						step = 7;
						continue outer;
					case 7:
						target[slot] = value;
						target = table;
						slot = 9;
						encoded = "Wr\u0018&Nd\u007f\u0017cI";
						step = 8;
						continue outer;
					case 8:
						target[slot] = value;
						target = table;
						slot = 10;
						encoded = "q\u007f\u0000n_d";
						step = 9;
						continue outer;
					case 9:
						target[slot] = value;
						target = table;
						slot = 11;
						encoded = "Bl\u0015e_e";
						step = 10;
						continue outer;
					case 10:
						target[slot] = value;
						target = table;
						slot = 12;
						encoded = "bl\u0015e_E{\u0018cYbw\u001bh";
						step = 11;
						continue outer;
					case 11:
						target[slot] = value;
						strings = table;
						break outer;
					default:
						target[slot] = value;
						target = table;
						slot = 1;
						encoded = "'.D";
						step = 0;
						continue outer;
					}
				}
				state = 0;
			}
		}
	}
}
