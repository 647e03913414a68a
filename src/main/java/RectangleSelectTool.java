/*
 * Tracks a mouse drag as a rectangle and paints it as a translucent overlay. handleInput switches
 * between idle and dragging: a press of triggerButton records both corners, drags move the second
 * corner, and release ends the drag, decides click versus drag and notifies listeners.
 * paintOverlay draws only while a drag is active.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.MouseEvent;

/**	Simple utility to draw a highlight rectangle while the mouse is dragged.
 *  Can be used to form selections, apply user interaction.
*/


public class RectangleSelectTool extends AbstractRenderer {

	public boolean selectable = false;
	public Color outlineColor = Color.BLUE;
	public Stroke outlineStroke = new BasicStroke(3.0f);
	public boolean fillEnabled = true;
	public Color fillColor = new Color(192,192,255,128);

	// interaction state

	public boolean dragInProgress = false;
	public boolean updateWhileDragging = true;
	public int triggerButton = MouseEvent.BUTTON3;

	public int x1,y1,x2,y2;				// in screen co-ords
	public double world_x1,world_y1;	// in world co-ords
	public double world_x2,world_y2;
	public boolean clicked = true;				// remembers if a click rather than a drag

	public boolean fullHeight = false;         // if true then fill a full-width band between y1 and y2



	@Override
	public void handleInput(InputEvent event) {
		try {
			// Every event that arrives while idle clears clicked, so listeners must read it during
			// the change fired on release.
			if (!dragInProgress) {
				clicked = false;
				enabled = false;
				if (event.type != EventType.MousePressed) return;
				if (event.mouseEvent.getButton() != triggerButton) return;
				x1 = event.x;
				y1 = event.y;
				// Both corners start at the press point in screen and world coordinates, so a
				// release without any drag gives a zero-size rectangle.
				world_x1 = event.transform.toModelX(x1);
				world_y1 = event.transform.toModelY(y1);
				y2 = event.y;
				x2 = event.x;
				world_x2 = event.transform.toModelX(x2);
				world_y2 = event.transform.toModelY(y2);
				dragInProgress = true;

			}
			else {
				if (event.type == EventType.MouseDragged) {
					clicked = false;
					enabled = true;
					y2 = event.y;
					x2 = event.x;
					world_x2 = event.transform.toModelX(x2);
					world_y2 = event.transform.toModelY(y2);
					if (updateWhileDragging) fireChange(this,null);
				}
				else
				if (event.type == EventType.MouseReleased) {
					enabled = false;
					dragInProgress = false;
					y2 = event.y;
					x2 = event.x;
					world_x2 = event.transform.toModelX(x2);
					world_y2 = event.transform.toModelY(y2);

					// determine if point-sized

					double dx = Math.abs(x2-x1);
					double dy = Math.abs(y2-y1);
					// A click means under 5 pixels on both axes; for example, a press at (10,10)
					// and a release at (13,14) counts as a click.
					clicked = dx < 5 && dy < 5;
					fireChange(this,null);
				}
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}



	@Override
	public void paintOverlay(LineRenderer r) {
		try {
			if (!dragInProgress) return;
			Graphics2D g2d = r.graphics;

			// The band spans the projection's full width between the two y values; unless verbose
			// is set, painting stops here without the rectangle.
			if (fullHeight) {
				int width = r.projection.getWidth();
				int ya = Math.min(y1, y2);
				int h = 1 + Math.abs(y1 - y2);
				if (fillEnabled) {
					g2d.setColor(fillColor);
					g2d.fillRect(0, ya, width, h);
				}
				if (!verbose) return;

			}

			int xa = Math.min(x1, x2);
			// Adding 1 keeps the size positive when the corners match; x1=10 and x2=4 give xa=4
			// and w=7.
			int w = 1 + Math.abs(x1 - x2);
			int h = 1 + Math.abs(y1 - y2);
			int ya = Math.min(y1, y2);
			if (fillEnabled) {
				g2d.setColor(fillColor);
				g2d.fillRect(xa, ya, w, h);
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	@Override
	public void reset() {
		try {
			dragInProgress = false;
			enabled = false;
		}
		catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

}
