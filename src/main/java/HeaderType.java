/** What the header view of a trace plot shows. */
public enum HeaderType {
    TraceHeader
}
