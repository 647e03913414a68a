/** Guard flags that the code reads as plain statics; new code never sets them. */
public class GotoPluginPopup {
    public static int abortFlag;
}
