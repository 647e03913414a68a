/*
 * Builds each icon on first request and caches it by name in a static map, so later requests get
 * the same ImageIcon instance.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;

import javax.swing.ImageIcon;

/** Hands out icons by name. The program's art is missing, so each is a blank placeholder (an empty framed square). */
public class IconFactory {
    public static final int SIZE = 24;
    protected static final HashMap<String, ImageIcon> icons = new HashMap<String, ImageIcon>();

    public static ImageIcon getIcon(String name) {
        try {
            // Lookup and creation both hold the map's lock, so concurrent callers asking for one
            // name receive one shared icon.
            synchronized (icons) {
                ImageIcon icon = icons.get(name);
                if (icon == null) {
                    BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
                    Graphics2D g = image.createGraphics();
                    g.setColor(Color.GRAY);
                    // The square spans pixels 2 to 21 of the 24, leaving a 2 px margin on every
                    // side.
                    g.drawRect(2, 2, SIZE - 5, SIZE - 5);
                    g.dispose();
                    icon = new ImageIcon(image, name);
                    icons.put(name, icon);
                }
                return icon;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }
}
