/*
 * A Swing menu item with no text that carries an integer code set when it is built.
 */
import javax.swing.JMenuItem;

public class CodedMenuItem extends JMenuItem
{
	/**
	 * The constructor always overwrites this default.
	 */
	public int code = -9999;

	public CodedMenuItem(
			int code)
	{
		this.code = code;
	}
}
