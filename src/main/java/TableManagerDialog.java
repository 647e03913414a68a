import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** Lists the tables of a data source and imports a CSV file (a header line of names, then rows) as a new table. */
public class TableManagerDialog extends JDialog implements ActionListener {
    protected TableStore source;
    protected JList<String> list = new JList<String>();
    protected JButton importButton = new JButton("Import CSV...");
    protected JButton closeButton = new JButton("Close");

    /** Shows the dialog (a modal one returns when it is closed). */
    public TableManagerDialog(Frame owner, String title, TableStore source, boolean modal) {
        super(owner, title, modal);
        try {
            this.source = source;
            JPanel buttons = new JPanel();
            buttons.add(importButton);
            buttons.add(closeButton);
            importButton.addActionListener(this);
            closeButton.addActionListener(this);
            getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
            getContentPane().add(buttons, BorderLayout.SOUTH);
            loadNames();
            setSize(360, 300);
            setLocationRelativeTo(owner);
            // Shown last, after content and size are set. A modal dialog blocks here until it is
            // closed.
            setVisible(true);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    protected void loadNames() throws Exception {
        // Replaces the whole list with the names currently in the source.
        list.setListData(source.getTableNames().toArray(new String[0]));
    }

    /** Reads the CSV file into a table named after the file and writes its columns to the data source. */
    public void importTable(String path) throws Exception {
        ArrayRecordBuffer table = new ArrayRecordBuffer();
        table.loadFile(path);
        // Drops the last extension, then turns every non-word character into an underscore.
        // Example: "my data.v2.csv" becomes "my data.v2", then "my_data_v2".
        table.setName(new File(path).getName().replaceAll("\\.[^.]*$", "").replaceAll("\\W", "_"));
        // Each column is written to the source by a separate call.
        for (String column : table.getColumnNames())
            source.updateColumn(table, column);
        // Reloads the list so the new table appears.
        loadNames();
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        try {
            // Every source other than the close button is treated as the import button.
            if (event.getSource() == closeButton) {
                dispose();
                return;
            }
            String path = FileChooser.chooseExistingFile(importButton.getText(), null);
            // A null path means the chooser was cancelled, and nothing is imported.
            if (path != null)
                importTable(path);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
