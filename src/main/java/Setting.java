/**
 * Base option holding a name, mode, ids, values and a DataTable of options; it starts disabled,
 * active and in mode zero, reset does nothing, and canApply accepts every position.
 */
public class Setting {
    protected String name;
    protected boolean enabled;
    protected int mode;
    protected long[] ids;
    public int[] values;
    protected boolean active;

    protected DataTable options;


    public Setting() {
        boolean toggle = Setting.debugMode;
        enabled = false; //Not enabled

        // When ErrorLogger.debugFlag is set, the shared debugMode becomes the opposite of its
        // value read on entry, so each such construction flips it.
        if (ErrorLogger.debugFlag) debugMode = !toggle;
        mode = 0;
        active = true; //Active by default
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {

        return name;
    }

    public boolean isEnabled() {

        return enabled;
    }

    public int getMode() {

        return mode;
    }

    public DataTable getOptions() {

        return options;
    }

    /**
     * Returns the held array itself, so changes made by callers affect this setting.
     */
    public long[] getIds() {

        return ids;
    }

    protected void reset() throws Exception {

    }

    public boolean canApply(int x, int y, int board) throws Exception {

        return true; //A base setting can always be applied
    }

    /**
     * Shared by every Setting, and read by Item's constructor.
     */
    public static boolean debugMode;
}
