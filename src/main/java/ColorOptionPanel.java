import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;

public class ColorOptionPanel extends FormPanel implements ActionListener {
	protected JCheckBox itemOptionBox = new JCheckBox(strings[7]);
	protected JCheckBox sheetOptionBox = new JCheckBox(strings[3]);
	protected JButton colorButton;
	protected Color color = new Color(255, 255, 210);
	protected PresetStore presets = new PresetStore();
	protected ChangeNotifier notifier = new ChangeNotifier();
	
	public ColorOptionPanel(String title) {
		super(Orientation.Horizontal, 0, title);
		
		try {
			this.addComponent(this.itemOptionBox, 1);
			this.itemOptionBox.addActionListener(this);
			
			this.addComponent(this.sheetOptionBox, 1);
			this.sheetOptionBox.addActionListener(this);
			
			this.colorButton = this.addButton(strings[4], this, 10);
			this.colorButton.setBackground(this.color);
			this.colorButton.setBorderPainted(false);
			FontResizer.applyFont(this, -2, null, true);
			
			this.presets.bind(strings[6], this.sheetOptionBox, false);
			this.presets.bind(strings[5], this.itemOptionBox, false);
		}
		catch (Exception e) {
			ErrorLogger.log(e);
		}

	}
	
	public void loadSettings(MetaWriter meta) {
		try {
			this.presets.load(meta.getSection(strings[2]));
			this.color = this.presets.getSettings().getColor(strings[1], new Color(255, 255, 200));
			this.colorButton.setBackground(this.color);
		}
		catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
	
	public void saveSettings() {
		try {
			this.presets.save();
			if (this.presets.getSettings() == null) {
				return;
			}
			
			this.presets.getSettings().setColor(strings[1], this.color);
		}
		catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
	
	public void applyTo(DataSheet sheet) {
		int state = GatherType.state;
		
		try {
			if (sheet == null) {
				return;
			}
			
			int index = 0;
			
			while (index < sheet.getRecordCount()) {
				sheet.getRecord(index).getState().selected = this.itemOptionBox.isSelected();
				++index;
				if (state != 0) {
					break;
				}
			}
			
			sheet.color = this.color;
			sheet.optionEnabled = this.sheetOptionBox.isSelected();
			
		}
		catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	public ChangeNotifier getNotifier() {
		return this.notifier;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		try {
			if (event.getSource() == this.colorButton) {
				Color chosen = JColorChooser.showDialog(this, strings[0], this.color);
				
				try {
					if (chosen != null) {
						this.color = chosen;
						this.colorButton.setBackground(this.color);
						this.notifier.fireChange(this, null);
					}
				}
				catch (Exception e) {
					throw e;
				}
			}
			
			try {
				if (event.getSource() == this.sheetOptionBox) {
					this.notifier.fireChange(this, null);
				}
			}
			catch (Exception e) {
				throw e;
			}
			
			try {
				if (event.getSource() == this.itemOptionBox) {
					this.notifier.fireChange(this, null);
				}
			}
			catch (Exception e) {
				throw e;
			}
		}
		catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
	
	private static final String[] strings;
	
	static {
		String[] decoded = new String[8];
		String[] target = decoded;
		int slot = 0;
		String encoded = "?.bl>\u001e mpr\u0014(ik'\u0005";
		int step = -1;
		
		decode: while (true) {
			int current = step;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int position = 0;
			int limit = length;
			char[] buffer = chars;
			int pass;
			if (length <= 1) {
				pass = 0;
			}
			else {
				pass = 1;
			}

			while (true) {
				if (pass == 0) {
					char[] work = buffer;
					int at = position;
					
					while (true) {
						char original = work[at];
						int key;
						switch (position % 5) {
							case 0:
								key = 119;
								break;
							case 1:
								key = 71;
								break;
							case 2:
								key = 5;
								break;
							case 3:
								key = 4;
								break;
							default:
								key = 82;
								break;
						}
						work[at] = (char) (original ^ key);
						position++;
						if (limit != 0) {
							break;
						}
						work = buffer;
						at = limit;
					}
					
					pass = 1;
					continue;
				}
				
				if (limit <= position) {
					String value = new String(buffer).intern();
					switch (current) {
						case 0:
							target[slot] = value;
							target = decoded;
							slot = 2;
							encoded = "\u001f.bl>\u001e mp";
							step = 1;
							continue decode;
						case 1:
							target[slot] = value;
							target = decoded;
							slot = 3;
							encoded = "?.bl>\u001e mpr\u0003/`$!\u001f\"`p";
							step = 2;
							continue decode;
						case 2:
							target[slot] = value;
							target = decoded;
							slot = 4;
							encoded = "4(ik'\u0005i+*";
							step = 3;
							continue decode;
						case 3:
							target[slot] = value;
							target = decoded;
							slot = 5;
							encoded = "\u00035dg7\u0004";
							step = 4;
							continue decode;
						case 4:
							target[slot] = value;
							target = decoded;
							slot = 6;
							encoded = "\u0004/`a&";
							step = 5;
							continue decode;
						case 5:
							target[slot] = value;
							target = decoded;
							slot = 7;
							encoded = ":&wor\u00121`v+W3we1\u0012";
							step = 6;
							continue decode;
						case 6:
							target[slot] = value;
							strings = decoded;
							break decode;
						default:
							target[slot] = value;
							target = decoded;
							slot = 1;
							encoded = "\u0014(ik ";
							step = 0;
							continue decode;
					}
				}

				pass = 0;
			}
		}
	}
}
