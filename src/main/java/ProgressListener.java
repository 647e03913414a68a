/** Receives the progress of a long job, in percent. */
public interface ProgressListener {
    /**
     * The value is a percentage, so a finished job reports 100, not 1.
     */
    void setProgress(double percent);
}
