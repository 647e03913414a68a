import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class WidgetMenu implements ActionListener {
    protected JMenu menu;
    protected JMenuItem velocityPickerItem;
    protected JMenuItem stackProfileItem;
    protected JMenuItem utilityItem;
    protected JMenuItem extraItem;
    protected JMenuItem lwrsItem;
    protected JMenuItem volumeWellItem;
    protected JMenuItem snapshotItem;
    protected JMenuItem volumeViewerItem;
    protected JMenuItem stackedDatabaseItem;
    private static final String[] strings;
	
	// Decodes the string table: every character is XORed with a rotating five-value key.
	static {
        final String[] encoded = { "HOm;huCo~k<Dgnsx\u0007ftk<Em;plBf~{2","OSixtuIo;iyKgxvh^(kv\u007fLmi","OSixt<WztyuKmh","PpZH?jBdt|uSq;~rFdbluT","QFx;lyS|rq{T","JHdnry\u0007\u007f~sp\u0007|too","LUm}znBfxzo","YI{~r~Km;lrFxhwsS","YI{~r~Km;lrFxhwsS&51","JBdt|uSq;ouDc~m2\t&","OSixt<WztyuKmh12\t","KNl|zhT","PpZH?jBdt|uSq;~rFdbluT&51","JHdnry\u0007\u007f~sp\u0007|too\t&5","JHdnry\u0007~rzkBz512","JHdnry\u0007~rzkBz", ".\nL;lhFkpzx\u0007lzk}Eihz2\t&" };
        final String[] strs = new String[encoded.length];
        for (int n = 0; n < strs.length; n++) {
            final char[] chars = encoded[n].toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 5) {
                    case 0: {
                        key = 28;
                        break;
                    }
                    case 1: {
                        key = 39;
                        break;
                    }
                    case 2: {
                        key = 8;
                        break;
                    }
                    case 3: {
                        key = 27;
                        break;
                    }
                    default: {
                        key = 31;
                        break;
                    }
                }
                chars[pos] = (char)(chars[pos] ^ key);
                ++pos;
            }
            while (pos < chars.length);
            strs[n] = new String(chars).intern();
        }
        strings = strs;
	}
	
	public WidgetMenu(final JMenuBar menuBar) {
        this.menu = new JMenu(WidgetMenu.strings[11]);
        try {
            menuBar.add(this.menu);
            this.velocityPickerItem = this.createMenuItem(this.menu, WidgetMenu.strings[9]);
            this.stackProfileItem = this.createMenuItem(this.menu, WidgetMenu.strings[10]);
            this.lwrsItem = this.createMenuItem(this.menu, WidgetMenu.strings[12]);
            this.volumeWellItem = this.createMenuItem(this.menu, WidgetMenu.strings[13]);
            this.menu.addSeparator();
            this.snapshotItem = this.createMenuItem(this.menu, WidgetMenu.strings[8]);
            this.volumeViewerItem = this.createMenuItem(this.menu, WidgetMenu.strings[14]);
            this.stackedDatabaseItem = this.createMenuItem(this.menu, WidgetMenu.strings[16]);
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

	protected JMenuItem createMenuItem(final JMenu menu, final String text) {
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
    
    protected void triggerError() throws Exception {
        try {
            throw new Exception(WidgetMenu.strings[0]);
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
    
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        try {
            final ViewController controller = AppContext.getInstance().getViewController();
            if (actionEvent.getSource() == this.volumeWellItem) {
				controller.openWidget(VolumeWellTopManagerWidget.class.getName(),WidgetMenu.strings[5],WidgetMenu.strings[5],true);
                return;
            }
			if (actionEvent.getSource() == this.lwrsItem) {
				controller.openWidget(LwrsWidget.class.getName(),WidgetMenu.strings[3],WidgetMenu.strings[3],true);
                return;
            }
			if (actionEvent.getSource() == this.snapshotItem) {
				controller.openWidget(Java2D_EnsembleSnapshotViewerWidget.class.getName(),
						WidgetMenu.strings[7],
						WidgetMenu.strings[7],true);
                return;
            }
			if (actionEvent.getSource() == this.volumeViewerItem) {
				controller.openWidget(JavaSeisViewerWidget.class.getName(),WidgetMenu.strings[15],WidgetMenu.strings[15],true);
                return;
            }
			if (actionEvent.getSource() == this.stackedDatabaseItem) {
				controller.openWidget(TwoDStackedDatabaseWidget.class.getName(),WidgetMenu.strings[16],WidgetMenu.strings[16],true);
                return;
            }
			if (actionEvent.getSource() == this.utilityItem) {
				controller.openWidget(MapConfigPanel.class.getName(),WidgetMenu.strings[4],WidgetMenu.strings[4],false);
                return;
            }
			if (actionEvent.getSource() == this.stackProfileItem) {
				controller.openWidget(StackProfileCompositeWidget.class.getName(),WidgetMenu.strings[2],WidgetMenu.strings[2],true);
                return;
            }
			if (actionEvent.getSource() == this.velocityPickerItem) {
				controller.openWidget(StackingVelocityPickerWidget.class.getName(),WidgetMenu.strings[1],WidgetMenu.strings[1],true);
                return;
            }
            if (actionEvent.getSource() != this.extraItem) {
                return;
            }
            controller.openWidget(PreferencesWidget.class.getName(),WidgetMenu.strings[6],WidgetMenu.strings[6],true);
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
