/**
 * Pairs an integer index with a no-data marker that defaults to -9999.0.
 */
public class IndexedValue {

	public int index;
	public double noDataValue = -9999.0;
}
