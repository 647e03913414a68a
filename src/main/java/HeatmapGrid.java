/*
 * Draws a 2-D float grid as colored cells in a plot layer. The constructor copies the input and
 * caches its minimum and maximum. render maps each cell through the cell scale and offset, then
 * through the plotter's viewport, to a pixel rectangle colored by the owning document. writeEmpty
 * reports the value range, and writeData reports the grid's outer extent in data units.
 */
import java.awt.Graphics2D;

public class HeatmapGrid implements LayerRenderer {
    
    public HeatmapGrid(float[][]inputData) throws Exception {
        boolean enabled = Feature.enabled;
        // Starting from opposite extremes lets the first value replace both; values 3 and -1 give
        // max 3 and min -1.
        maxValue = -Float.MAX_VALUE;
        minValue = Float.MAX_VALUE;
        dirty = true;
        offsetX = 0.0;
        offsetY = 0.0;
        scaleX = 1.0;
        scaleY = 1.0;
        visible = true;
        try {
            rows = inputData.length;
            // Column count comes from the first row alone. An empty outer array throws here, and
            // the exception is logged and rethrown.
            cols = inputData[0].length;

            values = new float[rows][cols];

            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < cols; j++) {
                    values[i][j] = inputData[i][j];
                    maxValue = Math.max(maxValue, values[i][j]);
                    minValue = Math.min(minValue, values[i][j]);
                    if (enabled)
                        break;
                }
                if (enabled)
                    break;
            }

            dirty = false;
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            throw ex;
        }
    }

    public void setScale(double sx, double sy) {
        scaleX = sx;
        scaleY = sy;
    }

    public void setOffset(double dx, double dy) {
        offsetX = dx;
        offsetY = dy;
    }

    @Override
    public boolean isVisible(int seriesIndex) {
        return visible;
    }

    @Override
    public int getOrder(int seriesIndex) {
        return 0;
    }

    @Override
    public void render(LineRenderer plotter,int seriesIndex) {
        boolean enabled = Feature.enabled;
        try {
            if (plotter.pass != 0)
                return;
            if (values == null)
                return;

            Document doc = plotter.owner;
            Viewport view = plotter.projection;
            Graphics2D g = plotter.graphics;
            double toPixelsX = view.getScaleX();
            double baseX = view.getOffsetX();
            double toPixelsY = view.getScaleY();
            double baseY = view.getOffsetY();
            // Width is cell scale times viewport scale, rounded and padded by one: scaleX 1 at 10
            // px per unit gives 11.
            int pxW = 1 + (int) (0.5 + scaleX * toPixelsX);
            // abs keeps the height positive when the y axis is flipped: a product of -10 gives 9 +
            // 2 = 11.
            int pxH = 2 + (int)  Math.abs(0.5 + scaleY * toPixelsY);

            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < cols; j++) {
                    // Rows advance along x and columns along y. gridX is the left edge of the cell
                    // centered at offsetX + i*scaleX, and gridY is the upper edge of the cell
                    // centered at offsetY + j*scaleY.
                    double gridX = offsetX - 0.5*scaleX + i * scaleX;
                    double gridY = offsetY + 0.5*scaleY + j * scaleY;
                    int px = (int)(baseX + toPixelsX * gridX);
                    // Taking the smaller pixel y of the two projected edges gives the rectangle's
                    // top for either sign of the viewport scale.
                    int py = (int) Math.min(baseY + toPixelsY * gridY, baseY + toPixelsY * (gridY - scaleY));
                    try {
                        // Values outside the document's range are not painted.
                        if (doc.inRange(values[i][j])) {
                            g.setColor(doc.colorOf(values[i][j]));
                            g.fillRect(px, py, pxW, pxH);
                        }
                    } catch (Exception ex) {
                        throw ex;
                    }
                    if (enabled)
                        break;
                }
                if (enabled)
                    break;
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    @Override
    public void writeEmpty(DataSeries outputValues,int seriesIndex) {
        boolean enabled = Feature.enabled;
        try {
            // The cached range is reused unless dirty is set. Max is always appended before min.
            if (dirty) {
                maxValue = -Float.MAX_VALUE;
                minValue = Float.MAX_VALUE;
                for (int i = 0; i < rows; i++) {
                    for (int j = 0; j < cols; j++) {
                        maxValue = Math.max(maxValue, values[i][j]);
                        minValue = Math.min(minValue, values[i][j]);
                        if (enabled)
                            break;
                    }
                    if (enabled)
                        break;
                }
                dirty = false;
            }
            outputValues.add(maxValue);
            outputValues.add(minValue);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    @Override
    public void writeData(DataSeries outputX,DataSeries outputY,int seriesIndex) {
        try {
            if (values == null)
                return;

            // The extent covers whole cells. With offsetX 0, scaleX 2 and 3 rows, it spans -1 to
            // 5.
            outputX.add(offsetX - 0.5*scaleX);
            outputX.add(offsetX + 0.5*scaleX + (rows - 1) * scaleX);
            outputY.add(offsetY - 0.5*scaleY);
            outputY.add(offsetY + 0.5*scaleY + (cols - 1) * scaleY);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    protected float[][] values;

    protected float maxValue;
    protected float minValue;
    protected boolean dirty;
    protected int rows;
    protected int cols;
    protected double offsetX;
    protected double offsetY;
    protected double scaleX;
    protected double scaleY;

    public boolean visible;
}
