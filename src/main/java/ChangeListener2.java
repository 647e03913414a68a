/** Receives the progress of a long job, in percent. */
public interface ChangeListener2 {
    void setProgress(double percent);
}
