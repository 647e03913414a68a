// Compile-only until F02: the SEG-Y import wizard (cluster F02) fills this class in; the start dialog does not offer it yet.
/** A set of import settings, handed to the import task as a parameter string. */
public class ImportOptions {
    protected String text = "";

    /** Takes the values the pages hold. */
    public void apply() {
        text = toParameterString();
    }

    public String toParameterString() {
        return text;
    }
}
