/**
 * Mutable record of a band's indices, level and value range, with one static flag shared by all.
 */
public class ContourBand {

	public int index;
	public int count;
	public int level;
	public float minValue;
	public float maxValue;
	public static boolean enabled;
	
}
