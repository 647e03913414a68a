/** The event handed to a StatusListener. */
public class ProfileEvent {
}
