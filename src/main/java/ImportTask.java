// Compile-only until F02: the SEG-Y import wizard (cluster F02) fills this class in; the start dialog does not offer it yet.
/** Imports SEG-Y files into a new project. */
public class ImportTask extends AbstractTask {
    public AppConstants constants;
    public boolean limitEnabled;
    public float limitValue;
    public int limitMode;
    public boolean selectionEnabled;
    public int selectionStart;
    public int selectionEnd;
    public boolean firstRangeEnabled;
    public int firstRangeMin;
    public int firstRangeMax;
    public boolean secondRangeEnabled;
    public int secondRangeMin;
    public int secondRangeMax;
    public int extraOption;
    public double extraValue;

    public boolean execute(ProgressMonitor monitor) {
        return false;
    }
}
