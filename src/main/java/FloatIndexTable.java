/**
 * Stores int keys with float values in parallel arrays that grow on add, and finds keys by linear
 * scan, leaving the match in lastValue.
 */
public class FloatIndexTable {

	public FloatIndexTable(int id) {
		this.id = id;
	} 
	////////////////////////////////////////////////////////////////// 
	//attributes

	public int id;
	public int capacity = 0;
	public int[] keys;
	public float[] values;
	public int size = 0;
	public float lastValue;

	/**
	 * Drops all entries and sizes both arrays to the current capacity.
	 */
	public void allocate() {
		size = 0;
		keys = new int[capacity];
		values = new float[capacity];

	}

	/**
	 * With repeated keys the first one wins; on a miss lastValue is left unchanged.
	 */
	public boolean find(int item) {
		boolean stop = RuleBase.halt;
		for(int i = 0; i < size; i++) {
			if(item == keys[i]) {
				lastValue = values[i];
				return true;
			}
			if(stop) break;
		}

		return false;
	}

	public void add(int i,float f){
		try {
			if(size >= capacity) {
				// Capacity grows from 0 to 16, then 48, then 112.
				capacity = 2 * capacity + 16;
				keys = java.util.Arrays.copyOf(keys == null ? new int[0] : keys, capacity);
				values = java.util.Arrays.copyOf(values == null ? new float[0] : values, capacity);
			}
			keys[size] = i;
			values[size] = f;
			size++;

		}catch(Exception e) {
			ErrorLogger.log(e);
		}

	}
}
