/**
 * Indexed sequence of x/y points with location lookup, spacing, path-based settings load/save,
 * area inclusion, reset, update and cloning.
 */
public interface Curve {
	
	double xAt(int i);
	
	double yAt(int i);
	
	int indexAt(double x, double y);
	
	double getSpacing();
	
	void loadSettings(String path);
	
	void saveSettings(String path);
	
	void includeArea(double x, double y, double radius);
	
	void reset();
	
	void update(boolean resetRange);
	
	Curve clone();

}
