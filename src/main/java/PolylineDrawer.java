import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

public class PolylineDrawer extends AbstractRenderer {
	public boolean isClosed;
	public Color lineColor;
	public Stroke lineStroke;
	public int pointCount;
	public float[] clickX;
	public float[] clickY;
	public float cursorX;
	public float cursorY;
	public int segmentCount;
	public float[] pathX;
	public float[] pathValues;
	public boolean visible;
	public float minSpacing;
	public PathSettings settings;
	public boolean locked;
	
	private static final String[] STRINGS;


	public PolylineDrawer() {
		pointCount = 0;

		isClosed = false;
		clickX = new float[200];
		clickY = new float[200];
		cursorX = 0;
		cursorY = 0;
		segmentCount = 0;
		pathX = new float[200];
		pathValues = new float[200];
		lineColor = Color.YELLOW;
		lineStroke = new BasicStroke(4);
		visible = true;
		minSpacing = 50;
		settings = null;
		locked = false;
	}

	protected void validatePoints() {
		try {
			for (int i = 1; i < segmentCount; i++) {
				if (pathX[i] - pathX[i - 1] < minSpacing) {
					segmentCount = 0;
					JOptionPane.showMessageDialog(null, STRINGS[2], STRINGS[3], JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	/**
	 * Handles mouse input: a single click adds a point, a double click turns the
	 * collected points into the path.
	 */
	@Override
	public void handleInput(InputEvent event) {
		try {

			enabled = false;
			if (event.type == EventType.MousePressed) {
				if (event.mouseEvent.getButton() != MouseEvent.BUTTON1)
					return;

				if (event.mouseEvent.getClickCount() >= 2) {
					if (pointCount <= 0) {
						System.out.println(STRINGS[1]);
						return;
					}
					// Copy the clickX values to pathX.
					segmentCount = pointCount;
					for (int i = 0; i < segmentCount; i++) {
						pathX[i] = clickX[i];
						pathValues[i] = clickY[i];
						if (settings != null) {
							// Apply the linear correction along the path
							if (settings.linearCorrection) {
								pathValues[i] += (float) (1000.0 * pathX[i] / settings.correctionScale);
							}
							// Apply the correction relative to the reference point
							if (settings.pointCorrection) {
								double x = settings.referencePoint.x;
								double y = settings.referencePoint.y;
								pathValues[i] += settings.correctionAt(x, y, pathX[i], true);
							}
						}
					}
					pointCount = 0;
					validatePoints();
					if (segmentCount > 0)
						fireChange(this, null);
				} else {
					// Add a point to the clicks (in data units; at most 200)
					if (pointCount >= clickX.length)
						return;
					System.out.println(STRINGS[0] + pointCount);
					clickX[pointCount] = (float) event.transform.toModelX(event.x);
					clickY[pointCount] = (float) event.transform.toModelY(event.y);
					pointCount++;
					// Re-draw the path
					enabled = true;
				}
			} else if (event.type == EventType.MouseMoved) {
				cursorX = (float) event.transform.toModelX(event.x);
				cursorY = (float) event.transform.toModelY(event.y);
				// Re-draw the path
				enabled = true;
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	protected void drawSegment(LineRenderer renderer, double x1, double y1, double x2, double y2) {
		try {
			Graphics2D graph = renderer.graphics;
			Viewport viewport = renderer.projection;
			double xFactor = viewport.getScaleX();
			double xOffset = viewport.getOffsetX();
			double yFactor = viewport.getScaleY();
			double yOffset = viewport.getOffsetY();

			graph.drawLine((int) (xFactor * x1 + xOffset), (int) (yFactor * y1 + yOffset), (int) (xFactor * x2 + xOffset), (int) (yFactor * y2 + yOffset));
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	/**
	 * Draw the path.
	 */
	@Override
	public void paintOverlay(LineRenderer renderer) {
		try {
			Graphics2D graph = renderer.graphics;
			graph.setStroke(lineStroke);
			graph.setColor(lineColor);

			Viewport vp = renderer.projection;

			/** If no clicks were made, just draw from the origin to the cursor and return */
			if (pointCount <= 0) {
				drawSegment(renderer, 0, 0, cursorX, cursorY);
				return;
			}

			/** Connect the origin to the first click and the last click to the cursor */
			drawSegment(renderer, 0, 0, clickX[0], clickY[0]);
			drawSegment(renderer, clickX[pointCount - 1], clickY[pointCount - 1], cursorX, cursorY);

			/** Draw the clicks as connected line segments */
			for (int i = 0; i < pointCount - 1; i++) {
				drawSegment(renderer, clickX[i], clickY[i], clickX[i + 1], clickY[i + 1]);
			}

		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	@Override
	public void reset() {
		try {
			enabled = false;
			pointCount = 0;
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	// Decodes the XOR-encoded message strings.
	static {
		String[] encoded = { "\td\u000fE7)j\u0012Ccy", "\u0017j[]x0k\u000f^7-j[Hy=%\u000fEryu\u001aY\u007fw", "\rm\u001e\rg6l\u0015Ydyj\u001d\rvyu\u001aY\u007fyh\u000e^cyc\u0014A{6r[Hv:m[Bc1`\t\rv-%\u0017Hv*q[\u0018'yd\u000bLe-%\u001aAx7b[U9", "\td\u000fE" };
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] ac = encoded[i].toCharArray();
			for (int k = 0; k < ac.length; k++) {
				int key;
				switch (k % 5) {
					case 0:
						key = 89;
						break;
					case 1:
						key = 5;
						break;
					case 2:
						key = 123;
						break;
					case 3:
						key = 45;
						break;
					default:
						key = 23;
						break;
				}
				ac[k] = (char) (ac[k] ^ key);
			}
			decoded[i] = new String(ac).intern();
		}
		STRINGS = decoded;
	}
}
