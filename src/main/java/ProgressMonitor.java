/** Told the progress (percent) and the current message of a running task. */
public interface ProgressMonitor extends ChangeListener2 {
    void setMessage(String message);
}
