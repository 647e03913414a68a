public interface Curve {
	
	double valueAt(int i);
	
	double offsetAt(int i);
	
	int indexAt(double x, double y);
	
	double length();
	
	void setLabel(String path);
	
	void setTitle(String path);
	
	void setRange(double x, double y, double radius);
	
	void reset();
	
	void setVisible(boolean resetRange);
	
	Curve clone();

}
