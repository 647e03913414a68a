/** The owner of a Recorder. */
public class Tracker {
}
