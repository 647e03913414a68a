import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class StaticsJobDialog extends JDialog
				implements ActionListener, ValueListener, ListSelectionListener {

	protected JButton okButton = new JButton(strings[3]);
	protected JButton cancelButton = new JButton(strings[6]);
	protected JCheckBox keepCheck = new JCheckBox(strings[7]);
	protected NamedInputPanel inputPanel = new NamedInputPanel(3);
	protected JList<String> itemList = new JList<String>();
	protected DefaultListModel<String> listModel = new DefaultListModel<String>();
	protected ArrayList<String> itemNames = new ArrayList<String>();
	protected AbstractTask result = null;

	public StaticsJobDialog() {
		try {

			this.getContentPane().setLayout(new BorderLayout());
			
			FormPanel panel = new FormPanel(Orientation.Vertical, 3, null);
			{
				
				JLabel titleLabel = new JLabel(strings[5]);
				titleLabel.setBorder(BorderFactory.createRaisedBevelBorder());
				panel.addComponent(titleLabel, 0);
				panel.addGap(12);

				panel.addComponent(this.inputPanel, 0);			
				
				panel.addComponent(new JLabel(strings[4]), 0);
				panel.addComponent(new JScrollPane(this.itemList), 10);
				
				this.itemList.addListSelectionListener(this);
				this.inputPanel.getNotifier().addListener(this);
			}

			FormPanel buttonPanel = new FormPanel(Orientation.Horizontal, 3, null);
			{
				buttonPanel.addComponent(this.okButton, 0);
				buttonPanel.addComponent(this.cancelButton, 0);
				this.okButton.addActionListener(this);
				this.cancelButton.addActionListener(this);
				
				buttonPanel.addGap(10);
				buttonPanel.addComponent(this.keepCheck, 0);
				
				this.keepCheck.setSelected(true);
			}

			this.getContentPane().add(panel, strings[0]);
			this.getContentPane().add(buttonPanel, strings[2]);

			this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);

			this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

			this.setSize(350, 600);
			this.setTitle(strings[1]);
			this.setLocationRelativeTo(null);
			this.refreshList();
			this.setVisible(true);
			this.requestFocus();

		} catch (Exception e) {

			ErrorLogger.log(e);

		}
	}

	protected void refreshList() {

		int flag = GlobalState.flag;

		try {
			
			this.listModel.clear();
			this.itemNames.clear();
			
			String path = AppContext.getStaticsFolder();
			ArrayList<String> names = FileUtil.listFiles(path, false);
			Collections.sort(names);

			for (String name : names) {
				
				String fullPath = FileUtil.combine(path, name);

				try {
					if (FileUtil.exists(fullPath)) {
						
						this.listModel.addElement(name);
						
						this.itemNames.add(name);
					}
				} catch (Exception e) {
					throw e;
				}

				if (flag != 0) break;
			}
			
			this.itemList.setModel(this.listModel);

			this.updateOkEnabled();

		} catch (Exception e) {

			ErrorLogger.log(e);

		}
	}

	public void valueChanged(ListSelectionEvent e) {
		try {

			this.updateOkEnabled();

		} catch (Exception ee) {

			ErrorLogger.log(ee);

		}

	}

	public void reopen() {
		try {

			this.refreshList();
			this.setVisible(true);
			this.requestFocus();
			this.updateOkEnabled();

		} catch (Exception e) {

			ErrorLogger.log(e);

		}
	}

	protected boolean updateOkEnabled() {
		boolean result = false;
		try {
			
			this.okButton.setEnabled(false);
			
			if (!this.inputPanel.validateInput()) {
			} else {
				
				int[] indices = this.itemList.getSelectedIndices();
				if (indices == null) {
				} else if (indices.length < 1) {
				} else {

					this.okButton.setEnabled(true);
					result = true;
				}
			}

		} catch (Exception e) {

			ErrorLogger.log(e);
			result = false;

		}

		return result;
	}

	public void onChange(Object sender, Object data) {
		try {

			this.updateOkEnabled();

		} catch (Exception e) {

			ErrorLogger.log(e);

		}
	}

	public AbstractTask getResult() {
		return this.result;
	}

	public String getInputText() {

		String text = "";

		try {

			text = this.inputPanel.getInputText();

		} catch (Exception e) {

			ErrorLogger.log(e);
			text = strings[8];

		}
		return text;
	}

	public void actionPerformed(ActionEvent e) {
		
		int flag = GlobalState.flag;
		
		try {

			if (e.getSource() == this.okButton) {

				if (!this.updateOkEnabled())
					return;

				this.result = this.createJob();

				ArrayList<String> inputFiles = new ArrayList<String>();

				int[] indices = this.itemList.getSelectedIndices();
				
				int i = 0;

				while (i < indices.length) {
				
					inputFiles.add(this.itemNames.get(indices[i]));

					++i;
					if (flag != 0) break;
				}

				this.result.params.put(strings[10], AppContext.getStaticsFolder());
				this.result.params.put(strings[9], this.inputPanel.getInputText());
				this.result.params.put(strings[11], inputFiles);
				this.result.params.put(strings[12], this.keepCheck.isSelected());

				this.dispose();
			}

			if (e.getSource() == this.cancelButton) {

				this.dispose();

			}
		} catch (Exception ee) {

			ErrorLogger.log(ee);

		}
	}

	/** The job: the folder <folder>/<name> with copies of the chosen files (moved there when keep is off). */
	protected AbstractTask createJob() {
		AbstractTask job = new AbstractTask() {
			public boolean execute(ProgressMonitor monitor) {
				try {
					String source = getString(strings[10], "");
					String folder = FileUtil.combine(source, getString(strings[9], strings[8]));
					if (!FileUtil.createDirectories(folder))
						throw new Exception("The job folder cannot be made: " + folder);
					ArrayList<?> files = (ArrayList<?>) params.get(strings[11]);
					for (int i = 0; i < files.size(); i++) {
						String from = FileUtil.combine(source, files.get(i).toString());
						if (!FileUtil.copy(from, FileUtil.combine(folder, files.get(i).toString())))
							throw new Exception("The file cannot be copied: " + from);
						if (!getBoolean(strings[12], true))
							FileUtil.delete(from);
						monitor.setProgress(100.0 * (i + 1) / files.size());
					}
					return true;
				} catch (Exception e) {
					ErrorLogger.log(e);
					errorMessage = e.getMessage();
					failed = true;
					return false;
				}
			}
		};
		job.title = strings[1];
		job.showProgress = true;
		return job;
	}

	// strings are stored XOR-encoded with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 8;
					break;
				case 1:
					key = 70;
					break;
				case 2:
					key = 49;
					break;
				case 3:
					key = 100;
					break;
				default:
					key = 81;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static final String[] strings;
	static {
		int i;
		strings = new String[13];
		i = 0;
		strings[i++] = decode("K#_\u00104z");
		strings[i++] = decode("F#FD\"|'E\r2{f[\u000b3");
		strings[i++] = decode("[)D\u00109");
		strings[i++] = decode("G\r");
		strings[i++] = decode("N/]\u0001\"2");
		strings[i++] = decode("K4T\u0005%mfPD;g$\u0011\u0002#g+\u0011\u00028d#B");
		strings[i++] = decode("K'_\u00074d");
		strings[i++] = decode("C#T\u0014q|.TD>z/V\r?i*\u0011\u00028d#B");
		strings[i++] = decode("b)S");
		strings[i++] = decode("f'\\\u0001");
		strings[i++] = decode("n)]\u00004z");
		strings[i++] = decode("n/]\u0001\"");
		strings[i++] = decode("c#T\u0014");
	}
}
