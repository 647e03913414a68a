/** Told the progress (percent) and the current message of a running task. */
public interface ProgressMonitor extends ProgressListener {
    /**
     * This sets the text shown beside the progress, independent of the percentage.
     */
    void setMessage(String message);
}
