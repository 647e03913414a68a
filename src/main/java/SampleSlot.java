/**
 * Accumulates a weight and count for a row of a SampleGrid; column stays 0 unless set.
 */
public class SampleSlot {

	public double weight;
	public int count;
	public int row;
	public int column;
	final SampleGrid owner;

	public SampleSlot(SampleGrid owner, 
			int row) {
		this.owner = owner;
		this.weight = 0.0;
		this.count = 0;
		this.row = row;
	}

}
