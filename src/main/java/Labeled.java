/**
 * Item that provides display texts and an enabled flag.
 */
public interface Labeled{
	// Text to display for main title
	public String getTitle();
		
	// Text to display for units
	public String getUnit();
	
	// Text to display for series label
	public String getLabel();
	
	// Whether the item can be used (ViewController opens a widget only then)
	public boolean isAvailable();
}
