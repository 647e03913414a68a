/*
 * The constructor builds and shows the modal dialog, so it returns only after the dialog has
 * closed; the caller then reads accepted and the getters. The dialog listens to all four buttons:
 * Add fills the table through addFile, Remove deletes the selected rows, and Import or Cancel
 * close the dialog. getTable copies the Swing table model into an ArrayRecordBuffer.
 * getPrimaryOptions and getSecondaryOptions turn the source and receiver radio choices into
 * ImportTask constants, and getDefinition and the limit getters report the remaining settings.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * Imports several SEG-Y files, one project each: a table of files and the projects they go to (named after the
 * files; the names can be edited, a name of the projects folder is refused), with the default header map, the
 * wizard's station numbering choices and an optional offset limit. accepted after OK.
 */
public class MultipleImportDialog extends JDialog implements ActionListener {
    /**
     * Becomes true only when Import closes the dialog with at least one row in the table.
     */
    public boolean accepted = false;
    /**
     * Column 0 holds the editable project name and column 1 the file path; getTable and
     * actionPerformed read them by these indices.
     */
    protected DefaultTableModel model = new DefaultTableModel(new Object[] { "project", "file" }, 0);
    protected JTable table = new JTable(model);
    protected JCheckBox limitBox = new JCheckBox("Leave out the traces whose offset is beyond");
    /**
     * Read only by getLimitValue, where 5000 is also the fallback when the text is not a number.
     */
    protected JTextField limitField = new JTextField("5000", 8);
    /** How the source and receiver stations are numbered, as in the wizard's station options. */
    protected RadioPanel sourceRadio = new RadioPanel(Orientation.Vertical, "Source options",
            "Number the stations by their position (x, y)", "Take the station numbers from the header word 'station'");
    protected RadioPanel receiverRadio = new RadioPanel(Orientation.Vertical, "Receiver options",
            "Number the stations by their position (x, y)", "Take the station numbers from the header word 'station'");
    protected JButton addButton = new JButton("Add files...");
    protected JButton removeButton = new JButton("Remove");
    protected JButton okButton = new JButton("Import");
    protected JButton cancelButton = new JButton("Cancel");

    public MultipleImportDialog() {
        super((Frame) null, "Import several SEG-Y files", true);
        try {
            JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
            top.add(addButton);
            top.add(removeButton);
            JPanel bottom = new JPanel(new BorderLayout());
            JPanel limit = new JPanel(new FlowLayout(FlowLayout.LEFT));
            limit.add(limitBox);
            limit.add(limitField);
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttons.add(okButton);
            buttons.add(cancelButton);
            JPanel options = new JPanel(new GridLayout(1, 2));
            options.add(sourceRadio);
            options.add(receiverRadio);
            bottom.add(options, BorderLayout.NORTH);
            bottom.add(limit, BorderLayout.CENTER);
            bottom.add(buttons, BorderLayout.SOUTH);
            JButton[] all = { addButton, removeButton, okButton, cancelButton };
            for (JButton b : all)
                b.addActionListener(this);
            getContentPane().add(top, BorderLayout.NORTH);
            getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
            getContentPane().add(bottom, BorderLayout.SOUTH);
            setSize(850, 450);
            setLocationRelativeTo(null);
            // Blocks here until dispose() is called in actionPerformed, since the dialog is modal.
            setVisible(true);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** A row for the file, to the project named after it. */
    public void addFile(String path) {
        String name = new File(path).getName().replaceAll("\\.[^.]*$", "");
        model.addRow(new Object[] { name.replaceAll("[^A-Za-z0-9_\\-]", "_"), path });
    }

    /** The rows: columns project and file. */
    public DataTable getTable() {
        ArrayRecordBuffer rows = new ArrayRecordBuffer();
        try {
            rows.addColumn("project", ValueType.Text);
            rows.addColumn("file", ValueType.Text);
            for (int r = 0; r < model.getRowCount(); r++) {
                int row = rows.appendRow();
                // Names are trimmed here just as in the existence check, so the project that was
                // checked is the one reported. Paths are kept as they are.
                rows.setText(row, 0, String.valueOf(model.getValueAt(r, 0)).trim());
                rows.setText(row, 1, String.valueOf(model.getValueAt(r, 1)));
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return rows;
    }

    public ImportOptions getPrimaryOptions() {
        // Index 1, the second choice, means numbering by the header word; any other index means
        // numbering by position.
        return new ImportOptions(sourceRadio.getSelectedIndex() == 1 ? ImportTask.BY_HEADER : ImportTask.BY_POSITION);
    }

    public ImportOptions getSecondaryOptions() {
        return new ImportOptions(receiverRadio.getSelectedIndex() == 1 ? ImportTask.BY_HEADER : ImportTask.BY_POSITION);
    }

    /** The default header map, the receivers' station word read when they are numbered from the header. */
    public String getDefinition() {
        AppConstants map = new AppConstants();
        map.initialize();
        // The |= only ever turns the property on. When the receivers are numbered by position, the
        // value set by initialize() is kept.
        map.findProperty("receiver", "station").enabled |= receiverRadio.getSelectedIndex() == 1;
        return map.toParameterString();
    }

    public boolean isLimitEnabled() {
        return limitBox.isSelected();
    }

    public float getLimitValue() {
        // Text that is not a number gives 5000, and a number outside 0..1e7 is clamped to the
        // nearer bound, so -10 gives 0.
        return (float) NumberParser.parseDouble(limitField, 5000, 0, 1e7);
    }

    public void actionPerformed(ActionEvent e) {
        try {
            if (e.getSource() == addButton) {
                JFileChooser chooser = new JFileChooser();
                FileChooser.beforeShow(chooser);
                chooser.setMultiSelectionEnabled(true);
                if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
                    return;
                FileChooser.afterApprove(chooser);
                for (File f : chooser.getSelectedFiles())
                    addFile(f.getAbsolutePath());
            } else if (e.getSource() == removeButton) {
                int[] rows = table.getSelectedRows();
                // Rows are removed from the last selected one upwards, so earlier removals don't
                // shift the indices still to be removed.
                for (int i = rows.length - 1; i >= 0; i--)
                    model.removeRow(rows[i]);
            } else {
                // Commits a name that is still being typed, so the check below and getTable see
                // it.
                if (table.isEditing())
                    table.getCellEditor().stopCellEditing();
                // as the wizard, a name of the projects folder is refused
                for (int r = 0; e.getSource() == okButton && r < model.getRowCount(); r++) {
                    String name = String.valueOf(model.getValueAt(r, 0)).trim();
                    // The first name for which FileUtil.exists reports a path in the projects
                    // folder shows a message and returns, leaving the dialog open so the name can
                    // be edited.
                    if (FileUtil.exists(new File(AppContext.getLastDirectory(), name).getPath())) {
                        JOptionPane.showMessageDialog(this, "A project " + name + " exists already.", getTitle(), JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }
                // Import with an empty table closes the dialog but leaves accepted false.
                accepted = e.getSource() == okButton && model.getRowCount() > 0;
                dispose();
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
