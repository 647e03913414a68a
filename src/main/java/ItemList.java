/*
 * Holds a public, mutable list of Item objects; reset does nothing.
 */
import java.util.ArrayList;

public class ItemList {
    public ArrayList<Item> items = new ArrayList<Item>();

    public void reset() {

    }
}
