/** Guard flags that the code reads as plain statics (0 or false by default). */
public class Flags2 {
    /**
     * Both start at 0 and are shared across all code that reads them.
     */
    public static int breakFlag;
    public static int flag;
}
