/** Guard flags that the code reads as plain statics (0 or false by default). */
public class TaskFlags {
    /**
     * Both fields start at zero; any other value must be assigned.
     */
    public static int flag;
    public static int state;
}
