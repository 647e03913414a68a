import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * Displays a superimposed list of lines (unicolored)
 */
public class LineOverlay implements LayerRenderer {
	/**
	 * Color to render the lines with
	 */
	public Color color = new Color(255,0,0,128);
	
	/**
	 * Stroke to render the lines with
	 */
	public BasicStroke stroke = new BasicStroke(6);
	
	/**
	 * List of line segments to render
	 */
	protected ArrayList<LineSegment> segments = new ArrayList<LineSegment>();

	/**
	 * Adds a new line segment to the list.
	 */
	public void addSegment(double x1, double y1, double x2, double y2) {
		try {
			segments.add(new LineSegment(this, x1, y1, x2, y2));
		} catch(Exception e) {
			ErrorLogger.log(e);
		}
	}
	
	/**
	 * Clears all line segments
	 */
	public void clear() {
		segments.clear();
	}

	/**
	 * Each segment adds two entries to each series: x1 then x2 to dx, and y1 then y2 to dy.
	 */
	@Override
	public void writeData(DataSeries dx, DataSeries dy, int layer) {
		// Write segment end points
		try {
			for(LineSegment t : segments) {
				dx.add(t.x1);
				dx.add(t.x2);
				dy.add(t.y1);
				dy.add(t.y2);
			}
		} catch(Exception e) {
			ErrorLogger.log(e);
		}
	}

	@Override
	public void render(LineRenderer renderer, int layer) {
		try {// Only render when line width is 0
			// Lines are drawn only in pass 0; every other pass returns at once.
			if (renderer.pass != 0)
				return;
			
			Document document = renderer.owner;
			Viewport viewPort = renderer.projection;
			Graphics2D g = renderer.graphics;
			
			// Set stroke properties
			g.setStroke(stroke);
			g.setColor(color);
			
			// View port coordinates
			double mx = viewPort.getScaleX();
			double dx = viewPort.getOffsetX();
			double my = viewPort.getScaleY();
			double dy = viewPort.getOffsetY();
	
			// Render all segments
			for(LineSegment t : segments) {
				g.drawLine(
					(int)(mx * t.x1 + dx),
					(int)(my * t.y1 + dy),
					(int)(mx * t.x2 + dx),
					(int)(my * t.y2 + dy)
				);
			}
		} catch(Exception e) {
			ErrorLogger.log(e);
		}
	}

	@Override
	public void writeEmpty(DataSeries dx, int layer) {}

	@Override
	public boolean isVisible(int layer) {
		// Always false, whatever the layer.
		return false;
	}

	// First layer
	@Override
	public int getOrder(int layer) {
		return 0;
	}
}
