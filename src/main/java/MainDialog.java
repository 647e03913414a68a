import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

public class MainDialog extends JDialog implements ActionListener,
		ItemListener, ProgressListener, ValueListener {
	protected JButton okButton = new JButton(strings[4]);
	protected JButton cancelButton = new JButton(strings[1]);
	protected ChoiceBox inputPanel = new ChoiceBox();
	protected JTextField valueField = new JTextField("");
	protected JLabel statusLabel = new JLabel(" ");
	protected JProgressBar progressBar = new JProgressBar();
	public boolean completed = false;

	public MainDialog() {
		try {

			getContentPane().setLayout(new BorderLayout());
			FormPanel mainPanel = new FormPanel(Orientation.Vertical, 3, null);
			GridBuilder mainPanelBuilder = mainPanel.addGrid(3, null, 0);

			mainPanelBuilder.addRow(0, new JLabel(strings[7]),
					inputPanel);
			mainPanelBuilder.addRow(1, new JLabel(strings[6]),
					valueField);
			inputPanel.setPrompt(strings[5]);
			inputPanel.getNotifier().addListener(this);

			mainPanel.addComponent(statusLabel, 0);
			progressBar.setMaximum(1000);
			mainPanel.addComponent(progressBar, 0);
			mainPanel.addGap(10);

			FormPanel buttonPanel = new FormPanel(Orientation.Horizontal, 3,
					null);
			buttonPanel.addComponent(okButton, 0);
			buttonPanel.addComponent(cancelButton, 0);
			okButton.addActionListener(this);
			cancelButton.addActionListener(this);
			buttonPanel.addGap(10);

			getContentPane().add(mainPanel, strings[3]);
			getContentPane().add(buttonPanel, strings[2]);
			setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
			setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

			pack();
			setSize(getSize().width + 50, getSize().height);
			setTitle(strings[0]);
			setLocationRelativeTo(null);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	@Override
	public void setProgress(double percentage) {
		try {
			percentage = Math.min(Math.max(percentage, 0.0), 99.99);
			progressBar.setValue((int) (10.0 * percentage));
			progressBar.paintImmediately(0, 0, 500, 30);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	public void setStatus(String msg) {
		return;
	}

	protected TableStore getConfig() {
		try {
			return AppContext2.getInstance().getDataSource();
		} catch (Exception ex) {
			ErrorLogger.log(ex);
			return null;
		}
	}

	public void itemStateChanged(ItemEvent e) {
	}

	protected void loadList() {
		try {
			FileTable hdr = AppContext2.getInstance().getDataTable();
			inputPanel.setItems(hdr.getColumnNames());
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	public void open() {
		try {
			completed = false;
			loadList();

			progressBar.setValue(0);

			validateInput();
			setVisible(true);
			this.requestFocus();
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}
	
	protected boolean validateInput(){
		try {
			String headerName = inputPanel.getSelected();
			
			boolean invalid = false;
			
			if (headerName.equalsIgnoreCase(strings[14])) invalid = true;
			if (headerName.equalsIgnoreCase(strings[15])) invalid = true;
			
			if (headerName.equalsIgnoreCase(strings[11])) invalid = true;
			if (headerName.equalsIgnoreCase(strings[17])) invalid = true;
			if (headerName.equalsIgnoreCase(strings[13])) invalid = true;
			if (headerName.equalsIgnoreCase(strings[16])) invalid = true;

			if (invalid){
				okButton.setEnabled(false);
				statusLabel.setText(strings[12]);
				statusLabel.setForeground(Color.red);
				return false;
			} else {
				statusLabel.setText(strings[10]);
				okButton.setEnabled(true);
				return true;
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
			return false;
		}
	}

	public void onChange(Object sender, Object args) {
		try {
			validateInput();
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	protected void fillColumn() {
		try {
			if (!validateInput()){
				return;
			}
			String headerName = inputPanel.getSelected();
			if (JOptionPane.showConfirmDialog(this, strings[8]
					+ headerName + "?", strings[9], JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.WARNING_MESSAGE, null) != JOptionPane.OK_OPTION) return;

			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			FileTable hdr = AppContext2.getInstance().getDataTable();
			int column = hdr.getColumnIndex(headerName);
			ValueType type = hdr.getColumnType(column);
			
			// integer columns get an integer value, all others a float
			if (type == ValueType.Int
					|| type == ValueType.Short) {
				int intValue = NumberParser.parseInt(valueField, 0, -100000000, 100000000);
				for (int j = 0; j < hdr.getRowCount(); j++) {
					hdr.setInt(j, column, intValue);
					if (j % 10000 == 0) {
						setProgress(100.0 * (j) / hdr.getRowCount());
					}
				}
			} else {
				float floatValue = (float) NumberParser.parseDouble(valueField, 0.0, -1E8,
						1E8);
				for (int j = 0; j < hdr.getRowCount(); j++) {
					hdr.setFloat(j, column, floatValue);
					if (j % 10000 == 0) {
						setProgress(100.0 * (j) / hdr.getRowCount());
					}
				}
			}

			hdr.commit();
			setCursor(Cursor.getDefaultCursor());
			progressBar.setValue(0);
			completed = true;
			this.dispose();
		} catch (Exception ex) {
			setCursor(Cursor.getDefaultCursor());
			ErrorLogger.log(ex);
		}
	}

	public void actionPerformed(ActionEvent e) {
		try {
			Object src = e.getSource();
			if (src == okButton) {
				fillColumn();
			} else if (src == cancelButton) {
				this.dispose();
			}
		} catch (Exception ex) {
			setCursor(Cursor.getDefaultCursor());
			ErrorLogger.log(ex);
		}
	}

	private static final String[] strings;
	// decodes the XOR-obfuscated string table
	static {
		String[] table = new String[18];
		String[] target = table;
		int slot = 0;
		String encoded = "*U!\u0011*\u0004Y,\u0019o\u001e\u001c.\u0012f\u0019Q#";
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
							key = 108;
							break;
						case 1:
							key = 60;
							break;
						case 2:
							key = 77;
							break;
						case 3:
							key = 125;
							break;
						default:
							key = 10;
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
						encoded = "?S8\tb";
						step = 1;
						continue outer;
					case 1:
						target[slot] = value;
						target = table;
						slot = 3;
						encoded = "/Y#\to\u001e";
						step = 2;
						continue outer;
					case 2:
						target[slot] = value;
						target = table;
						slot = 4;
						encoded = "#w";
						step = 3;
						continue outer;
					case 3:
						target[slot] = value;
						target = table;
						slot = 5;
						encoded = "/T\"\u0012y\t\u001c,]i\u0003P8\u0010d";
						step = 4;
						continue outer;
					case 4:
						target[slot] = value;
						target = table;
						slot = 6;
						encoded = ":]!\u0008o";
						step = 5;
						continue outer;
					case 5:
						target[slot] = value;
						target = table;
						slot = 7;
						encoded = "/S!\u0008g\u0002";
						step = 6;
						continue outer;
					case 6:
						target[slot] = value;
						target = table;
						slot = 8;
						encoded = "?Y9]o\u001aY?\u0004*\u001a]!\u0008oLS+]~\u0004Ym\u001ee\u0000I \u0013*";
						step = 7;
						continue outer;
					case 7:
						target[slot] = value;
						target = table;
						slot = 9;
						encoded = "*U!\u0011*\u000fS!\u0008g\u0002";
						step = 8;
						continue outer;
					case 8:
						target[slot] = value;
						target = table;
						slot = 10;
						encoded = "8T(]i\u0003P8\u0010dL_,\u0013*\u000eYm\u001bc\u0000P(\u0019$";
						step = 9;
						continue outer;
					case 9:
						target[slot] = value;
						target = table;
						slot = 11;
						encoded = "\u0014";
						step = 10;
						continue outer;
					case 10:
						target[slot] = value;
						target = table;
						slot = 12;
						encoded = "8T$\u000e*\u000fS!\u0008g\u0002\u001c.\u001cd\u0002S9]h\t\u001c.\u0015k\u0002[(\u0019$";
						step = 11;
						continue outer;
					case 11:
						target[slot] = value;
						target = table;
						slot = 13;
						encoded = "\u0005R!\u0014d\t";
						step = 12;
						continue outer;
					case 12:
						target[slot] = value;
						target = table;
						slot = 14;
						encoded = "\u0015";
						step = 13;
						continue outer;
					case 13:
						target[slot] = value;
						target = table;
						slot = 15;
						encoded = "\u001fH,\tc\u0003R";
						step = 14;
						continue outer;
					case 14:
						target[slot] = value;
						target = table;
						slot = 16;
						encoded = "\u000fN\"\u000ey\u0000U#\u0018";
						step = 15;
						continue outer;
					case 15:
						target[slot] = value;
						target = table;
						slot = 17;
						encoded = "\u000b]9\u0015o\u001e";
						step = 16;
						continue outer;
					case 16:
						target[slot] = value;
						strings = table;
						break outer;
					default:
						target[slot] = value;
						target = table;
						slot = 1;
						encoded = "/]#\u001eo\u0000";
						step = 0;
						continue outer;
					}
				}
				state = 0;
			}
		}
	}
}
