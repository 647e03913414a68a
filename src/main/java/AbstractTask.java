import java.util.HashMap;

/** A job that a TaskManager queues and a TaskRunner runs: initialize once, then execute with a progress monitor. */
public abstract class AbstractTask {
    // set by each subclass's constructor
    protected boolean showProgress;
    protected String title;
    protected boolean modal;
    protected int flags;

    // run state
    protected boolean active;
    protected boolean cancelled;
    protected boolean failed;
    protected String errorMessage;
    protected double progress;

    /** Named inputs of the task (paths, names, options, file lists). */
    protected HashMap<String, Object> params = new HashMap<String, Object>();

    public static boolean stateFlag;
    public static boolean controlFlag;

    /** Clears the state of a previous run. */
    protected void initialize() {
        cancelled = false;
        failed = false;
        errorMessage = null;
        progress = 0;
    }

    /** Does the work; false when it failed (errorMessage tells why). */
    public abstract boolean execute(ProgressMonitor monitor);

    public String getString(String key, String def) {
        try {
            Object value = params.get(key);
            return value == null ? def : value.toString();
        } catch (Exception e) {
            ErrorLogger.log(e);
            return def;
        }
    }

    public boolean getBoolean(String key, boolean def) {
        try {
            Object value = params.get(key);
            if (value instanceof Boolean)
                return ((Boolean) value).booleanValue();
            return value == null ? def : Boolean.parseBoolean(value.toString());
        } catch (Exception e) {
            ErrorLogger.log(e);
            return def;
        }
    }
}
