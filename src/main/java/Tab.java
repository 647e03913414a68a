import javax.swing.ImageIcon;
import javax.swing.JComponent;

/** One tab of a CardTabPanel: its card, icon, name, style and the x-extent of its icon in the strip. */
public class Tab {
    final CardTabPanel owner;
    public JComponent component;
    public ImageIcon icon;
    public String name;
    public ButtonStyle style;
    public int left, right;

    public Tab(CardTabPanel owner) {
        this.owner = owner;
    }
}
