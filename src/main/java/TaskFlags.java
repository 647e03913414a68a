/** Guard flags that the code reads as plain statics; new code never sets them. */
public class TaskFlags {
    public static int flag;
    public static int state;
}
