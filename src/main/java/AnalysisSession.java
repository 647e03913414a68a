// Compile-only until F02: the SEG-Y import wizard (cluster F02) fills this class in; the start dialog does not offer it yet.
import java.util.ArrayList;

/** The import wizard's model: what its pages set, handed to the import task. */
public class AnalysisSession {
    public ImportOptions definition = new ImportOptions();
    public String projectName;
    public String primaryOptions;
    public String secondaryOptions;
    public ArrayList<String> fileList = new ArrayList<String>();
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
}
