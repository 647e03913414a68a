/** The project-wide events that EventBus posts. */
public enum ChangeEvent2 {
    ColumnsModified, MoveoutTrendModified, TraceTableReloaded, ProfileSemblanceRecomputed
}
