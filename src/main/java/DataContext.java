/** The result panel that owns a ResultTableModel. */
public class DataContext {
}
