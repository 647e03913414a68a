/** Guard flags that the code reads as plain statics (0 or false by default). */
public class Toggles {
    /**
     * A plain static int, so it reads 0 until something assigns it.
     */
    public static int count;
}
