/*
 * The constructor lists the projects and shows the modal dialog, returning once the dialog is
 * closed. listProjects fills the list from the folder that AppContext.getLastDirectory() gives,
 * and the Projects folder button lists again after its chooser is approved. Open records the
 * selection in the fields and in AppContext's parameters and then closes; Cancel closes with
 * accepted still false. The readOnly argument only preselects the check box.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Chooses a project of the projects folder (AppContext.getLastDirectory(): a folder <name> holding <name>.mv.db),
 * read-only or not. The chosen name goes to AppContext.parameters ("projectName", "readOnly").
 */
public class OpenProjectDialog extends JDialog implements ActionListener {
    public boolean accepted = false;
    /**
     * Set from the check box only when Open is chosen; otherwise it stays false.
     */
    public boolean readOnly;
    protected DefaultListModel<String> names = new DefaultListModel<String>();
    protected JList<String> list = new JList<String>(names);
    protected JLabel folderLabel = new JLabel();
    protected JCheckBox readOnlyBox = new JCheckBox("Read-only");
    protected JButton browseButton = new JButton("Projects folder...");
    protected JButton openButton = new JButton("Open");
    protected JButton cancelButton = new JButton("Cancel");

    public OpenProjectDialog(boolean readOnly) {
        super((Frame) null, "Open project", true);
        try {
            readOnlyBox.setSelected(readOnly);
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttons.add(readOnlyBox);
            buttons.add(browseButton);
            buttons.add(openButton);
            buttons.add(cancelButton);
            browseButton.addActionListener(this);
            openButton.addActionListener(this);
            cancelButton.addActionListener(this);
            folderLabel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
            getContentPane().add(folderLabel, BorderLayout.NORTH);
            getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
            getContentPane().add(buttons, BorderLayout.SOUTH);
            // The list is filled before setVisible, which blocks for a modal dialog, so it is full
            // when first shown.
            listProjects();
            setSize(500, 400);
            setLocationRelativeTo(null);
            setVisible(true);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** The folders of the projects folder that hold a project database. */
    protected void listProjects() {
        try {
            String folder = AppContext.getLastDirectory();
            folderLabel.setText(folder);
            names.clear();
            // A folder is listed only when it holds a file named after it with the .mv.db ending,
            // such as survey/survey.mv.db; other folders are left out.
            for (String name : FileUtil.listDirectories(folder, false)) {
                if (new File(FileUtil.combine(FileUtil.combine(folder, name), name + ".mv.db")).isFile())
                    names.addElement(name);
            }
            // The first project is preselected, so Open works without a click.
            if (names.size() > 0)
                list.setSelectedIndex(0);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void actionPerformed(ActionEvent event) {
        try {
            if (event.getSource() == browseButton) {
                JFileChooser chooser = new JFileChooser();
                FileChooser.beforeShow(chooser);
                chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                // A cancelled chooser leaves the list as it was; in either case the dialog stays
                // open.
                if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                    FileChooser.afterApprove(chooser);
                    listProjects();
                }
                return;
            }
            if (event.getSource() == openButton) {
                // With nothing selected, Open changes nothing and leaves the dialog open.
                if (list.getSelectedValue() == null)
                    return;
                accepted = true;
                readOnly = readOnlyBox.isSelected();
                AppContext.getInstance().parameters.put("projectName", list.getSelectedValue());
                AppContext.getInstance().parameters.put("readOnly", readOnly);
            }
            // Reached by Open and by Cancel, since Projects folder has already returned above.
            dispose();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
