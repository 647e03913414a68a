/**
 * Holds a current DataSheet per instance and one counter shared by all instances.
 */
public class SharedState {
	public DataSheet current;

	/**
	 * Static and unassigned, so it starts at zero and every instance sees the same value.
	 */
	public static int sharedCounter;
}
