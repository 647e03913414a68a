/**
 * Callback receiving the PlotPanel, row and x/y coordinates of a selection.
 */
public interface SelectionListener {
	
	void onSelected(PlotPanel viewer, int row, double x, double y);

}
