/** The owner of SampleBin; holds the guard counter that SampleBin reads (a plain static, 0 by default). */
public class BinGrid {
    /**
     * Static, so one value is shared by every SampleBin.
     */
    public static int counter;
}
