import static org.junit.jupiter.api.Assertions.*;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.sql.DriverManager;
import java.util.HashMap;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.JTextField;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The start, the main window and the shell menus. */
class ProgramShellTest {

    @TempDir
    File dir;

    /** Disposes our frames and dialogs (not Swing's shared owner frame: disposing it off the EDT can hang). */
    @AfterEach
    void closeWindows() {
        // Clears parameters left by a test so the next launch starts without them.
        AppContext.getInstance().parameters = new HashMap();
        for (Window w : Window.getWindows())
            if (w instanceof JFrame || w instanceof JDialog)
                w.dispose();
    }

    /** Clicks the buttons with these texts, one after the other, as they show (the dialogs are modal). */
    static void clickLater(final String... texts) {
        // Index of the next text to click, held in an array so the timer's listener can advance
        // it.
        final int[] next = { 0 };
        // The Timer fires on the event thread, which keeps running while a modal dialog blocks the
        // test thread.
        final Timer timer = new Timer(100, null);
        timer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // At most one button per window per tick, and only once settled() holds.
                for (Window w : Window.getWindows()) {
                    AbstractButton b = w.isShowing() && w.isDisplayable() && next[0] < texts.length && TableDialogsTest.settled()
                            ? find(w, AbstractButton.class, texts[next[0]]) : null;
                    if (b != null) {
                        next[0]++;
                        b.doClick();
                    }
                }
                // If a text never shows, the timer keeps running.
                if (next[0] == texts.length)
                    timer.stop();
            }
        });
        timer.start();
    }

    @SuppressWarnings("unchecked")
    static <T extends Component> T find(Container c, Class<T> type, String text) {
        // Depth-first search, and the first match wins. A null text matches any component of the
        // type; a text matches only buttons with exactly that label.
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && (text == null || child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())))
                return (T) child;
            if (child instanceof Container) {
                T found = find((Container) child, type, text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** A project window over a new project in the temp folder. */
    ProjectWindow openWindow() {
        return (ProjectWindow) ProjectLauncher.openProject(new File(dir, "demo").getPath());
    }

    @Test
    void startDialogOpensProjectReadOnly() throws Exception {
        // A folder holding an H2 file database of the same name is a project the start dialog can
        // open.
        new File(dir, "demo").mkdirs();
        DriverManager.getConnection("jdbc:h2:file:" + new File(dir, "demo/demo").getPath()).close();
        // The last folder is user preference state. It points the file chooser at the temp folder
        // and is restored in finally.
        String folder = UserPreferences.getString(FileChooser.LAST_FOLDER, null);
        UserPreferences.putString(FileChooser.LAST_FOLDER, dir.getPath());
        try {
            // The clicks are queued before launch, because launch blocks on the modal start
            // dialog.
            clickLater("Open project...", "Read-only", "Open");
            JFrame frame = ProjectLauncher.launch(null, 0, new String[0]);
            assertEquals("demo (read-only)", frame.getTitle());
            assertSame(frame, AppContext.getInstance().getFrame());
            assertTrue(AppContext2.getInstance().getProject().database instanceof SimpleWriter);
            assertEquals(13, frame.getJMenuBar().getMenuCount());
        } finally {
            UserPreferences.putString(FileChooser.LAST_FOLDER, folder);
        }
    }

    @Test
    void synthetic2DWindowHostsPreferences() {
        clickLater("Synthetic 2-D line");
        JFrame frame = ProjectLauncher.launch(null, 0, new String[0]);
        assertTrue(frame instanceof MainWindow);
        assertEquals(1100, frame.getWidth());
        assertEquals(950, frame.getHeight());
        Component center = ((BorderLayout) frame.getContentPane().getLayout()).getLayoutComponent(BorderLayout.CENTER);
        assertTrue(center instanceof PreferencesWidget);
    }

    @Test
    void startModeIsRememberedForNextStart() throws Exception {
        // The user root holds real preference state, so both keys are saved and restored.
        Preferences root = Preferences.userRoot();
        String mode = root.get("startMode", null), remember = root.get("rememberMode", null);
        try {
            // With rememberMode absent, the start mode is remembered, and the next initialize
            // returns to the tertiary mode.
            root.remove("rememberMode");
            AppContext.getInstance().initialize();
            OptionsMenu menu = new OptionsMenu(new JMenuBar());
            menu.tertiaryModeItem.doClick();
            assertEquals(AppContext.TERTIARY_MODE, root.getInt("startMode", -1));
            AppContext.getInstance().initialize();
            assertEquals(AppContext.TERTIARY_MODE, AppContext.getInstance().getMode());
            // Unticking remember stores false, and the next start falls back to the primary mode.
            menu.rememberCheckbox.doClick();
            assertFalse(root.getBoolean("rememberMode", true));
            AppContext.getInstance().initialize();
            assertEquals(AppContext.PRIMARY_MODE, AppContext.getInstance().getMode());
        } finally {
            for (String[] kv : new String[][] { { "startMode", mode }, { "rememberMode", remember } }) {
                if (kv[1] == null)
                    root.remove(kv[0]);
                else
                    root.put(kv[0], kv[1]);
            }
            // Rereads the restored preferences into the context.
            AppContext.getInstance().initialize();
        }
    }

    @Test
    void toolsOpenWidgetsListedInWindowMenu() {
        ProjectWindow window = openWindow();
        ToolsMenu tools = new ToolsMenu(new JMenuBar());
        tools.progressItem.doClick();
        tools.logItem.doClick();
        // A second click on an open widget selects it rather than opening another.
        tools.logItem.doClick();
        JInternalFrame[] frames = window.desktop.getAllFrames();
        assertEquals(2, frames.length, "the log window opens once");
        assertEquals(2, window.windowMenu.menu.getItemCount());
        JInternalFrame log = window.desktop.getSelectedFrame();
        assertEquals("Log", log.getTitle());
        assertEquals(800, log.getWidth());
        assertEquals(700, log.getHeight());
        // The window menu marks only the selected frame.
        assertTrue(((FrameMenuItem) window.windowMenu.menu.getItem(1)).isSelected());
        assertFalse(((FrameMenuItem) window.windowMenu.menu.getItem(0)).isSelected());
        assertNull(AppContext.getInstance().getViewController().openWidget(Hidden.class.getName(), "Hidden", "h", true));
    }

    /** A widget that is not available: ViewController does not open it. */
    public static class Hidden extends LogWidget {
        public boolean isAvailable() {
            return false;
        }
    }

    @Test
    void runNowRunsTheFlow() {
        openWindow();
        // Run now shows the modal "Running tasks" dialog, and doClick blocks until it closes. This
        // timer closes it from the event thread.
        final Timer close = new Timer(200, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                for (Window w : Window.getWindows())
                    if (w.isShowing() && w instanceof JDialog && "Running tasks".equals(((JDialog) w).getTitle()) && TableDialogsTest.settled())
                        w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
            }
        });
        close.start();
        new RunMenu(new JMenuBar()).actionItem.doClick();
        assertTrue(SettingsStore.getInstance().autoUpdate);
        assertFalse(ActionRunner.requested, "the run was made");
        close.stop();
        // A flow with no steps ends its first task with this error.
        assertEquals("The flow has no steps.", DownloadTask.getLatest().getManager().getTask(0).errorMessage);
    }

    @Test
    void settingsDialogSetsOptionAndPower() {
        SettingsDialog dialog = new SettingsDialog();
        dialog.choiceSelector.selectIndex(1);
        dialog.valueField.setText("7000");
        dialog.okButton.doClick();
        assertEquals(Option.Medium, AppContext2.getInstance().getOption());
        assertEquals(7000, AppContext2.getInstance().getPower(), 1e-9);
        dialog = new SettingsDialog();
        // 20000 is above the 12000 upper limit.
        dialog.valueField.setText("20000");
        dialog.okButton.doClick();
        assertEquals(12000, AppContext2.getInstance().getPower(), 1e-9, "clamped to the range");
    }

    @Test
    void optionDialogStoresTheOption() {
        // The option dialog is modal, so its clicks are queued before open.
        clickLater("High", "OK");
        new OptionDialog().open();
        assertEquals(Option.High, AppContext2.getInstance().getOption());
    }

    @Test
    void shortcutTableAddsKeyBindings() {
        PreferencesWidget widget = new PreferencesWidget();
        JTextField field = widget.keyField;
        // Ctrl+S typed into the key field adds a binding at the end of the list.
        field.getKeyListeners()[0].keyPressed(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_S, 's'));
        KeyBinding binding = SettingsStore.getInstance().keyBindings.get(SettingsStore.getInstance().keyBindings.size() - 1);
        assertEquals("S", binding.keyText);
        assertEquals(ModifierState.On, binding.ctrlMode);
        assertEquals(ModifierState.Off, binding.shiftMode);
        // The key text of VK_COMMA is the character itself.
        assertEquals(",", new KeyBinding(null, KeyEvent.VK_COMMA, null, ModifierState.Off, ModifierState.Off, ModifierState.Off).keyText);
    }

    @Test
    void menuItemsShowTheirText() {
        assertEquals("Recent 1", new NamedMenuItem("Recent 1").getText());
        KeyedMenuItem keyed = new KeyedMenuItem("Open", "open");
        assertEquals("Open", keyed.getText());
        assertEquals("open", keyed.actionKey);
    }

    @Test
    void logTableShowsTimeAndMessage() {
        // The table's last row is the latest logged entry.
        for (int i = 0; i < 3; i++)
            ErrorLogger.log(new Exception("entry " + i));
        TableFrame frame = new TableFrame();
        int rows = frame.getTable().getRowCount();
        assertEquals(2, frame.getTable().getColumnCount());
        assertEquals("java.lang.Exception: entry 2", frame.getTable().getValueAt(rows - 1, 1));
        assertEquals("Time", frame.getTable().getColumnName(0));
    }

    @Test
    void flexlmStandInRefusesTheLicence() {
        assertThrows(com.macrovision.flexlm.FlexlmException.class, () -> new FlexlmVendorInfo());
    }
}
