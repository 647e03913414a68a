/** The LWRS sequence panel (F13 gives it its role); for now only the guard that ActionMenuItem reads. */
public class AppSettings {
    public static boolean checkFlag;
    /** Guard read by LayerSelectionPanel. */
    public static int mode;
}
