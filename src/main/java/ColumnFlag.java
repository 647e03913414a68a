/** Flags of a trace-header map entry. */
public enum ColumnFlag {
    /**
     * The only flag; an entry with it carries no special handling.
     */
    None
}
