/** A panel that ItemObserver is told about when it is added or removed. */
public class ModalPanel {
}
