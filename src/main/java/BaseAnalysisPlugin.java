import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComponent;

/**
 * A processing step of a flow (PipelineRunner). The first step is a source: isConfigured() finds its input,
 * hasNext() reads the next chunk of traces and next() hands it on. Each later step is fed the chunk (process)
 * and hands on its result (getData(0)). Listeners are told (plugin, what) when its settings change.
 */
public abstract class BaseAnalysisPlugin extends ChangeNotifier {
    // set by each subclass's constructor
    protected String title;
    protected String category;
    protected String description;
    protected boolean hasSettings;
    protected boolean singleton;
    protected boolean autoEnabled;
    /**
     * Marks a source step. AppSettings never offers these to the user.
     */
    protected boolean inputSource;

    // run state
    protected boolean valid = true;
    protected String errorMessage;
    protected ExecutionContext context;
    /** Facts about the chunk a source has just read (e.g. its file), shown in the status. */
    protected LinkedHashMap<String, String> metadata = new LinkedHashMap<String, String>();

    /** The name shown in menus and lists. */
    public abstract String getTitle();

    /** The settings panel (built once), or null. */
    public abstract JComponent createPanel() throws Exception;

    /** Works on one chunk of traces; sets valid and errorMessage when it fails. */
    protected abstract void process(DataSheet data) throws Exception;

    /** The result of the last chunk (index 0), or null. */
    public abstract DataSheet getData(int index) throws Exception;

    /** Stores the values of the settings panel. */
    public void refresh() {
        // a plugin without settings has nothing to store
    }

    public boolean hasPanel() {
        try {
            // Building the panel is the test. An exception counts as having no panel.
            return createPanel() != null;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return false;
        }
    }

    public boolean isReady() {
        return true;
    }

    /** Clears the state of a previous run. */
    public void reset() {
        // Metadata from the last chunk is kept.
        valid = true;
        errorMessage = null;
    }

    /** A source finds its input here; any other step is no source. */
    public boolean isConfigured() {
        return false;
    }

    /** A source reads its next chunk here (false at the end); any other step has none. */
    public boolean hasNext() {
        return false;
    }

    /** The chunk that hasNext() has read; for a step that is no source, its result. */
    public DataSheet next() {
        try {
            // A failure is logged and gives null.
            return getData(0);
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    /** Percent of its input that a source has read. */
    public double getProgress() {
        return 0;
    }

    /** The title, then the facts about the current chunk. */
    public String getStatus() {
        try {
            // For example "Title, file: x, traces: 10". LinkedHashMap keeps the facts in insertion
            // order.
            StringBuilder text = new StringBuilder(getTitle());
            for (Map.Entry<String, String> entry : metadata.entrySet())
                text.append(", ").append(entry.getKey()).append(": ").append(entry.getValue());
            return text.toString();
        } catch (Exception e) {
            ErrorLogger.log(e);
            return "";
        }
    }

    /** The plugins the Processing menu offers, one new instance each. */
    public static BitArray createPlugins() {
        // Every call builds new instances, so callers never share plugin state. The order is the
        // menu order. If a constructor throws, the later plugins are left out and the shorter list
        // is returned.
        BitArray plugins = new BitArray();
        try {
            plugins.add(new SignalProcessor());
            plugins.add(new PowerFilter());
            plugins.add(new AdaptiveGainPanel());
            plugins.add(new PageSettingsPanel());
            plugins.add(new SmoothingPanel());
            plugins.add(new ChartSettings());
            plugins.add(new SpectrumAlignmentPlugin());
            plugins.add(new SpectrumPanel());
            plugins.add(new DeadWindowPanel());
            plugins.add(new SettingsPanel());
            plugins.add(new PickHistogramSettings());
            plugins.add(new FileScanner());
            plugins.add(new InterferenceSimulation());
            plugins.add(new LocatorOperation());
            plugins.add(new DataFileExporter());
            plugins.add(new TextParamPanel());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return plugins;
    }
}
