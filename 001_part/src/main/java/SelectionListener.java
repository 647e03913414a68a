public interface SelectionListener {
	
	void onSelected(ChartViewer viewer, int row, double x, double y);

}
