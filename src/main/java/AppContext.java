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
    protected JFrame frame;
    protected ViewController viewController;
    protected int mode = PRIMARY_MODE;
    /** The start's parameters (the chosen project's "projectName", "readOnly"). */
    public HashMap parameters = new HashMap();

    public static synchronized AppContext getInstance() {
        if (instance == null)
            instance = new AppContext();
        return instance;
    }

    /** Logs uncaught exceptions; reads the start-up mode that OptionsMenu stored when it is remembered. */
    public void initialize() {
        try {
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                public void uncaughtException(Thread t, Throwable e) {
                    ErrorLogger.log(e);
                }
            });
            Preferences prefs = Preferences.userRoot();
            mode = prefs.getBoolean("rememberMode", true) ? prefs.getInt("startMode", PRIMARY_MODE) : PRIMARY_MODE;
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public int getMode() {
        return mode;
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
        if (Boolean.TRUE.equals(parameters.get("readOnly")))
            return "h2-readonly";
        return Preferences2.getString("database.type", "h2");
    }

    /** The folder that holds the projects: the folder last chosen in a file dialog. */
    public static String getLastDirectory() {
        return Preferences2.getString(FileChooser.LAST_FOLDER, System.getProperty("user.home"));
    }
}
