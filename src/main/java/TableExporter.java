/** Guard flags that the code reads as plain statics; new code never sets them. */
public class TableExporter {
    public static boolean debugMode;
}
