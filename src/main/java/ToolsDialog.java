/** The dialog that owns ImageTransferable; also holds its guard flag (plain static, never set by new code). */
public class ToolsDialog {
    public static boolean toggled;
}
