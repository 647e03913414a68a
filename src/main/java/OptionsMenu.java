import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class OptionsMenu implements ActionListener {
    protected JMenu menu;
    protected JMenuItem primaryModeItem;
    protected JMenuItem tertiaryModeItem;
    protected JMenuItem secondaryViewItem;
    protected JMenuItem primaryViewItem;
    protected JMenuItem systemItem;
    protected JCheckBoxMenuItem rememberCheckbox;
    protected JMenuItem settingsItem;
    protected JMenuItem optionItem;
    private static String[] strings;

    public OptionsMenu(final JMenuBar menuBar) {
        this.menu = new JMenu(OptionsMenu.strings[3]);
        this.rememberCheckbox = new JCheckBoxMenuItem(OptionsMenu.strings[4]);
        try {
            final int userMode = AppContext.getInstance().getMode();
            menuBar.add(this.menu);
            if (userMode == AppContext.PRIMARY_MODE) {
                this.primaryViewItem = this.createItem(this.menu, OptionsMenu.strings[0]);
                this.secondaryViewItem = this.createItem(this.menu, OptionsMenu.strings[8]);
                this.menu.addSeparator();
            }
            this.systemItem = this.createItem(this.menu, OptionsMenu.strings[6]);
            this.settingsItem = this.createItem(this.menu, OptionsMenu.strings[11]);
            this.optionItem = this.createItem(this.menu, OptionsMenu.strings[12]);
            this.menu.addSeparator();
            if (userMode == AppContext.PRIMARY_MODE) {
                this.tertiaryModeItem = this.createItem(this.menu, OptionsMenu.strings[1]);
            }
            if (userMode == AppContext.SECONDARY_MODE) {
                this.primaryModeItem = this.createItem(this.menu, OptionsMenu.strings[7]);
                this.tertiaryModeItem = this.createItem(this.menu, OptionsMenu.strings[2]);
            }
            if (userMode == AppContext.TERTIARY_MODE) {
                this.primaryModeItem = this.createItem(this.menu, OptionsMenu.strings[7]);
            }
            try {
                final boolean enabled = Preferences.userRoot().getBoolean(OptionsMenu.strings[5], true);
                this.menu.addSeparator();
                this.rememberCheckbox.addActionListener(this);
                this.menu.add(this.rememberCheckbox);
                this.rememberCheckbox.setState(enabled);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    protected JMenuItem createItem(final JMenu menu, final String text) {
        try {
            final JMenuItem menuItem = new JMenuItem(text);
            menu.add(menuItem);
            menuItem.addActionListener(this);
            return menuItem;
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
            return null;
        }
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        try {
            if (actionEvent.getSource() == this.rememberCheckbox) {
                final Preferences userRoot = Preferences.userRoot();
                final boolean enabled = userRoot.getBoolean(OptionsMenu.strings[5], true);
                userRoot.putBoolean(OptionsMenu.strings[5], !enabled);
                userRoot.sync();
                this.rememberCheckbox.setState(!enabled);
                return;
            }
            final ViewController viewController = AppContext.getInstance().getViewController();
            final Preferences preferences = Preferences.userRoot();
            if (actionEvent.getSource() == this.primaryModeItem) {
                preferences.putInt(OptionsMenu.strings[10], AppContext.PRIMARY_MODE);
            }
            if (actionEvent.getSource() == this.tertiaryModeItem) {
                preferences.putInt(OptionsMenu.strings[10], AppContext.TERTIARY_MODE);
            }
            preferences.sync();
            preferences.flush();
            if (actionEvent.getSource() == this.primaryViewItem) {
                viewController.openPrimaryView();
                return;
            }
            if (actionEvent.getSource() == this.secondaryViewItem) {
                viewController.openSecondaryView();
                return;
            }
            if (actionEvent.getSource() == this.systemItem) {
                viewController.openWidget(SystemWidget.class.getName(), OptionsMenu.strings[9], OptionsMenu.strings[9], false);
            }
            if (actionEvent.getSource() == this.settingsItem) {
                new SettingsDialog().display();
            }
            if (actionEvent.getSource() == this.optionItem) {
                new OptionDialog().open();
            }
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    static {
        // strings are stored xor-encoded with a five-character key
        final String[] strings = {
            "v`\u0004RwTkMI\u007fCeC\u00118",
            "uf\u000cMb\u0006{\u0003\u001ftGa\u0004\\6K}\tZ6Hw\u0015K6R{\u0000Z",
            "uf\u000cMb\u0006{\u0003\u001ftGa\u0004\\6K}\tZ6Hw\u0015K6R{\u0000Z",
            "ib\u0019VyHa",
            "tw\u0000Z{Dw\u001f\u001fbNwMLbG`\u0019\u0012cV2\u0000PrC",
            "Tw\u0000Z{Dw\u001fryBw",
            "uk\u001eKsK2\u0004QpI`\u0000^bO}\u0003\u00118\u0008",
            "uf\u000cMb\u0006{\u0003\u001fpS~\u0001\u001f{Iv\u0008\u001fxCj\u0019\u001fbO\u007f\u0008",
            "uw\u000ePxBs\u001fF6P{\u0008H8\u0008<",
            "uk\u001eKsK2\u0004QpI`\u0000^bO}\u0003",
            "Uf\u000cMbk}\tZ",
            "uw\u0019K\u007fHu\u001e\u00118\u0008",
            "v`\u0002UsEfMPfR{\u0002Q8\u0008<"
        };
        final char[] key = { 38, 18, 109, 63, 22 };
        for (int index = 0; index < strings.length; ++index) {
            final char[] charArray = strings[index].toCharArray();
            for (int i = 0; i < charArray.length; ++i) {
                charArray[i] ^= key[i % 5];
            }
            strings[index] = new String(charArray).intern();
        }
        OptionsMenu.strings = strings;
    }
}
