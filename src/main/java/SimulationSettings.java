/** The simulation settings of the Toolbar menu: the offset range and step, and the start and end of the time window. */
public class SimulationSettings {
    public double range;
    public double step;
    public double start;
    public double end;
}
