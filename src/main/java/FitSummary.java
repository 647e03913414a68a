/**
 * Public holder for start and end coordinates, an angle, and row and column counts, plus the
 * DataSheet given at construction.
 */
public class FitSummary {
	public double startX;
	public double startY;
	public double endX;
	public double endY;
	public double angle;
	public int rows;
	public int cols;
	final DataSheet parent;

	public FitSummary(DataSheet parent) {
		this.parent = parent;
	}
}
