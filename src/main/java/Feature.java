/** Guard flag read by HeatmapGrid (plain static, never set). F07 makes this class the gridded surface/map feature. */
public class Feature {
    public static boolean enabled;
}
