/**
 * Int values with rate and offset under a DataModel parent; a new track starts with count 1 and
 * index 0.
 */
public class Track {
    final DataModel parent;
    public int count;
    public int index;
    public int[] values;
    public double rate;
    public double offset;

    protected Track(final DataModel parent) {
        this.parent = parent;
        this.count = 1;
        this.index = 0;
    }
}
