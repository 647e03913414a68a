/** Universal kriging: the drift is a plane in x and y; the variogram's nugget, range and sill are set by setParameters. */
public class UniversalKriging extends CurveModel {
    /** The range in grid cells (0 = the range given to compute). */
    protected double rangeCells = 0.0;

    public void setParameters(double nugget, double rangeCells, double sill) {
        this.nugget = nugget;
        this.rangeCells = rangeCells;
        this.sill = sill;
    }

    public void compute(double range, double cellSize) {
        driftTerms = 3;
        compute(rangeCells > 0.0 ? rangeCells * cellSize : range, cellSize, true);
    }
}
