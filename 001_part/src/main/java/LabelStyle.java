import java.awt.Color;

public class LabelStyle {
	public boolean visible;
	public String label;
	public Color color;
	public int index;
	final Section owner;

	protected LabelStyle(Section owner) {
		this.owner = owner;
		this.color = Color.BLACK;
	}
}
