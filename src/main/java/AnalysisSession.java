import java.util.ArrayList;

/**
 * The import wizard's model: what its pages set, handed to the import task. It hears the header-model page: "run"
 * reads the words of the map from the first trace of the first file.
 */
public class AnalysisSession implements ValueListener {
    /** The trace-header map the pages edit (also the header model, kept in a model file). */
    public AppConstants constants = new AppConstants();
    /** The map as the task's "definition" parameter. */
    public ImportOptions definition = new ImportOptions(constants);
    public String projectName = "";
    /** How the source (primary) and receiver (secondary) stations are numbered: ImportTask.BY_POSITION or BY_HEADER. */
    public String primaryOptions = ImportTask.BY_POSITION;
    public String secondaryOptions = ImportTask.BY_POSITION;
    /**
     * Order matters: the header map is read from the first entry only.
     */
    public ArrayList<String> fileList = new ArrayList<String>();
    /** Traces beyond the offset limitValue are left out (limitMode: 0 the offset word, 1 the source-receiver distance). */
    public boolean limitEnabled;
    public float limitValue = 5000;
    public int limitMode;
    /** Only the field records (ffid) selectionStart to selectionEnd. */
    public boolean selectionEnabled;
    public int selectionStart = 1;
    public int selectionEnd = 1000;
    /** Only the traces whose source (first) and receiver (second) station numbers are in the range. */
    public boolean firstRangeEnabled;
    public int firstRangeMin = 1;
    public int firstRangeMax = 100000;
    public boolean secondRangeEnabled;
    public int secondRangeMin = 1;
    public int secondRangeMax = 100000;
    /** The survey: 0 a 3-D grid of bins spacing wide, 1 a 2-D line of stations spacing apart. */
    public int surveyType;
    /**
     * This is the bin width for survey type 0 and the station interval for type 1.
     */
    public double spacing = 25;
    /** The input, compressor and gate settings of the dynamics page; mode is the sample format of the files. */
    public boolean inputEnabled;
    public float sampleRate = 2000;
    public float ratio = 4;
    public boolean limitsLinked;
    public float lowLimit;
    public float highLimit = 20000;
    public boolean compEnabled;
    public float compAttack = 100;
    public float compThreshold = 5000;
    public boolean gateEnabled;
    public float gateTime = 100;
    public float gateRatio = 10;
    public String mode = "";
    /** The gather key chosen on the key page. */
    public StatusText keys = new StatusText();

    /**
     * Field initializers run before this body, so definition is built around constants before
     * initialize is called on it.
     */
    public AnalysisSession() {
        constants.initialize();
    }

    /**
     * Any value other than "run" is ignored. Read failures are logged, not thrown, so the wizard
     * keeps going.
     */
    public void onChange(Object source, Object value) {
        try {
            if ("run".equals(value))
                constants.readValues(fileList.isEmpty() ? null : fileList.get(0));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
