/** Guard flags that the code reads as plain statics; new code never sets them. */
public class ControlState {
    public static int value;
}
