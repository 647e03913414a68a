/** One entry of the trace-header map: a header word at a byte offset of the 240-byte trace header. */
public class Property {
    public String section;
    public String name;
    /** The type of the word in the file, and of the column it fills. */
    public ValueType type;
    public ValueType tableType;
    /** The byte offset in the trace header (0-based). */
    public int number;
    public boolean enabled = true;
    /** Values read are multiplied by it. */
    public double factor = 1;
    /** The word's value in the first trace of the file last read (AppConstants.readValues). */
    public double value;
}
