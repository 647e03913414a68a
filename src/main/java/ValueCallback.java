/**
 * Callback for value changes
 */
public interface ValueCallback {
	public void onValueChanged(ValueItem value, int eventsTriggered, boolean fromRadio);
}
