public class FitSummary {
	public double startX;
	public double startY;
	public double endX;
	public double endY;
	public double angle;
	public int rows;
	public int cols;
	final DataSet parent;

	public FitSummary(DataSet parent) {
		this.parent = parent;
	}
}
