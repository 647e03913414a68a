import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

// a panel for a single input field,
// such as a file name,
// plus a label, e.g. for the file name,
// plus a status line
public class NamedInputPanel extends GridBuilder
						implements DocumentListener {
	
	// the working mode, switchable
	public SourceType mode = SourceType.Statics;
	
	// reacts to the input field only, not to the labels etc.
	protected ChangeNotifier notifier = new ChangeNotifier();
	// the input field
	protected JTextField inputField = new JTextField("");
	// the status label, which may show errors and the like
	protected JLabel statusLabel = new JLabel("", SwingConstants.LEFT);
	
	// the label that shows the path to be used
	protected JLabel previewLabel = new JLabel("", SwingConstants.LEFT);

	public static boolean flowFlag;

	public NamedInputPanel(int myIndex) {
		super(myIndex, strings[1]);
		try {

			this.inputField.getDocument().addDocumentListener(this);
			
			int row = 0;
			
			this.addCell(new JLabel(strings[4]), row++, 1, 0.0, 10.0);
			this.addCell(new JLabel(strings[2]), row, 0, 0.0, 0.0);
			this.addCell(this.inputField, row++, 1, 0.0, 10.0);
			this.addCell(new JLabel(strings[3]), row, 0, 0.0, 0.0);
			this.addCell(this.statusLabel, row++, 1, 1.0, 10.0);
			this.addCell(new JLabel(strings[0]), row, 0, 0.0, 0.0);
			this.addCell(this.previewLabel, row++, 1, 1.0, 10.0);
			FontResizer.resizeFont(this.previewLabel, -2);
			
			this.validateInput();
			
		} catch (Exception e) {

			ErrorLogger.log(e);

		}
	}

	public ChangeNotifier getNotifier() {
		return notifier;
	}
	
	public String getInputText() {
		return this.inputField.getText();
	}
	
	public boolean validateInput() {
		
		boolean flag = flowFlag;
		
		boolean isOk = false;

		try {

			String text = this.inputField.getText();

			this.statusLabel.setText("");

			if (text.length() < 3) {

				this.statusLabel.setForeground(Color.red);
				this.statusLabel.setText(strings[9]);
				return false;
			}

			if (!TextValidator.hasAllowedChars(
							text, true, true, true))
			{

				this.statusLabel.setForeground(Color.red);
				this.statusLabel.setText(strings[11]);
				return false;
			}

			if (!TextValidator.isValidName(text)) {

				this.statusLabel.setForeground(Color.red);
				this.statusLabel.setText(strings[10]);

				return false;
			}

			// the text is fine; now build the path

			// the folder
			String folder = "";

			folderLookup: {
				if (mode 
						==
						SourceType.Statics) {
					
					// the statics folder
					folder = AppContext.getStaticsFolder();
					
					if (!flag) break folderLookup;
				}

				if (mode 
						==
						SourceType.AVO) {

					// the AVO folder
					folder = AppContext.getAvoFolder();
					
					if (!flag) break folderLookup;
				}

				if (mode 
						==
						SourceType.Velocity) {
					
					// the velocity folder
					folder = AppContext.getVelocityFolder();
				}
			}

			// add the name
			String path = FileUtil.combine(folder, text);

			// show the path to be used
			this.previewLabel.setText(path);

			if (!FileUtil.exists(folder)) {
				this.statusLabel.setForeground(Color.red);
				this.statusLabel.setText(strings[5]);

				return false;
			}

			if (FileUtil.exists(path)) {

				this.statusLabel.setForeground(Color.red);
				this.statusLabel.setText(strings[6]);

				return false;
			}

			this.statusLabel.setForeground(Color.blue);		
			this.statusLabel.setText(strings[8]);

			isOk = true;

		} catch (Exception e) {

			ErrorLogger.log(e);

			this.statusLabel.setText(strings[7]);

			isOk = false;
		}

		return isOk;
	}

	public void insertUpdate(DocumentEvent e) {
		try {

			this.validateInput();
			this.notifier.fireChange(this, null);

		} catch (Exception ee) {

			ErrorLogger.log(ee);

		}
	}

	public void removeUpdate(DocumentEvent e) {
		try {

			this.validateInput();
			this.notifier.fireChange(this, null);

		} catch (Exception ee) {

			ErrorLogger.log(ee);

		}
	}

	public void changedUpdate(DocumentEvent e) {
		try {

			this.validateInput();
			this.notifier.fireChange(this, null);
			
		} catch (Exception ee) {

			ErrorLogger.log(ee);

		}
	}

	// strings are stored XOR-encoded with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 24;
					break;
				case 1:
					key = 63;
					break;
				case 2:
					key = 116;
					break;
				case 3:
					key = 38;
					break;
				default:
					key = 34;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static final String[] strings;
	static {
		int i;
		strings = new String[12];
		i = 0;
		strings[i++] = decode("H^\u0000N\u0018");
		strings[i++] = decode("RP\u0016\u0006LyR\u0011");
		strings[i++] = decode("V^\u0019C\u0018");
		strings[i++] = decode("KK\u0015RWk\u0005");
		strings[i++] = decode("TZ\u0000RGjLX\u0006FqX\u001dRQ8^\u001aB\u0002G\u0013TGV8S\u0011GQl\u001fG\u0006Ap^\u0006GAlZ\u0006U");
		strings[i++] = decode("LW\u0011\u0006Hw]\u0007\u0006DwS\u0010CP8[\u001bCQ8Q\u001bR\u0002}G\u001dUV6");
		strings[i++] = decode("Y\u001f\u001eI@8P\u0012\u0006VpV\u0007\u0006LyR\u0011\u0006G`V\u0007RQ6");
		strings[i++] = decode("LW\u0011\u0006LyR\u0011\u0006AyQ\u001aIV8]\u0011\u0006ApZ\u0017MG|\u0011");
		strings[i++] = decode("Wt");
		strings[i++] = decode("LW\u0011\u0006LyR\u0011\u0006Kk\u001f\u0000IM8L\u001cIPl\u0011");
		strings[i++] = decode("LW\u0011\u0006LyR\u0011\u0006OmL\u0000\u0006Ql^\u0006R\u0002oV\u0000N\u0002y\u001f\u0018CVlZ\u0006\u0008");
		strings[i++] = decode("ML\u0011\u0006MvS\r\u0006N}K\u0000CPk\u0013TBK\u007fV\u0000U\u0002yQ\u0010\u0006}6");
	}

}
