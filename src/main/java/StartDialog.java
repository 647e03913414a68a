/*
 * Builds and shows a modal dialog from its constructor. Either button disposes it, and the build
 * button then starts building the delay-time pairs. Closing the window only disposes it.
 */
import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/** Offers the next statics step once the layer model is set: building the delay-time pairs (StaticsMenu). */
public class StartDialog extends JDialog implements ActionListener {
    protected JButton buildButton = new JButton("Build delay-time pairs");
    protected JButton closeButton = new JButton("Close");

    public StartDialog() {
        try {
            setTitle("Start statics");
            getContentPane().add(new JLabel("The layer model is set. Build the delay-time pairs now?", SwingConstants.CENTER),
                    BorderLayout.CENTER);
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttons.add(buildButton);
            buttons.add(closeButton);
            getContentPane().add(buttons, BorderLayout.SOUTH);
            buildButton.addActionListener(this);
            closeButton.addActionListener(this);
            // Because the dialog is application-modal, the setVisible call at the end blocks the
            // constructor until the dialog closes. All setup must therefore come before it.
            setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
            // Closing the window disposes the dialog without starting the build.
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            setSize(450, 150);
            setLocationRelativeTo(null);
            setVisible(true);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void actionPerformed(ActionEvent e) {
        try {
            // The dialog is disposed before the build runs, so the modal dialog is gone even if
            // the build fails.
            dispose();
            if (e.getSource() == buildButton)
                StaticsMenu.buildPairs();
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
