import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

/// <summary>
/// Dialog for editing the project's column definitions.
/// </summary>
public class ProjectDialog extends JDialog implements ActionListener, ValueListener
{
    protected AppContext2 session;
    protected ForecastModel project;
    protected ColumnSet columns;
    protected ColumnPanel view;
    protected JLabel statusLabel = new JLabel("", SwingConstants.CENTER);
    protected JButton applyButton = new JButton(strings[7]);
    protected JButton cancelButton = new JButton(strings[9]);
    protected JButton exportButton = new JButton(strings[6]);
    protected JButton importButton = new JButton(strings[3]);
    protected JButton saveButton = new JButton(strings[5]);
    public boolean changed = false;
    private static final String[] strings;

    static {
        // UI texts are stored encoded; each char is XORed with a rotating five-value key
        String[] encoded = { "$Z:D(\u001fB:\n{\u001fK-^(\u000fC>Fg\u000c\u0015",
            "9O<Ee\u001b_+O(\u001fB:\nd\nS:X(\u0008E3_e\u0005Y\u007fEnKK3F(\u0018^>^a\u0004D,\u0015(Cd0\u0010(\u0004D3S(\u001fB:\nf\u000e]\u007fFi\u0012O-Y&B",
            "EI,\\", "\"G/Ez\u001f\u0004q\u0004", "(O1^m\u0019", "8K)O&E\u0004", ".R/Ez\u001f\u0004q\u0004", "*Z/Fq", "8E*^`", "(K1Im\u0007",
            "'K&OzKG0Nm\u0007", "P\n6D~\nF6N(\u0018^:Z2K", "8^:Z{Q\n",
            "?B:\nd\nS:X(\u0006E;OdKC,\n~\nF6N&", "?B:\ne\u0004N:F(\u0003K,\nf\u0004\n,^m\u001bYq" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            strings[n] = decode(encoded[n]);
        }
    }

    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0: key = 107; break;
                case 1: key = 42; break;
                case 2: key = 95; break;
                case 3: key = 42; break;
                default: key = 8; break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    /// <summary>
    /// Creates the window.
    /// </summary>
    public ProjectDialog(ProjectContext context) {
        try {
            session = AppContext2.getInstance();
            project = AppContext2.getStaticsModel();
            String source = project.getSource();

            // Create column set from the project's source
            columns = new ColumnSet();
            columns.load(source);
            columns.addListener(this);

            // Panel
            getContentPane().setLayout(new BorderLayout());
            view = new ColumnPanel(columns,context);
            FontResizer.resizeFont(statusLabel,2);
            FormPanel panel = new FormPanel(Orientation.Horizontal, 3, null);
            panel.addComponent(applyButton,0);
            panel.addComponent(cancelButton,0);
            panel.addComponent(statusLabel, 10);
            panel.addComponent(exportButton,0);
            panel.addComponent(importButton,0);
            panel.addComponent(saveButton,0);
            applyButton.addActionListener(this);
            cancelButton.addActionListener(this);
            exportButton.addActionListener(this);
            importButton.addActionListener(this);
            saveButton.addActionListener(this);
            getContentPane().add(view,strings[4]);
            getContentPane().add(panel,strings[8]);
            validateInput();

            setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            setSize(1150,850);
            setTitle(strings[10]);
            setLocationRelativeTo(null);
            setVisible(true);
            requestFocus();
        } catch (Exception e) { ErrorLogger.log(e); }
    }

    /// <summary>
    /// Call to validate the input.
    /// </summary>
    protected boolean validateInput() {
        boolean saveMode = ResidualStaticsPanel.saveMode;
        try {

            // Check each column definition
            applyButton.setEnabled(false);
            int count = columns.getStepCount();
            if (count < 1) {
                statusLabel.setForeground(Color.RED);
                statusLabel.setText(strings[14]);
                return false;
            }
            for (int i = 1; i <= count; i++) {
                if (!columns.isValid(i)) {
                    statusLabel.setForeground(Color.RED);
                    statusLabel.setText(strings[12]+Integer.toString(count)+strings[11]+Integer.toString(i));
                    return false;
                }
                if (saveMode) break;
            }

            // Check the set as a whole
            if (!columns.isConsistent()) {
                statusLabel.setForeground(Color.RED);
                statusLabel.setText(columns.errorText);
                return false;
            }

            // Otherwise, good
            statusLabel.setForeground(Color.BLUE);
            statusLabel.setText(strings[13]);
            applyButton.setEnabled(true);
            return true;
        } catch (Exception e) { ErrorLogger.log(e); return false; }
    }

    /// <summary>
    /// Handle changes on the column set
    /// </summary>
    public void onChange(Object series, Object level) {
        try {
            if (series != columns) return;
            validateInput();
        } catch (Exception e) { ErrorLogger.log(e); }
    }

    /// <summary>
    /// Called on dialog events.
    /// </summary>
    public void actionPerformed(ActionEvent event)
    {
        try {
            changed = false;

            // Handle save button click
            if (event.getSource() == saveButton) {
                String file = FileChooser.chooseSaveFile(null);
                if (file == null) return;
                columns.save(file);
                view.reload();
                return;
            }

            // Handle import button click
            if (event.getSource() == importButton) {
                String file = FileChooser.chooseExistingFile(null, null);
                if (file == null) return;
                columns.load(file);
                view.reload();
                validateInput();
                return;
            }

            // Handle export button click
            if (event.getSource() == exportButton) {
                String file = FileChooser.chooseSaveFile(null);
                if (file == null) return;
                file = TextValidator.adjustPath(file,strings[2]);
                columns.export(file);
                return;
            }

            // Handle apply button click
            if (event.getSource() == applyButton) {
                view.stopEditing();
                project.setSequence(columns);
                int result = JOptionPane.showConfirmDialog(null, strings[1],"",JOptionPane.YES_NO_OPTION);
                if (result == JOptionPane.YES_OPTION) {
                    project.refreshAll();
                }
                if (result != JOptionPane.YES_OPTION || ResidualStaticsPanel.saveMode)
                {
                	project.resetTail();
                	project.updateSteps();
                }
                project.resetSeries();

                // Ask whether to open the start dialog
                if (JOptionPane.showConfirmDialog(null, strings[0],"",JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
                    new StartDialog();

                // Refresh all the columns
                EventBus.post(ProjectEvent.ColumnsModified, null, null);
                changed = true;
                dispose();
                AppContext2.getInstance().refresh();
                view.release();
                AppContext.getInstance().update();
            }

            // Handle cancel button click
            if (event.getSource() == cancelButton) {
                dispose();
                AppContext2.getInstance().refresh();
                view.release();
            }
        } catch (Exception e)  { ErrorLogger.log(e); }
    }
}
