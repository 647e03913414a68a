import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * The GLI import: a text file of first-break picks for refraction statics, one trace a line of seven numbers
 * (ffid, channel, source x, y, receiver x, y, pick in ms; '#' starts a comment). The window previews the traces read;
 * Import makes the ImportTask that builds the project from them (task stays null when cancelled).
 */
public class PreviewWindow extends JDialog implements ActionListener, ValueListener {
    /** Each column: the group and name of the field it fills. */
    protected static final String[][] FIELDS = { { "trace", "ffid" }, { "trace", "channel" }, { "source", "x" },
            { "source", "y" }, { "receiver", "x" }, { "receiver", "y" }, { "trace", "pick" } };
    public AbstractTask task;
    protected String projectName;
    protected DataSheet records = new DataSheet();
    protected FileChooserField fileField = new FileChooserField(true, 3, "GLI file:", this);
    protected JTextField nameField = new JTextField(20);
    protected DefaultTableModel model = new DefaultTableModel(
            new Object[] { "ffid", "channel", "source x", "source y", "receiver x", "receiver y", "pick" }, 0);
    protected JLabel messageLabel = new JLabel("Choose a GLI file.");
    protected JButton okButton = new JButton("Import");
    protected JButton cancelButton = new JButton("Cancel");

    public PreviewWindow() {
        super((Frame) null, "Import GLI data", true);
        try {
            JPanel top = new JPanel(new BorderLayout());
            JPanel name = new JPanel(new FlowLayout(FlowLayout.LEFT));
            name.add(new JLabel("Project name:"));
            name.add(nameField);
            top.add(fileField, BorderLayout.NORTH);
            top.add(name, BorderLayout.SOUTH);
            JPanel bottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            bottom.add(messageLabel);
            bottom.add(okButton);
            bottom.add(cancelButton);
            okButton.addActionListener(this);
            cancelButton.addActionListener(this);
            okButton.setEnabled(false);
            getContentPane().add(top, BorderLayout.NORTH);
            getContentPane().add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
            getContentPane().add(bottom, BorderLayout.SOUTH);
            setSize(800, 500);
            setLocationRelativeTo(null);
            // The dialog is modal, so this call blocks until the dialog is disposed. By the time
            // the constructor returns, task is either set or still null.
            setVisible(true);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** The traces of a GLI file as records (fields of FIELDS); a line that is not seven numbers fails. */
    public static DataSheet read(String path) throws Exception {
        DataSheet sheet = new DataSheet();
        int[] columns = new int[FIELDS.length];
        for (int c = 0; c < FIELDS.length; c++)
            columns[c] = sheet.getSchema().addColumn(FIELDS[c][0], FIELDS[c][1], c == 6 ? ValueType.Float : ValueType.Int);
        int n = 0;
        for (String line : Files.readAllLines(new File(path).toPath())) {
            // The comment is stripped before the blank check, so a line holding only a comment is
            // skipped. n counts every line, blank ones too, so the error names the real line of
            // the file.
            String text = line.replaceAll("#.*", "").trim();
            n++;
            if (text.length() == 0)
                continue;
            String[] values = text.split("\\s+");
            if (values.length != FIELDS.length)
                throw new Exception("Line " + n + " of " + path + " has " + values.length + " values, not 7.");
            TraceRecord record = sheet.addRecord();
            // Keys are zero-based and follow file order, skipping blank and comment lines.
            record.key = sheet.getRecordCount() - 1;
            for (int c = 0; c < FIELDS.length; c++)
                record.getValues().setDouble(columns[c], Double.parseDouble(values[c]));
        }
        return sheet;
    }

    public String getProjectName() {
        return projectName;
    }

    /** A file was chosen: read and preview it. */
    public void onChange(Object source, Object value) {
        try {
            model.setRowCount(0);
            // Records is emptied first so a failed read leaves an empty sheet, and Import stays
            // disabled below.
            records = new DataSheet();
            records = read(String.valueOf(value));
            for (int r = 0; r < records.getRecordCount(); r++) {
                Object[] row = new Object[FIELDS.length];
                for (int c = 0; c < row.length; c++)
                    row[c] = records.getRecord(r).getValues().getDouble(c);
                model.addRow(row);
            }
            messageLabel.setText(records.getRecordCount() + " traces.");
            if (nameField.getText().trim().length() == 0)
                nameField.setText(new File(String.valueOf(value)).getName().replaceAll("\\.[^.]*$", ""));
        } catch (Exception e) {
            messageLabel.setText(e.getMessage());
        }
        okButton.setEnabled(records.getRecordCount() > 0);
    }

    public void actionPerformed(ActionEvent e) {
        try {
            if (e.getSource() == okButton) {
                // The name is sanitized before the checks, so an input that sanitizes to nothing
                // is refused.
                projectName = TextValidator.sanitize(nameField.getText().trim());
                // The project must not already exist in the last directory; nothing is created
                // here, only checked.
                if (projectName.length() == 0 || FileUtil.exists(FileUtil.combine(AppContext.getLastDirectory(), projectName))) {
                    messageLabel.setText("Give the project a new name.");
                    return;
                }
                ImportTask importTask = new ImportTask();
                importTask.title = "Import GLI data";
                importTask.records = records;
                importTask.params.put("directory", AppContext.getLastDirectory());
                importTask.params.put("projectName", projectName);
                task = importTask;
            }
            // Both buttons close the dialog, so Cancel leaves task null.
            dispose();
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
