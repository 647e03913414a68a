/** The base of Wrapper: an item with an id and a value. */
public class BaseItem {
    protected int id;
    protected Object value;

    public BaseItem(int id, Object value) {
        this.id = id;
        this.value = value;
    }
}
