/*
 * Swing menu item labelled with the given plugin's title and holding that plugin; construction
 * increments AppContext2.counter only when AppSettings.checkFlag is set.
 */
import javax.swing.JMenuItem;

public class ActionMenuItem extends JMenuItem {
	public BaseAnalysisPlugin action;

	public ActionMenuItem(BaseAnalysisPlugin action) {
		super();
		boolean flag = AppSettings.checkFlag;
		this.setText(action.getTitle());
		this.action = action;
		if (flag) {
			int n = AppContext2.counter;
			n++;
			AppContext2.counter = n;
		}
	}
}
