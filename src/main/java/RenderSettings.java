/**
 * Holds numeric settings tied to the InterferenceSimulation fixed at construction, plus two static
 * flags shared by every instance.
 */
public class RenderSettings {
	
///////////////////////////////////////////////////////////	
//construction 

	protected RenderSettings(InterferenceSimulation simulation) {
		this.simulation = simulation;
	}

	/////////////////////////////////////////////////////////
	//attributes 

	final InterferenceSimulation simulation;
	public int index;
	public double position;
	public double speed;
	public double latency;
	public double offset;
	public static boolean active = false;
	public static boolean verbose = false;
}
