/** Guard flags that the code reads as plain statics; new code never sets them. */
public class FlowState {
    public static int flag;
}
