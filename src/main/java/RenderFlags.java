/** Guard flags that the code reads as plain statics; new code never sets them. */
public class RenderFlags {
    public static int flag;
}
