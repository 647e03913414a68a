/**
 * A regular grid of rows (along y) and cols (along x) whose first node lies at (topDx, topDy) and last at
 * (botDx, botDy). locate(x, y) sets row and col to the nearest node; min/max give a neighbourhood inside the grid.
 */
public class GridBase {
    public double topDx;
    public double botDx;
    public double topDy;
    public double botDy;
    public int rows;
    public int cols;
    public int row;
    public int col;

    public void locate(double x, double y) {
        try {
            col = nearest(x, topDx, botDx, cols);
            row = nearest(y, topDy, botDy, rows);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    protected static int nearest(double value, double first, double last, int count) {
        if (count < 2 || last == first)
            return 0;
        long index = Math.round((value - first) / (last - first) * (count - 1));
        return (int) Math.max(0, Math.min(count - 1, index));
    }

    public int minRow(int i, int radius) {
        return Math.max(i - radius, 0);
    }

    public int maxRow(int i, int radius) {
        return Math.min(i + radius, rows - 1);
    }

    public int minCol(int j, int radius) {
        return Math.max(j - radius, 0);
    }

    public int maxCol(int j, int radius) {
        return Math.min(j + radius, cols - 1);
    }
}
