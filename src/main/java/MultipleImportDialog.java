// Compile-only until F02: the SEG-Y import wizard (cluster F02) fills this class in; the start dialog does not offer it yet.
/** Imports several SEG-Y files, one project each; accepted after OK. */
public class MultipleImportDialog {
    public boolean accepted = false;
    protected DataTable table;
    protected ImportOptions primaryOptions = new ImportOptions();
    protected ImportOptions secondaryOptions = new ImportOptions();
    protected ImportOptions definition = new ImportOptions();
    protected boolean limitEnabled;
    protected float limitValue;

    public DataTable getTable() {
        return table;
    }

    public ImportOptions getPrimaryOptions() {
        return primaryOptions;
    }

    public ImportOptions getSecondaryOptions() {
        return secondaryOptions;
    }

    public String getDefinition() {
        return definition.toParameterString();
    }

    public boolean isLimitEnabled() {
        return limitEnabled;
    }

    public float getLimitValue() {
        return limitValue;
    }
}
