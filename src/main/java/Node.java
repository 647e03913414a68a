/**
 * Pairs an index with a LayerRenderer owner; a new instance has no owner and index -9999.
 */
public class Node {
    public int index;
    public LayerRenderer owner;

    public Node() {
        this.owner = null;
        this.index = -9999;
    }
}
