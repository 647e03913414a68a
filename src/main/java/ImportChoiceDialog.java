import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The start dialog: one button per ImportAction (open a project, import data into a new one, merge projects, a
 * synthetic line); result is the one chosen (Cancel when closed). A file given at the start is shown above them.
 */
public class ImportChoiceDialog extends JDialog implements ActionListener {
    /** Guard flag: a plain static, 0 or false by default. */
    public static int counter;
    /**
     * Stays Cancel when the dialog is closed without pressing a button.
     */
    public ImportAction result = ImportAction.Cancel;
    /**
     * buttons and actions are parallel lists: the button at index i stands for the action at index
     * i. That is why addChoice always adds to both together.
     */
    protected ArrayList<JButton> buttons = new ArrayList<JButton>();
    protected ArrayList<ImportAction> actions = new ArrayList<ImportAction>();

    /**
     * The dialog is modal, so setVisible(true) blocks until a button or the close box disposes it.
     * Callers read result only after the constructor returns.
     */
    public ImportChoiceDialog(String file, int mode) {
        super((Frame) null, "Start", true);
        try {
            JPanel panel = new JPanel(new GridLayout(0, 1, 6, 6));
            panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
            if (file != null)
                panel.add(new JLabel(file));
            addChoice(panel, ImportAction.OpenProject, "Open project...");
            addChoice(panel, ImportAction.ImportSegy, "Import SEG-Y...");
            addChoice(panel, ImportAction.ImportSegyExp, "Import SEG-Y (express)...");
            addChoice(panel, ImportAction.ImportMarine2D, "Import marine 2-D...");
            addChoice(panel, ImportAction.ImportMultiple, "Import several SEG-Y files...");
            addChoice(panel, ImportAction.ImportSei2D, "Import one SEG-Y file...");
            addChoice(panel, ImportAction.ImportGLI, "Import GLI data...");
            addChoice(panel, ImportAction.Merge, "Merge projects...");
            addChoice(panel, ImportAction.Synthetic2D, "Synthetic 2-D line");
            addChoice(panel, ImportAction.Cancel, "Cancel");
            getContentPane().add(panel, BorderLayout.CENTER);
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            pack();
            setLocationRelativeTo(null);
            setVisible(true);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Buttons appear in the order of these calls, one per grid row.
     */
    protected void addChoice(JPanel panel, ImportAction action, String text) {
        try {
            JButton button = new JButton(text);
            button.addActionListener(this);
            panel.add(button);
            buttons.add(button);
            actions.add(action);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void actionPerformed(ActionEvent event) {
        try {
            // indexOf finds the position of the pressed button, which picks its action from the
            // parallel list.
            result = actions.get(buttons.indexOf(event.getSource()));
            dispose();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
