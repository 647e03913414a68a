// Compile-only until F02: the SEG-Y import wizard (cluster F02) fills this class in; the start dialog does not offer it yet.
/** Merges projects: its tasks and the project it makes. */
public class GlobalState {
    protected TaskManager taskManager;
    protected String projectName;

    public TaskManager getTaskManager() {
        return taskManager;
    }

    public String getProjectName() {
        return projectName;
    }
}
