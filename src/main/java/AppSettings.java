import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * The LWRS sequence panel: the processing steps (its controller, a BitArray) that a simulation runs over the
 * profile's traces, listed in order; in Interactive mode the user adds steps from the processing plugins.
 */
public class AppSettings extends FormPanel implements ActionListener {
    /** Guard flag: a plain static, 0 or false by default. */
    public static boolean checkFlag;
    /** Guard read by LayerSelectionPanel. */
    public static int mode;
    protected BitArray controller = new BitArray();
    protected ChoiceBox stepBox = new ChoiceBox();

    public AppSettings(String title, SequenceMode mode) {
        super(Orientation.Vertical, 3, title);
        try {
            if (mode == SequenceMode.Interactive) {
                ArrayList<String> titles = new ArrayList<String>();
                BitArray plugins = BaseAnalysisPlugin.createPlugins();
                // Source plugins (inputSource) are left out, so a source step can never be added
                // from this panel.
                for (int i = 0; i < plugins.count(); i++)
                    if (!plugins.get(i).inputSource)
                        titles.add(plugins.get(i).getTitle());
                stepBox.setItems(titles);
                FormPanel row = addSection(3, null, 0);
                row.addComponent(stepBox, 10);
                row.addButton("Add step", this, 0);
            }
            // The step list is shown in every mode, but only Interactive mode offers a way to add
            // to it.
            addComponent(new ScrollPanel(controller), 10);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public BitArray getController() {
        return controller;
    }

    /** Adds a new step of the chosen plugin, with its settings asked for first when it has any. */
    public void actionPerformed(ActionEvent e) {
        try {
            // A fresh plugin set is made on each click, so every added step is its own instance.
            // The first plugin whose title matches is used; with no match nothing is added.
            BitArray plugins = BaseAnalysisPlugin.createPlugins();
            for (int i = 0; i < plugins.count(); i++) {
                BaseAnalysisPlugin step = plugins.get(i);
                if (!step.getTitle().equals(stepBox.getSelected()))
                    continue;
                if (step.hasPanel()) {
                    // The dialog is modal, so refresh() runs only after it closes and stores what
                    // the user entered.
                    JOptionPane.showMessageDialog(this, step.createPanel(), step.getTitle(), JOptionPane.PLAIN_MESSAGE);
                    step.refresh();
                }
                controller.add(step);
                return;
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
