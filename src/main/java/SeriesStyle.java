/*
 * Pairs an optional LineProfile series with a drawing colour, owned by a Config.
 */
import java.awt.Color;

public class SeriesStyle {
    
    public LineProfile series;
    public Color color;

    final Config owner;
    
    protected SeriesStyle(Config owner){
        this.owner = owner;
        // Starts with no series and red.
        this.series = null;
        this.color = Color.RED;
    }
    

}
