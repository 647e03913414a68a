import java.awt.Color;

/**
 * Represents a data series.
 * Connected to a point marker layer.
 */
public class Series{
	public int seriesIndex;
	public Color color;
	
	final PointMarkerLayer owner;
	
	
	protected Series(PointMarkerLayer owner){
		this.owner = owner;
		
		seriesIndex = -9999;
		color = Color.black;
	}

}
