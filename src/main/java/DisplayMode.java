/** How ChartView shows its two series: in turn in one frame, or side by side. */
public enum DisplayMode {
    /**
     * Declaration order fixes ordinal() and values() order, so add new modes at the end.
     */
    Toggle, SideBySide
}
