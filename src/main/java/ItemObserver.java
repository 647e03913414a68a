/**
 * Receives a callback for each ModalPanel control added or removed.
 */
public interface ItemObserver {
	
	void onAdded(ModalPanel control);
	
	void onRemoved(ModalPanel control);

}
