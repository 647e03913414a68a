/*
 * Builds the Processing menu from BaseAnalysisPlugin.createPlugins(), adding the input-source
 * plugins first and then the others, followed by "Run flow" and "New flow". Picking a plugin item
 * appends that plugin to AppContext2's flow and, if it has a panel, shows the panel in a blocking
 * dialog before refreshing the step. "Run flow" hands the flow to ActionRunner, and "New flow"
 * replaces it with an empty one.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * The Processing menu: each plugin item adds its step to the flow (AppContext2), which "Run flow" runs (ActionRunner);
 * a run asked for by the Run menu's "Apply settings" is made when the next step is added.
 */
public class ProcessingMenu implements ActionListener {
    protected JMenu menu = new JMenu("Processing");
    protected JMenuItem runItem;
    protected JMenuItem newItem;

    public ProcessingMenu(JMenuBar menuBar) {
        try {
            menuBar.add(menu);
            BitArray plugins = BaseAnalysisPlugin.createPlugins();
            // sources first, then the other steps
            for (int pass = 0; pass < 2; pass++) {
                for (int i = 0; i < plugins.count(); i++) {
                    BaseAnalysisPlugin plugin = plugins.get(i);
                    // Pass 0 keeps only plugins with inputSource true and pass 1 keeps only the
                    // rest, so each plugin appears once.
                    if (plugin.inputSource != (pass == 0))
                        continue;
                    ActionMenuItem item = new ActionMenuItem(plugin);
                    item.setToolTipText(plugin.description);
                    item.addActionListener(this);
                    menu.add(item);
                }
            }
            menu.addSeparator();
            runItem = createItem("Run flow");
            newItem = createItem("New flow");
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    protected JMenuItem createItem(String text) {
        try {
            JMenuItem item = new JMenuItem(text);
            menu.add(item);
            item.addActionListener(this);
            return item;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    public void actionPerformed(ActionEvent event) {
        try {
            // Obtained on every action, whether or not this action runs it.
            ActionRunner runner = ActionRunner.obtain();
            if (event.getSource() == runItem) {
                runner.run();
                return;
            }
            if (event.getSource() == newItem) {
                // The old flow is replaced rather than emptied, so any holder of the previous list
                // still sees its steps.
                AppContext2.getInstance().flow = new BitArray();
                return;
            }
            // Any source other than the two fixed items is taken to be a plugin item, hence the
            // cast.
            BaseAnalysisPlugin step = ((ActionMenuItem) event.getSource()).action;
            AppContext2.getInstance().flow.add(step);
            if (step.hasPanel()) {
                JComponent panel = step.createPanel();
                // The message dialog is modal, so refresh runs only after the user closes the
                // step's panel.
                JOptionPane.showMessageDialog(AppContext.getInstance().getFrame(), panel, step.getTitle(),
                        JOptionPane.PLAIN_MESSAGE);
                step.refresh();
            }
            // A run requested earlier takes place only here, after the new step and its settings
            // are in the flow.
            if (ActionRunner.requested)
                runner.run();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
