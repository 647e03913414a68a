// Compile-only until F02: the SEG-Y import wizard (cluster F02) fills this class in; the start dialog does not offer it yet.
/** The GLI import: its task and the project it makes. */
public class PreviewWindow {
    public AbstractTask task;
    protected String projectName;

    public String getProjectName() {
        return projectName;
    }
}
