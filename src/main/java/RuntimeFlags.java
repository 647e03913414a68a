/** Guard flags that the code reads as plain statics (0 or false by default). */
public class RuntimeFlags {
    /**
     * All start false or 0 until assigned.
     */
    public static boolean active;
    public static boolean halt;
    public static int state;
    public static boolean stopLoops;
    public static boolean toggled;
}
