/*
 * Menu item that also keeps its label text and a checked flag.
 */
import javax.swing.JMenuItem;

public class NamedMenuItem extends JMenuItem{

	
	public boolean checked = false;
	
	
	public String label = "";
	
	
	public NamedMenuItem(String label){	
		super(label);
		this.label = label;		
	}
}
