import java.util.ArrayList;

/** The global user settings: processing mode, update switches and keyboard shortcuts; listeners hear each change. */
public class SettingsStore {
    protected static SettingsStore instance;
    /** Views follow changes of these settings. */
    public boolean updatesEnabled = true;
    /** A changed processing setting runs its step again. */
    public boolean autoUpdate = false;
    protected ProcessingMode processingMode = ProcessingMode.values()[0];
    protected ChangeNotifier notifier = new ChangeNotifier();
    protected ArrayList<KeyBinding> keyBindings = new ArrayList<KeyBinding>();
    protected Defaults model = new Defaults();

    public static synchronized SettingsStore getInstance() {
        if (instance == null)
            instance = new SettingsStore();
        return instance;
    }

    /** The user's defaults (the gather-key levels offered). */
    public Defaults getModel() {
        return model;
    }

    public ChangeNotifier getNotifier() {
        return notifier;
    }

    public ProcessingMode getProcessingMode() {
        return processingMode;
    }

    public void setProcessingMode(ProcessingMode mode) {
        try {
            processingMode = mode;
            notifier.fireChange(this, mode);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Sets the switch of that name (updatesEnabled, autoUpdate). */
    public void setOption(String name, boolean value) {
        try {
            getClass().getField(name).setBoolean(this, value);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
