/** The parameters of the synthetic 2-D line (SimulationParamsPanel): its station tables, its gathers and the station height. */
public class SimulationParams {
    /** The shots and the receivers of the line. */
    public DataTable points = new ArrayRecordBuffer();
    public DataTable profile = new ArrayRecordBuffer();
    /** The gathers made from them. */
    public DataSheet data = new DataSheet();
    /**
     * mode and the four numbers below are overwritten by SimulationParamsPanel.onHide from its
     * fields.
     */
    public HeightMode mode = HeightMode.FixedElevation;
    public double height;
    public double depth;
    public double depthLimit;
    public double elevation;
}
