/** An item that SelectionListener2 is told about when it is selected. */
public class SelectableItem {
}
