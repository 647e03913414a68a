/**
 * Plain data holder for a start–end range with index, label, level and count.
 */
public class Record {
    public double start;
    public double end;
    public int index;
    public String label;
    public int level;
    public int count;
}
