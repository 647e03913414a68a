/** Guard flag read by MarkerLine (plain static, never set). F02 gives this class its role (StatusText's map, getLevel). */
public class Defaults {
    public static int stopCode;
    /** Guards read by CellGrid and SampleSeries. */
    public static int flowFlag;
    public static int usage;
}
