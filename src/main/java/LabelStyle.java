/*
 * Holds a visibility flag, label text, a colour that defaults to black, an index, and the
 * LegendPanel it belongs to.
 */
import java.awt.Color;

public class LabelStyle {
	public boolean visible;
	public String label;
	public Color color;
	public int index;
	final LegendPanel owner;

	protected LabelStyle(LegendPanel owner) {
		this.owner = owner;
		this.color = Color.BLACK;
	}
}
