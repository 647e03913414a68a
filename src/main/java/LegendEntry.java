/*
 * Holds one legend item's color, label, visibility and index; color starts black.
 */
import java.awt.Color;

public class LegendEntry {

    protected LegendEntry(LegendPanel owner) {
        this.owner = owner;
        color = Color.BLACK;
    }

    public Color color;
    public String label;
    public boolean visible ;
    public int index ;

    final LegendPanel owner;
}
