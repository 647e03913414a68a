/** A point of a velocity function (InterpolationTableModel): time x (ms), velocity y and the interval velocity root. */
public class DataPoint {
    final InterpolationTableModel owner;
    public double x;
    public double y;
    public double root = -9999;

    public DataPoint(InterpolationTableModel owner) {
        this.owner = owner;
    }
}
