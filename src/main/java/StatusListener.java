/**
 * Callback that receives a profile event together with a text message.
 */
public interface StatusListener {
	public void handleEvent(ProfileEvent ev,String message);
}
