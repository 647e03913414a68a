/** Values over the points of a profile (rows) and an axis (column j at start + j * step), drawn as a heat map. */
public class ProfileGrid extends HeatmapGrid {

    public ProfileGrid(int rows, int columns) throws Exception {
        super(new float[rows][columns]);
    }

    public void set(int row, int column, float value) {
        values[row][column] = value;
        dirty = true;
    }

    public void setAxis(double start, double step) {
        setOffset(0, start);
        setScale(1, step);
    }
}
