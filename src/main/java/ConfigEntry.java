/**
 * Export setting with a label, index and value type, bound to its ExportDialog.
 */
public class ConfigEntry {

    public String label;
    public int index;
    public ValueType valueType;
    final ExportDialog owner;

    protected ConfigEntry(ExportDialog dialog) {
        owner = dialog;
    }
}
