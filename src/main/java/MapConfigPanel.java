import javax.swing.BorderFactory;
import javax.swing.JPanel;

/** The map settings widget of the Widgets menu: an empty titled panel. */
public class MapConfigPanel extends JPanel implements Labeled {
    public MapConfigPanel() {
        setBorder(BorderFactory.createTitledBorder(getTitle()));
    }

    /**
     * Also used as the border title and as the label, so changing it changes both.
     */
    public String getTitle() {
        return "Map settings";
    }

    public String getUnit() {
        return "";
    }

    public String getLabel() {
        return getTitle();
    }

    public boolean isAvailable() {
        return true;
    }
}
