public interface Curve {
	
	double valueAt(int i);
	
	double offsetAt(int i);
	
	int indexAt(double value, double tolerance);
	
	double length();
	
	void setLabel(String label);
	
	void setTitle(String title);
	
	void setRange(double min, double max, double step);
	
	void reset();
	
	void setVisible(boolean visible);
	
	Curve clone();

}
