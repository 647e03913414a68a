import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenuBar;

/** The main window of an open project: a desktop of internal windows (ComponentFrame) under the menu bar. */
public class ProjectWindow extends JFrame {
    protected JDesktopPane desktop = new JDesktopPane();
    protected JMenuBar menuBar = new JMenuBar();
    protected WindowMenu windowMenu;
    protected boolean readOnly;

    public ProjectWindow(boolean readOnly) {
        try {
            this.readOnly = readOnly;
            // The title is the last name part of the project directory, so the project must be set
            // before this window is built.
            String name = new File(AppContext2.getInstance().getProjectDir()).getName();
            setTitle(readOnly ? name + " (read-only)" : name);
            getContentPane().setLayout(new BorderLayout());
            getContentPane().add(desktop, BorderLayout.CENTER);
            // ViewController takes windowMenu, so the menus must be built first; if buildMenuBar
            // fails, it gets a null menu.
            buildMenuBar();
            setJMenuBar(menuBar);
            AppContext.getInstance().viewController = new ViewController(desktop, windowMenu);
            setSize(1200, 900);
            setLocationRelativeTo(null);
            // Closing this window ends the program.
            setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Every menu of the program, in menu-bar order. */
    protected void buildMenuBar() {
        try {
            // Construction order is menu-bar order, so moving a line moves its menu.
            new ToolbarMenu(menuBar);
            new OptionsMenu(menuBar);
            new ToolsMenu(menuBar);
            new TablesMenu(menuBar);
            new RunMenu(menuBar);
            new ProcessingMenu(menuBar);
            new StaticsMenu(menuBar);
            new WidgetMenu(menuBar);
            new DeveloperMenu(menuBar);
            new MainMenu(menuBar);
            new MenuBarController(menuBar);
            windowMenu = new WindowMenu(menuBar);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
