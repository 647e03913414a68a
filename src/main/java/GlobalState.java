import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Merges projects: the user picks projects of the projects folder and names the new one. Their traces (with the
 * positions of their stations and their files) go to an ImportTask, which numbers the stations of the merged
 * project anew. getTaskManager() holds that task, or is null when cancelled.
 */
public class GlobalState extends JDialog implements ActionListener {
    /** Guard flag of StaticsJobDialog: a plain static, 0 or false by default. */
    public static int flag;
    protected TaskManager taskManager;
    protected String projectName;
    protected DefaultListModel<String> projects = new DefaultListModel<String>();
    protected JList<String> projectList = new JList<String>(projects);
    protected JTextField nameField = new JTextField(20);
    protected JLabel messageLabel = new JLabel("Choose two or more projects.");
    protected JButton okButton = new JButton("Merge");
    protected JButton cancelButton = new JButton("Cancel");

    public GlobalState() {
        // Modal with no owner. setVisible(true) below blocks until dispose(), so the constructor
        // returns only after the user closes the dialog. The result is then read from
        // getTaskManager().
        super((Frame) null, "Merge projects", true);
        try {
            String folder = AppContext.getLastDirectory();
            for (String dir : FileUtil.listDirectories(folder, false)) {
                // Only folders that hold a database named after the folder itself,
                // "<dir>/<dir>.mv.db", are offered.
                if (FileUtil.isFile(FileUtil.combine(FileUtil.combine(folder, dir), dir + ".mv.db")))
                    projects.addElement(dir);
            }
            JPanel name = new JPanel(new FlowLayout(FlowLayout.LEFT));
            name.add(new JLabel("New project:"));
            name.add(nameField);
            JPanel bottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            bottom.add(messageLabel);
            bottom.add(okButton);
            bottom.add(cancelButton);
            okButton.addActionListener(this);
            cancelButton.addActionListener(this);
            getContentPane().add(new JScrollPane(projectList), BorderLayout.CENTER);
            getContentPane().add(name, BorderLayout.NORTH);
            getContentPane().add(bottom, BorderLayout.SOUTH);
            setSize(600, 400);
            setLocationRelativeTo(null);
            setVisible(true);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public TaskManager getTaskManager() {
        return taskManager;
    }

    public String getProjectName() {
        return projectName;
    }

    /** Queues the merge of the projects into the project name. */
    public void merge(java.util.List<String> names, String name) throws Exception {
        ImportTask task = new ImportTask();
        task.title = "Merge projects";
        task.records = new DataSheet();
        ArrayList<String> files = new ArrayList<String>();
        AppContext2 context = AppContext2.getInstance();
        for (String project : names) {
            // Switches the shared context to each project in turn. After the loop it is left on
            // the last project.
            context.setProject(FileUtil.combine(AppContext.getLastDirectory(), project));
            // files.size() is taken before this project's files are added, so file numbers are
            // offset. If the first project has 3 files, the second project's file 0 becomes 3.
            addTraces(task.records, context, files.size());
            DataTable list = context.getTable("files");
            for (int r = 0; r < list.getRowCount(); r++)
                files.add(FileUtil.combine(list.getText(r, list.getColumnIndex("folder")), list.getText(r, list.getColumnIndex("file"))));
        }
        task.params.put("directory", AppContext.getLastDirectory());
        task.params.put("projectName", name);
        task.params.put("files", files);
        // Set only after every project has been read, so a read failure leaves taskManager null.
        projectName = name;
        taskManager = new TaskManager();
        taskManager.addTask(task);
    }

    /**
     * Adds the open project's traces to the records: the trace table's words (file numbers after firstFile), and the
     * words of the source and receiver station of each (in the groups source and receiver).
     */
    protected void addTraces(DataSheet records, AppContext2 context, int firstFile) throws Exception {
        FileTable traces = context.getDataTable();
        DataTable[] stations = { context.getPrimaryTable(), context.getSecondaryTable() };
        IndexMap[] indexes = { context.getPrimaryIndex(), context.getSecondaryIndex() };
        String[] groups = { AppContext2.PRIMARY_TABLE, AppContext2.SECONDARY_TABLE };
        ParamStore schema = records.getSchema();
        for (int r = 0; r < traces.getRowCount(); r++) {
            TraceRecord record = records.addRecord();
            // Keys are positions in records, so they run 0..n-1 across all merged projects.
            record.key = records.getRecordCount() - 1;
            for (int c = 0; c < traces.getColumnCount(); c++) {
                String column = traces.getColumnName(c);
                // Ids and x, y are not carried over, because the merged project numbers its
                // stations anew.
                if (column.endsWith("_id") || column.equals("x") || column.equals("y"))
                    continue;
                double value = traces.getDouble(r, c) + (column.equals("file") ? firstFile : 0);
                record.getValues().setDouble(schema.addColumn("trace", column, traces.getColumnType(c)), value);
            }
            for (int k = 0; k < groups.length; k++) {
                int id = traces.getColumnIndex(groups[k] + "_id");
                // A station is skipped when its table is absent, the trace has no id column, or
                // the id is not in the index.
                if (stations[k] == null || id < 0 || !indexes[k].contains(traces.getInt(r, id)))
                    continue;
                int row = indexes[k].get(traces.getInt(r, id));
                for (int c = 0; c < stations[k].getColumnCount(); c++) {
                    String column = stations[k].getColumnName(c);
                    if (!column.endsWith("_id"))
                        record.getValues().setDouble(schema.addColumn(groups[k], column, stations[k].getColumnType(c)),
                                stations[k].getDouble(row, c));
                }
            }
        }
    }

    public void actionPerformed(ActionEvent e) {
        try {
            if (e.getSource() == okButton) {
                String name = TextValidator.sanitize(nameField.getText().trim());
                // The merge needs two selected projects and a non-empty sanitized name that does
                // not already exist in the folder.
                if (projectList.getSelectedValuesList().size() < 2 || name.length() == 0
                        || FileUtil.exists(FileUtil.combine(AppContext.getLastDirectory(), name))) {
                    messageLabel.setText("Choose two or more projects and a new name.");
                    // Returning here keeps the dialog open for correction.
                    return;
                }
                merge(projectList.getSelectedValuesList(), name);
            }
            // Reached on Cancel and after a merge, so a cancelled dialog leaves taskManager null.
            dispose();
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
