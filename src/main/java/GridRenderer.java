/*
 * Layer renderer that draws horizontal grid lines across a Viewport, with optional value labels at
 * the left or right edge, and optional vertical grid lines. It draws only on pass 0 of a
 * LineRenderer. Pixel positions come from the viewport's scale and offset, and line spacing comes
 * from NiceScale aiming at about ten steps, not from spacingX or spacingY. The data-series
 * callbacks do nothing, and the layer reports itself invisible with order 0 for every index.
 */
import java.awt.Color;
import java.awt.Graphics2D;

public class GridRenderer implements LayerRenderer {
	public boolean showRulerX;
	public boolean showRulerY;
	public double spacingX;
	public double spacingY;
	public Color gridColor;
	public Color labelColor;
	public boolean showLeftLabels;
	public boolean showRightLabels;

	public GridRenderer() {
		this.showRulerX = true;
		this.showRulerY = false;
		this.spacingX = 50;
		this.spacingY = 100;
		this.gridColor = Color.LIGHT_GRAY;
		this.labelColor = Color.BLACK;
		this.showLeftLabels = false;
		this.showRightLabels = false;
	}

	@Override
	public void render(LineRenderer ctx, int pw) {
		int gateFlag = RenderState.checkFlag;
		try {
			// Any pass other than 0 returns before the graphics state is changed.
			if (ctx.pass != 0)
				return;

			Document doc = ctx.owner;
			Viewport vp = ctx.projection;
			Graphics2D g = ctx.graphics;

			g.setStroke(Strokes.DEFAULT);

			double scaleX = vp.getScaleX();
			double offsetX = vp.getOffsetX();
			double scaleY = vp.getScaleY();
			double offsetY = vp.getOffsetY();

			g.setFont(FontStyles.LABEL);
			int fontHeight = g.getFontMetrics().getHeight();

			if (this.showRulerX) {
				g.setColor(this.gridColor);

				double range = vp.getRangeY();
				double step = NiceScale.niceStep(range, 10);
				// Starts one step below the truncated multiple of step; for example, minY 23 with
				// step 10 gives (2-1)*10 = 10, so the first line falls at or below the visible
				// bottom.
				double val = ((int) (vp.getMinY() / step) - 1) * step;

				while (val < vp.getMaxY()) {
					// Each data value maps to a pixel row as val*scaleY+offsetY.
					int y = (int) (val * scaleY + offsetY);
					String txt = TextValidator.formatValue(val, range, true);

					try {
						g.setColor(this.gridColor);
						g.drawLine(0, y, vp.getWidth(), y);
						if (this.showLeftLabels) {
							g.setColor(this.labelColor);
							g.drawString(txt, 3, y + 4);
						}
					} catch (Exception e) {
						throw e;
					}

					try {
						if (this.showRightLabels) {
							g.setColor(this.labelColor);
							// Right labels are right-aligned, ending 3 px inside the viewport
							// width.
							g.drawString(txt,
									vp.getWidth()
											- g.getFontMetrics().stringWidth(txt)
											- 3, y + 4);
						}
					} catch (Exception e) {
						throw e;
					}

					val += step;
					if (gateFlag != 0)
						break;
				}
			}

			if (this.showRulerY) {
				g.setColor(this.labelColor);

				double range = vp.getRangeX();
				double step = NiceScale.niceStep(range, 10);
				double val = ((int) (vp.getMinX() / step) - 1) * step;

				while (val < vp.getMaxX()) {
					int x = (int) (val * scaleX + offsetX);
					g.setColor(this.gridColor);
					g.drawLine(x, 0, x, vp.getHeight());
					val += step;
					if (gateFlag != 0)
						return;
				}
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	@Override
	public void writeEmpty(DataSeries ds, int cycle) {
	}

	@Override
	public void writeData(DataSeries ds, DataSeries prev, int cycle) {
	}

	@Override
	public boolean isVisible(int index) {
		return false;
	}

	@Override
	public int getOrder(int index) {
		return 0;
	}
}
