/** The project's working state; it owns the event Counter. Later clusters add its tables and exporter. */
public class Workspace {
}
