/*
 * A plot renderer asks this layer for its x/y extent (writeData) and its value range (writeEmpty),
 * then calls render to draw onto the renderer's graphics. The layer's fields select the table
 * columns and the look of the points. findMarker hit-tests in world units against the same x and y
 * columns.
 */
import java.awt.Color;
import java.awt.Graphics2D;

/** A point (and line) layer over a DataTable: x and y columns place the points; an optional value column colours them on the plot's colour scale. */
public class ChartLayer implements LayerRenderer {
    public MarkerStyle markerStyle = MarkerStyle.FilledOval;
    public int markerSize = 7;
    public Color color = Color.BLUE;
    public boolean visible = true;
    public boolean lineVisible = false;
    public boolean markersVisible = true;
    public boolean legendVisible = true;
    public boolean selectable = false;

    /**
     * Stays null until setData is called; render, writeData and writeEmpty then do nothing.
     */
    protected DataTable data;
    protected String xColumn = "x";
    protected String yColumn = "y";
    /**
     * When null, markers get the layer's own colour instead of a colour from the scale.
     */
    protected String valueColumn;
    protected String xTitle;
    protected String yTitle;

    public void setData(DataTable data) {
        this.data = data;
    }

    public void setXColumn(String name) {
        xColumn = name;
    }

    public void setYColumn(String name) {
        yColumn = name;
    }

    public void setValueColumn(String name) {
        valueColumn = name;
    }

    public void setXTitle(String title) {
        xTitle = title;
    }

    public void setYTitle(String title) {
        yTitle = title;
    }

    /** The legend text: the table's name. */
    public String getTitle() {
        try {
            String name = data == null ? null : data.getName();
            return name == null ? "" : name;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return "";
        }
    }

    /** The row of the point nearest to the world point (x,y), or -1 without points. */
    public int findMarker(double x, double y) {
        int best = -1;
        try {
            int xc = data.getColumnIndex(xColumn);
            int yc = data.getColumnIndex(yColumn);
            // Compares squared distances, so no square root is needed; a tie keeps the earlier
            // row.
            double bestDistance = Double.MAX_VALUE;
            for (int row = 0; row < data.getRowCount(); row++) {
                // Rows missing either coordinate cannot be hit.
                if (data.isMissing(row, xc) || data.isMissing(row, yc))
                    continue;
                double dx = data.getDouble(row, xc) - x;
                double dy = data.getDouble(row, yc) - y;
                if (dx * dx + dy * dy < bestDistance) {
                    bestDistance = dx * dx + dy * dy;
                    best = row;
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return best;
    }

    @Override
    public boolean isVisible(int tag) {
        return false;
    }

    @Override
    public int getOrder(int tag) {
        return 0;
    }

    @Override
    public void render(LineRenderer renderer, int tag) {
        try {
            // Draws only in the renderer's first pass, so a multi-pass renderer does not draw the
            // points twice.
            if (!visible || renderer.pass != 0 || data == null)
                return;
            int xc = data.getColumnIndex(xColumn);
            int yc = data.getColumnIndex(yColumn);
            int vc = valueColumn == null ? -1 : data.getColumnIndex(valueColumn);
            if (xc < 0 || yc < 0)
                return;
            Viewport p = renderer.projection;
            Graphics2D g = renderer.graphics;
            g.setStroke(Strokes.PLOT_LINE);
            boolean hasLast = false;
            int lastX = 0;
            int lastY = 0;
            for (int row = 0; row < data.getRowCount(); row++) {
                if (data.isMissing(row, xc) || data.isMissing(row, yc)) {
                    // A row with a missing coordinate breaks the line, so no segment bridges the
                    // gap.
                    hasLast = false;
                    continue;
                }
                // World to pixel: world x 2 with scale 50 and offset 10 lands at pixel 110.
                int x = (int) (data.getDouble(row, xc) * p.getScaleX() + p.getOffsetX());
                int y = (int) (data.getDouble(row, yc) * p.getScaleY() + p.getOffsetY());
                if (lineVisible && hasLast) {
                    g.setColor(color);
                    g.drawLine(lastX, lastY, x, y);
                }
                if (markersVisible) {
                    float value = vc < 0 ? Float.NaN : data.getFloat(row, vc);
                    // Uses the owner's colour scale when it covers the value, otherwise the
                    // layer's colour.
                    g.setColor(renderer.owner.inRange(value) ? renderer.owner.colorOf(value) : color);
                    markerStyle.draw(g, x, y, markerSize);
                }
                hasLast = true;
                lastX = x;
                lastY = y;
            }
            // After the loop the titles are drawn in black: the x title right-aligned at the
            // bottom edge, the y title at the top left.
            g.setColor(Color.BLACK);
            g.setFont(FontStyles.LABEL);
            if (xTitle != null)
                g.drawString(xTitle, p.getWidth() - g.getFontMetrics().stringWidth(xTitle) - 4, p.getHeight() - 4);
            if (yTitle != null)
                g.drawString(yTitle, 4, 12);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** The extent of the x and y columns. */
    @Override
    public void writeData(DataSeries x, DataSeries y, int tag) {
        try {
            if (data == null)
                return;
            int xc = data.getColumnIndex(xColumn);
            int yc = data.getColumnIndex(yColumn);
            // When either column is absent, nothing is added to the extent.
            for (int row = 0; xc >= 0 && yc >= 0 && row < data.getRowCount(); row++) {
                x.add(data.getDouble(row, xc));
                y.add(data.getDouble(row, yc));
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** The range of the value column, for the colour scale. */
    @Override
    public void writeEmpty(DataSeries values, int tag) {
        try {
            // With no table or no value column, nothing is added to the range.
            int vc = data == null || valueColumn == null ? -1 : data.getColumnIndex(valueColumn);
            for (int row = 0; vc >= 0 && row < data.getRowCount(); row++)
                values.add(data.getDouble(row, vc));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
