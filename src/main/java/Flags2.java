/** Guard flags that the code reads as plain statics; new code never sets them. */
public class Flags2 {
    public static int breakFlag;
    public static int flag;
}
