/** A list of row indexes. */
public class IndexList extends IntBuffer {
    public IndexList(int capacity) {
        super(capacity);
    }
}
