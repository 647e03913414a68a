/** The user's defaults: how many gather-key levels are offered (preference "keys.levels", 1 to 3). */
public class Defaults {
    /** Guards: read as written, never set by new code (MarkerLine; CellGrid and SampleSeries). */
    public static int stopCode;
    public static int flowFlag;
    public static int usage;

    public int getLevel() {
        return Math.max(1, Math.min(3, UserPreferences.getInt("keys.levels", 3)));
    }
}
