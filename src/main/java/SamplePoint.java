/**
 * A point with x, y, z coordinates and values, owned by a SampleGrid.
 */
public class SamplePoint {

    public double x;
    public double y;
    public double z;
    public double[] values;
    final SampleGrid owner;

    public SamplePoint(SampleGrid grid) {
        owner = grid;
    }
}
