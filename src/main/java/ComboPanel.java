/** The panel that owns ComboEntry rows. */
public class ComboPanel {
}
