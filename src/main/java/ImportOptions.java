/** Settings handed to the import task as a parameter string: plain text, or a header map taken when applied. */
public class ImportOptions {
    protected String text = "";
    protected AppConstants map;

    public ImportOptions(String text) {
        this.text = text;
    }

    public ImportOptions(AppConstants map) {
        this.map = map;
    }

    /** Takes the map's words as they are now. */
    public void apply() {
        if (map != null)
            text = map.toParameterString();
    }

    public String toParameterString() {
        return text;
    }
}
