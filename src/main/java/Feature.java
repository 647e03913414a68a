import java.awt.Color;
import java.util.Arrays;

/**
 * A gridded surface over the nodes of a ViewTransform (columns and rows are its grid indices, values[column][row],
 * -9999 where a node has no value): samples are accumulated into their nearest node, smooth() spreads them, valueAt()
 * reads the surface back. It is also a map layer that paints the nodes in the plot's colour scale.
 */
public class Feature implements LayerRenderer {
    /** Guards read by HeatmapGrid and QuadraticFit (plain statics, never set). */
    public static boolean enabled;
    /**
     * Read as a plain static; stays false until something assigns it.
     */
    public static boolean checkFlag;
    public boolean visible = true;
    /** Outlined in black on the map. */
    public boolean highlighted = false;
    protected ViewTransform transform;
    protected int firstColumn;
    protected int lastColumn;
    protected int firstRow;
    protected int lastRow;
    protected float[][] values;
    protected float[][] sums;
    protected float[][] weights;

    /** A surface over the transform's grid bounds (getMinX..getMaxX, getMinY..getMaxY). */
    public Feature(ViewTransform transform) {
        this.transform = transform;
        firstColumn = transform.getMinX();
        lastColumn = transform.getMaxX();
        firstRow = transform.getMinY();
        lastRow = transform.getMaxY();
        initialize();
    }

    /** Empties the surface: no samples, every node without a value. */
    public void initialize() {
        values = new float[getColumnCount()][getRowCount()];
        sums = new float[getColumnCount()][getRowCount()];
        weights = new float[getColumnCount()][getRowCount()];
        for (int c = 0; c < values.length; c++)
            Arrays.fill(values[c], -9999.0f);
    }

    /** Adds a sample to the node nearest (x, y); a weight of 0 or less counts as 1. */
    public void accumulate(double x, double y, float value, float weight) {
        try {
            // transformWorld leaves the nearest node in screenX/screenY, so read them before
            // making any other call on the shared transform.
            transform.transformWorld(x, y);
            int c = transform.screenX - firstColumn;
            int r = transform.screenY - firstRow;
            // Samples that fall outside the grid are dropped without any log entry.
            if (c < 0 || r < 0 || c >= values.length || r >= values[c].length)
                return;
            float w = weight > 0.0f ? weight : 1.0f;
            sums[c][r] += w * value;
            weights[c][r] += w;
            // This keeps a running weighted mean. A sample 2 at weight 1 followed by 5 at weight 2
            // gives sums 12 and weights 3, so the value is 4.
            values[c][r] = sums[c][r] / weights[c][r];
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Each node gets the weighted mean of the samples within radius nodes of it (none: -9999). */
    public void smooth(int radius) {
        try {
            int columns = getColumnCount();
            int rows = getRowCount();
            for (int c = 0; c < columns; c++) {
                for (int r = 0; r < rows; r++) {
                    double sum = 0.0;
                    double weight = 0.0;
                    // The window is clipped at the grid edges, so with radius 1 a corner node
                    // averages only a 2x2 block. Radius 0 keeps each node's own mean.
                    for (int i = Math.max(0, c - radius); i <= Math.min(columns - 1, c + radius); i++) {
                        for (int j = Math.max(0, r - radius); j <= Math.min(rows - 1, r + radius); j++) {
                            // Reading the raw sums and weights, not values, means a repeated
                            // smooth() starts from the samples again instead of compounding.
                            sum += sums[i][j];
                            weight += weights[i][j];
                        }
                    }
                    values[c][r] = weight > 0.0 ? (float) (sum / weight) : -9999.0f;
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** The value of the node nearest (x, y); -9999 outside the grid. */
    public double valueAt(double x, double y) {
        try {
            transform.transformWorld(x, y);
            int c = transform.screenX - firstColumn;
            int r = transform.screenY - firstRow;
            if (c < 0 || r < 0 || c >= values.length || r >= values[c].length)
                return -9999.0;
            return values[c][r];
        } catch (Exception e) {
            ErrorLogger.log(e);
            return -9999.0;
        }
    }

    /** The node values, [column - getFirstColumn()][row - getFirstRow()]. */
    public float[][] getValues() {
        return values;
    }

    public int getColumnCount() {
        // An inverted range gives 0, so the arrays are empty. For example, first 3 and last 5 give
        // 3.
        return lastColumn < firstColumn ? 0 : lastColumn - firstColumn + 1;
    }

    public int getRowCount() {
        return lastRow < firstRow ? 0 : lastRow - firstRow + 1;
    }

    public int getFirstColumn() {
        return firstColumn;
    }

    public int getLastColumn() {
        return lastColumn;
    }

    public int getFirstRow() {
        return firstRow;
    }

    public int getLastRow() {
        return lastRow;
    }

    /** World X of the node (column, row). */
    public double getCellX(int column, int row) {
        // Takes grid indices, not array offsets; render passes c starting at firstColumn. getCellX
        // and getCellY each run screenToWorld again.
        transform.screenToWorld(column, row);
        return transform.lastWorldX;
    }

    public double getCellY(int column, int row) {
        transform.screenToWorld(column, row);
        return transform.lastWorldY;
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
            if (!visible || renderer.pass != 0)
                return;
            Viewport view = renderer.projection;
            // One grid unit in pixels plus 1, so a cell is never 0 wide and neighbours touch. abs
            // keeps the size positive when the scale is negative.
            int w = 1 + (int) Math.abs(transform.getUnitWidth() * view.getScaleX());
            int h = 1 + (int) Math.abs(transform.getUnitHeight() * view.getScaleY());
            for (int c = firstColumn; c <= lastColumn; c++) {
                for (int r = firstRow; r <= lastRow; r++) {
                    float value = values[c - firstColumn][r - firstRow];
                    // Nodes outside the owner's colour range are not painted.
                    if (!renderer.owner.inRange(value))
                        continue;
                    renderer.graphics.setColor(renderer.owner.colorOf(value));
                    // Subtracting half the size centres the rectangle on the node's position.
                    renderer.graphics.fillRect((int) (view.getOffsetX() + view.getScaleX() * getCellX(c, r)) - w / 2,
                            (int) (view.getOffsetY() + view.getScaleY() * getCellY(c, r)) - h / 2, w, h);
                }
            }
            if (!highlighted || getColumnCount() < 1 || getRowCount() < 1)
                return;
            renderer.graphics.setColor(Color.BLACK);
            // Corners go round in order, so each pair i, (i+1)%4 is one edge, and the last edge
            // closes back to the first corner.
            int[][] corners = { { firstColumn, firstRow }, { lastColumn, firstRow }, { lastColumn, lastRow }, { firstColumn, lastRow } };
            for (int i = 0; i < 4; i++) {
                int[] a = corners[i];
                int[] b = corners[(i + 1) % 4];
                renderer.drawLine(getCellX(a[0], a[1]), getCellY(a[0], a[1]), getCellX(b[0], b[1]), getCellY(b[0], b[1]));
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** The world positions of the grid's corner nodes. */
    @Override
    public void writeData(DataSeries x, DataSeries y, int tag) {
        // Adds the four corner positions. A one-node grid adds the same point four times.
        if (getColumnCount() < 1 || getRowCount() < 1)
            return;
        int[] columns = { firstColumn, lastColumn };
        int[] rows = { firstRow, lastRow };
        for (int c : columns) {
            for (int r : rows) {
                x.add(getCellX(c, r));
                y.add(getCellY(c, r));
            }
        }
    }

    /** The range of the node values. */
    @Override
    public void writeEmpty(DataSeries range, int tag) {
        // Nodes without a value are skipped so they don't widen the range. An empty surface adds
        // nothing.
        for (int c = 0; c < values.length; c++)
            for (int r = 0; r < values[c].length; r++)
                if (values[c][r] != -9999.0f)
                    range.add(values[c][r]);
    }
}
