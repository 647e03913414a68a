/** An item that ItemSelectionListener is told about when it is selected. */
public class SelectableItem {
}
