import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class RunMenu implements ActionListener {

    protected JMenu menu = new JMenu(RunMenu.strings[2]);
    protected JMenuItem settingsItem;
    protected JMenuItem actionItem;

    private static final String[] strings = new String[4];
    static {
        // XOR-decode the string table; the key cycles over five characters.
        String[] encoded = { "\u0016<==m\u0007-(&]", "%<'rV\u0018>", "%<'", "699>AW:,&L\u001e'.!" };
        for (int j = 0; j < strings.length; j++) {
            char[] a = encoded[j].toCharArray();
            int m = 0;
            do {
                a[m] = (char) (a[m] ^ ((m % 5 == 0) ? 'w' : (m % 5 == 1) ? 'I' : (m % 5 == 2) ? 'I' : (m % 5 == 3) ? 'R' : '8'));
                m++;
            } while (m < a.length);

            strings[j] = new String(a).intern();
        }
    }

    public RunMenu(JMenuBar menuBar) {
        try {
            menuBar.add(this.menu);
            this.settingsItem = createItem(this.menu, RunMenu.strings[3]);
            this.actionItem = createItem(this.menu, RunMenu.strings[1]);
        } catch (Exception localException) {
            ErrorLogger.log(localException);
        }
    }

    protected JMenuItem createItem(JMenu menu, String name) {
        try {
            JMenuItem item = new JMenuItem(name);

            menu.add(item);
            item.addActionListener(this);

            return item;
        } catch (Exception localException) {
            ErrorLogger.log(localException);
        }
        return null;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            MainController.getInstance().prepare();
            if ((e.getSource() == this.settingsItem) || (e.getSource() == this.actionItem)) {
                try {
                    MainController.getInstance().getOptions().setOption(RunMenu.strings[0], true);
                    MainController.getInstance().apply();
                } catch (Exception localException1) {
                    throw localException1;
                }

                ActionRunner.obtain();
                ActionRunner.requested = true;
            }

            if (e.getSource() == this.actionItem) {
                ActionRunner.obtain().run();
            }
        } catch (Exception localException2) {
            ErrorLogger.log(localException2);
        }
    }
}
