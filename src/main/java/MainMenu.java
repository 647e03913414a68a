/*
 * Adds a Swing menu with five items, in three groups split by separators, to the given menu bar,
 * and opens a widget through the ViewController when an item is clicked. Every item is created by
 * addItem, which registers this object as its listener, so actionPerformed finds the clicked item
 * by comparing the event source with the stored item fields. Menu labels, item labels and widget
 * titles all come from the string table filled in the static initializer.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class MainMenu implements ActionListener {
	/**
	 * This initializer can read strings because the static table is filled when the class
	 * initializes, before any instance field runs.
	 */
	protected JMenu menu = new JMenu(strings[3]);
	protected JMenuItem progressItem;
	protected JMenuItem widget3dItem;
	protected JMenuItem consoleItem;
	protected JMenuItem modelItem;
	protected JMenuItem stacksItem;

	public MainMenu(JMenuBar menuBar) {
		try {
			menuBar.add(this.menu);
			this.widget3dItem = this.addItem(this.menu, strings[1]);
			this.stacksItem = this.addItem(this.menu, strings[0]);
			this.menu.addSeparator();
			this.modelItem = this.addItem(this.menu, strings[2]);
			this.menu.addSeparator();
			this.consoleItem = this.addItem(this.menu, strings[5]);
			this.progressItem = this.addItem(this.menu, strings[6]);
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
		// Returns null when creating or registering the item throws, which leaves the matching
		// item field null.
		return null;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		try {
			ViewController view = AppContext.getInstance().getViewController();
			if (event.getSource() == this.modelItem) {
				// Each branch passes openWidget a widget class name and two table strings. Only
				// the stacks branch passes two different entries, 8 and 7; the others pass one
				// entry twice.
				view.openWidget(
						TomoInteractiveModelWidget_DT.class.getName(),
						strings[4], strings[4], true);
				return;
			} else if (event.getSource() == this.widget3dItem) {
				view.openWidget(TomoEikonal3DWidget.class.getName(), strings[9],
						strings[9], true);
				return;
			} else if (event.getSource() == this.progressItem) {
				view.openWidget(ProgressWidget.class.getName(), strings[6],
						strings[6], true);
				return;
			} else if (event.getSource() == this.consoleItem) {
				view.openWidget(ConsoleWidget.class.getName(), strings[5],
						strings[5], true);
				return;
			} else if (event.getSource() != this.stacksItem)
				return;
			view.openWidget(
					SolutionStacksWidget_Tomo3D.class.getName(),
					strings[8], strings[7], true);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	private static final String[] strings;

	static {
		// decodes the obfuscated string table
		String[] encoded = {
				"~Dn?ADDljFYJa!F", "hBi%[LG\"y\030i\013v%XBLp+EER,d\033", "iNn+L\000_k'P\015Fm.PA\005,d",
				"yDo%R_Jr\"L", "iNn+L\000_k'P\015Fm.PA", "aJ{/G\015Hm$FBGg",
				"}Ym-GHXq", "^Dn?ADDl\031ALHi9", "~Dn?ADDljFYJa!F",
				"hBi%[LG\"y\030i\013v%XBLp+EER" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int i = 0;
			do {
				chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? '-'
						: i % 5 == 1 ? '+' : i % 5 == 2 ? '\002' : i % 5 == 3 ? 'J'
								: '5'));
				i++;
			} while (i < chars.length);
			decoded[n] = new String(chars).intern();
		}
		strings = decoded;
	}
}
