/** The item whose value change a ValueCallback is told about. */
public class ValueItem {
}
