/** Told when the tasks of a TaskManager start or end. */
public interface TaskListener {
    void tasksChanged(TaskManager manager);
}
