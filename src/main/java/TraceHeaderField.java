/**
 * Describes one trace-header field by index, name, value type, byte offset and trace number; the
 * constructor fills unset defaults (index and traceNumber -1, byteOffset -9999, Int type, decoded
 * default name) and increments AppContext2.flagCount when RuntimeFlags.active is set.
 */
public class TraceHeaderField {
	
	public int index;
	public String name;	
	public ValueType dataType;
	public int byteOffset;
	public int traceNumber;
	
	// Encoded default name; each character is XOR-ed with a repeating five-value key.
	private static final String defaultName;

	static {
		char[] key = {30, 60, 35, 84, 93};
		char[] chars = "iSQ0".toCharArray();
		for (int k = 0; k < chars.length; k++) {
			chars[k] = (char) (chars[k] ^ key[k % key.length]);
		}
		defaultName = new String(chars).intern();
	}

	public TraceHeaderField(){
		boolean lic = RuntimeFlags.active;
		this.name = defaultName;
		this.dataType = ValueType.Int;
		this.index = -1;
		this.traceNumber = -1;
		this.byteOffset = -9999;
		if (lic) {
			AppContext2.flagCount++;
		}
	}

}
