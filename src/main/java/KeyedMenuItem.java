/*
 * Menu item that keeps its label text and a separate key string as public fields.
 */
import javax.swing.JMenuItem;

public class KeyedMenuItem extends JMenuItem {
	public String displayName = "";
	public String actionKey = "";
	
	public KeyedMenuItem(String display, String key) {
		super(display);
		// Holds only the constructor label; later setText calls leave this field unchanged.
		this.displayName =  display;
		this.actionKey = key;
	}
}
