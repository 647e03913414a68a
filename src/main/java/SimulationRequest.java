/** An LWRS simulation to run (AppContext2.submit): the profile, the scan parameters and the processing sequence. */
public class SimulationRequest {
    public LineProfile profile;
    public SimulationParameters parameters = new SimulationParameters();
    public BitArray controller;
}
