import java.awt.Graphics2D;

/**
 * Draws world-space line segments on a Graphics2D after mapping both end points through the
 * viewport's scale and offset.
 */
public class LineRenderer {

	public Document owner = null;
	public Viewport projection = null;
	public Graphics2D graphics = null;
	public LineStyle stroke = new LineStyle();
	public int pass = 0;

	public void drawLine(double x1,double y1,double x2,double y2){
		try {
			// Each coordinate becomes coordinate times scale plus offset, cut to an int: scale
			// 0.5, offset 10 and x 3 give 11.5, drawn at 11.
			int xproj1 = (int) (x1 * projection.getScaleX() + projection.getOffsetX());
			int yproj1 = (int) (y1 * projection.getScaleY() + projection.getOffsetY());
			int xproj2 = (int) (x2 * projection.getScaleX() + projection.getOffsetX());
			int yproj2 = (int) (y2 * projection.getScaleY() + projection.getOffsetY());
			graphics.drawLine(xproj1,yproj1,xproj2,yproj2);
	
		}catch(Exception e) {
			ErrorLogger.log(e);
		}

	}

}
