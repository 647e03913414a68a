/** The panel that owns ControlRow rows. */
public class ControlPanel {
}
