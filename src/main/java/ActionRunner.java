/** The program's main action: runs the processing flow (AppContext2's steps picked in the Processing menu) as a task. */
public class ActionRunner {
    /** A run was asked for (Run menu): the Processing menu makes it when a step is added; run() clears it. */
    public static boolean requested;
    protected static ActionRunner instance;

    public static synchronized ActionRunner obtain() {
        if (instance == null)
            instance = new ActionRunner();
        return instance;
    }

    /** Runs the flow behind the task progress dialog; returns when it is done. */
    public void run() {
        try {
            requested = false;
            PipelineRunner runner = new PipelineRunner();
            runner.setStages(AppContext2.getInstance().flow);
            runner.params.put("showProgress", true);
            TaskManager manager = new TaskManager();
            manager.addTask(runner);
            new TaskRunner(manager);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
