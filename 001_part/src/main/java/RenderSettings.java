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
	public double x;
	public double y;
	public double z;
	public double value;
	public static boolean active = false;
}
