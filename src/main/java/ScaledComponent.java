/*
 * Pairs a Swing component with a spacing of at least 2, plus row, column and margin counts, for an
 * owning layout.
 */
import javax.swing.JComponent;

public class ScaledComponent
{
	public JComponent component;

	public double spacing;
	public int rowCount;
	public int colCount;
	public int margin;
	final ScaledLayout owner;

	public ScaledComponent(ScaledLayout outer, JComponent com, double nominalSpacing)
	{
		this.owner = outer;

		this.component = null;
		this.spacing = 100.0D;

		this.spacing = Math.max(nominalSpacing, 2.0D);
		this.component = com;
	}
}
