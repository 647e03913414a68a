/*
 * Adds a menu with two items to a menu bar and opens a widget through the application's view
 * controller when an item is chosen. One controller listens to both items, so actionPerformed
 * tells them apart by comparing the event source with the stored references. Captions and titles
 * come from a string table that is built once when the class loads.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * Makes available
 * additional menu items.
 *
 */
public class MenuBarController implements ActionListener {

    public MenuBarController(JMenuBar menuBar) {
        try {
            menuBar.add(menu);
            // addItem returns null on failure, and a null reference never matches an event source.
            mapItem = addItem(menu, strings[3]);
            stacksItem = addItem(menu, strings[0]);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    protected JMenuItem addItem(JMenu menu,String caption) {
        try {
            JMenuItem item = new JMenuItem(caption);
            menu.add(item);
            item.addActionListener(this);
            return item;
        } catch (Exception ex) {
             ErrorLogger.log(ex);
            return null;
        }
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        try {
            ViewController viewController = AppContext.getInstance().getViewController();
            // This is an identity comparison, so events from any other source do nothing.
            if (ev.getSource() == mapItem) {
                viewController.openWidget(MapContext.class.getName(),
                            strings[1], strings[1], true);
            } else if (ev.getSource() == stacksItem) {
                viewController.openWidget(SolutionStacksWidget_Tomo3D.class.getName(),
                            strings[0], strings[2], true);
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    /**
     * This initializer runs before the constructor body, so menu already exists when it is added.
     * It relies on strings, which the static block fills at class load.
     */
    protected JMenu menu = new JMenu(strings[4]);
    protected JMenuItem mapItem;
    protected JMenuItem stacksItem;
    private static final String[] strings;

    static {
        String[] encoded = {
            "EfNU^\177fL\000YbhAKY", "[hR", "efNU^\177fLs^wjIS", "[hR\016\0048", "[hR" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
            strings[n] = decode(encoded[n]);
    }

    // XOR-decodes one entry of the message table; the first character is always processed
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int index = 0;
        int key;
        do {
            // The key repeats every five positions, and XOR with the same key restores the
            // original character.
            switch (index % 5) {
                case 0:
                    key = 22;
                    break;
                case 1:
                    key = 9;
                    break;
                case 2:
                    key = 34;
                    break;
                case 3:
                    key = 32;
                    break;
                default:
                    key = 42;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        // Interning returns the pooled canonical instance of the result.
        return new String(chars).intern();
    }
}
