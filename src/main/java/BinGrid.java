/** The owner of SampleBin; holds the guard counter that SampleBin reads (plain static, never set by new code). */
public class BinGrid {
    public static int counter;
}
