/** The project-wide events that EventBus posts. */
public enum ProjectEvent {
    /**
     * These four carry no documented data; listeners should not rely on it.
     */
    ColumnsModified, MoveoutTrendModified, TraceTableReloaded, ProfileSemblanceRecomputed,
    /** A marker clicked on a query map layer (data: its row); Scaled: on the receiver layer. */
    MarkerSelected, ScaledMarkerSelected
}
