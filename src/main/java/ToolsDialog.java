/** The dialog that owns ImageTransferable; also holds its guard flag (a plain static, false by default). */
public class ToolsDialog {
    /**
     * A plain static boolean, so it reads false until something assigns it.
     */
    public static boolean toggled;
}
