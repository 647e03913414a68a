import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class ToolsMenu implements ActionListener {
	protected JMenu menu = new JMenu(strings[0]);
	protected JMenuItem logItem;
	protected JMenuItem progressItem;

	public ToolsMenu(JMenuBar menuBar) {
		try {
			menuBar.add(this.menu);
			this.progressItem = this.addItem(this.menu, strings[1]);
			this.logItem = this.addItem(this.menu, strings[4]);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	protected JMenuItem addItem(JMenu parent, String title) {
		try {
			JMenuItem item = new JMenuItem(title);
			parent.add(item);
			item.addActionListener(this);
			return item;
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		return null;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		try {
			ViewController view = AppContext.getInstance().getViewController();
			if (event.getSource() == this.progressItem) {
				view.openWidget(ProgressWidget.class.getName(), strings[2],
						strings[2], true);
				return;
			} else if (event.getSource() != this.logItem)
				return;
			view.openWidget(LogWidget.class.getName(), strings[3],
					strings[3], true);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	private static final String[] strings;

	static {
		// decodes the XOR-encoded string table
		String[] encoded = { "\u001e~\u0011q9", "\u001ac\u0011z8/b\r3dd", "\u001ep\rvj:c\u0011z8/b\r", "\u0006~\u0019",
				"\u0006~\u00193dd" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int i = 0;
			do {
				chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 'J'
						: i % 5 == 1 ? '\021' : i % 5 == 2 ? '~' : i % 5 == 3 ? '\035'
								: 'J'));
				i++;
			} while (i < chars.length);
			decoded[n] = new String(chars).intern();
		}
		strings = decoded;
	}
}
