/** Flags of a trace-header map entry (F02 adds its other values). */
public enum ColumnFlag {
    None
}
