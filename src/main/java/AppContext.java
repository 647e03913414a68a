import java.util.HashMap;
import java.util.prefs.Preferences;

import javax.swing.JFrame;

/** The program shell: its main frame and the program-wide settings. */
public class AppContext {
    /** The user modes (OptionsMenu): full, standard and basic. */
    public static final int PRIMARY_MODE = 0;
    public static final int SECONDARY_MODE = 1;
    public static final int TERTIARY_MODE = 2;
    public static int threadCount = 1;
    public static boolean importStarted;
    protected static AppContext instance;
    /** Guard read by SampleBin (plain static, never set). */
    public static int variant;
    protected JFrame frame;
    protected ViewController viewController;
    protected int mode = PRIMARY_MODE;
    /** The start's parameters (the chosen project's "projectName", "readOnly"). */
    public HashMap parameters = new HashMap();
    /** The sort that update() runs next (ToolbarMenu), or null. */
    protected ExternalSorter sorter;

    /**
     * Made lazily, once; synchronized so two threads cannot each make an instance.
     */
    public static synchronized AppContext getInstance() {
        if (instance == null)
            instance = new AppContext();
        return instance;
    }

    /** Logs uncaught exceptions; reads the start-up mode that OptionsMenu stored when it is remembered. */
    public void initialize() {
        try {
            // Any thread without a handler of its own logs its uncaught exceptions here.
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                public void uncaughtException(Thread t, Throwable e) {
                    ErrorLogger.log(e);
                }
            });
            Preferences prefs = Preferences.userRoot();
            // rememberMode defaults to true. When it is off, the program always starts in
            // PRIMARY_MODE, whatever startMode holds.
            mode = prefs.getBoolean("rememberMode", true) ? prefs.getInt("startMode", PRIMARY_MODE) : PRIMARY_MODE;
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public int getMode() {
        return mode;
    }

    /** The full mode (PRIMARY_MODE) offers the advanced items, such as the two-key sort. */
    public boolean isAdvancedMode() {
        return mode == PRIMARY_MODE;
    }

    /** The basic user mode (TERTIARY_MODE). */
    public boolean isBasicMode() {
        return mode == TERTIARY_MODE;
    }

    /** Opens widgets in the main window (set by ProjectWindow). */
    public ViewController getViewController() {
        return viewController;
    }

    /** Makes the frame the program's main window and shows it. */
    public void registerFrame(JFrame frame) {
        this.frame = frame;
        frame.setVisible(true);
    }

    /** The main window, or null before it is shown. */
    public JFrame getFrame() {
        return frame;
    }

    /** The project database type that TypeNames opens: a preference, "h2" by default. */
    public String getWriterType() {
        // Only a Boolean TRUE counts; the string "true" does not make the store read-only.
        if (Boolean.TRUE.equals(parameters.get("readOnly")))
            return "h2-readonly";
        return UserPreferences.getString("database.type", "h2");
    }

    /** The folder that holds the projects: the folder last chosen in a file dialog. */
    public static String getLastDirectory() {
        return UserPreferences.getString(FileChooser.LAST_FOLDER, System.getProperty("user.home"));
    }

    public void setSorter(ExternalSorter sorter) {
        this.sorter = sorter;
    }

    /**
     * Runs the sort that setSorter gave (behind a progress dialog); the store of a one-key sort then serves
     * AppContext2.loadSheet. Then refreshes the project.
     */
    public void update() {
        try {
            ExternalSorter task = sorter;
            // Cleared before running so a sort runs only once, even when it fails or throws.
            sorter = null;
            if (task != null) {
                TaskManager manager = new TaskManager();
                manager.addTask(task);
                new TaskRunner(manager);
                // Only a completed one-key sort (mode 1) replaces the store; a failed or cancelled
                // sort leaves the previous pageCache.
                if (!task.failed && !task.cancelled && task.mode == 1)
                    AppContext2.getInstance().pageCache = new PageCache(task.tempDir);
            }
            // Runs with or without a sort, so listeners always hear the update.
            AppContext2.getInstance().refresh();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Reloads the trace-header table from its CSV file (TraceTableLoader), behind a progress dialog. */
    public void reset() {
        try {
            TaskManager manager = new TaskManager();
            manager.addTask(new TraceTableLoader());
            new TaskRunner(manager);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Keeps the simulation settings in the preferences. */
    public void applySettings(SimulationSettings settings) {
        try {
            UserPreferences.putDouble("simulation.range", settings.range);
            UserPreferences.putDouble("simulation.step", settings.step);
            UserPreferences.putDouble("simulation.start", settings.start);
            UserPreferences.putDouble("simulation.end", settings.end);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Writes the trace-header table back and ends the program. */
    public void exit() {
        try {
            FileTable table = AppContext2.getInstance().getDataTable();
            // A failure while closing is logged, and the program still exits.
            if (table != null)
                table.close(null);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        System.exit(0);
    }

    /** The measured points of the layered model (the project table "measurements": x, y, elevation, depthK, velocityK). */
    public DataTable getMeasurements() {
        return AppContext2.getInstance().getTable("measurements");
    }

    /** The reference markers of the layered model (the project table "markers", columns as the measurements). */
    public DataTable getReferenceMarkers() {
        return AppContext2.getInstance().getTable("markers");
    }

    /** The project's layers (the named surface grids). */
    public LayerList getLayerList() {
        return new LayerList();
    }

    /** The folders of the project's statics, AVO and velocity jobs (made when missing). */
    public static String getStaticsFolder() {
        return getJobFolder("statics");
    }

    public static String getAvoFolder() {
        return getJobFolder("avo");
    }

    public static String getVelocityFolder() {
        return getJobFolder("velocity");
    }

    protected static String getJobFolder(String name) {
        // The folder is made on every call.
        String folder = FileUtil.combine(AppContext2.getInstance().getProjectDir(), name);
        FileUtil.createDirectories(folder);
        return folder;
    }
}
