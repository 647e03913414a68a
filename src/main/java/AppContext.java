import javax.swing.JFrame;

/** The program shell: its main frame and the program-wide settings. */
public class AppContext {
    protected static AppContext instance;
    /** Guard read by SampleBin (plain static, never set). */
    public static int variant;
    protected JFrame frame;

    public static synchronized AppContext getInstance() {
        if (instance == null)
            instance = new AppContext();
        return instance;
    }

    public void registerFrame(JFrame frame) {
        this.frame = frame;
    }

    /** The main window, or null before it is shown. */
    public JFrame getFrame() {
        return frame;
    }

    /** The project database type that TypeNames opens: a preference, "h2" by default. */
    public String getWriterType() {
        return Preferences2.getString("database.type", "h2");
    }

    /** The folder that holds the projects: the folder last chosen in a file dialog. */
    public static String getLastDirectory() {
        return Preferences2.getString(FileChooser.LAST_FOLDER, System.getProperty("user.home"));
    }
}
