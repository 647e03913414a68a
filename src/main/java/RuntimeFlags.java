/** Guard flags that the code reads as plain statics; new code never sets them. */
public class RuntimeFlags {
    public static boolean active;
    public static boolean halt;
    public static int state;
    public static boolean stopLoops;
    public static boolean toggled;
}
