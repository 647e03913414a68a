/** The user's defaults: how many gather-key levels are offered (preference "keys.levels", 1 to 3). */
public class Defaults {
    /** Guard flags of MarkerLine, CellGrid and SampleSeries: plain statics, 0 or false by default. */
    public static int stopCode;
    public static int flowFlag;
    public static int usage;

    public int getLevel() {
        // The stored value, or the fallback 3, is clamped to 1..3: 0 gives 1, 7 gives 3.
        return Math.max(1, Math.min(3, UserPreferences.getInt("keys.levels", 3)));
    }
}
