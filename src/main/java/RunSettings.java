/** Guard flags that the code reads as plain statics (0 or false by default). */
public class RunSettings {
    /**
     * Java initialises it to 0.
     */
    public static int flag;
}
