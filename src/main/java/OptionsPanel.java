import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import java.awt.BorderLayout;

/** The header fields of a trace plot's sheet (group.name), listed beside the plot. */
public class OptionsPanel extends JPanel {
    protected DefaultListModel<String> fields = new DefaultListModel<String>();

    public OptionsPanel() {
        super(new BorderLayout());
        add(new JScrollPane(new JList<String>(fields)), BorderLayout.CENTER);
    }

    public void setModel(DataSheet sheet) {
        try {
            fields.clear();
            ParamStore schema = sheet.getSchema();
            for (int i = 0; i < schema.getColumnCount(); i++)
                fields.addElement(schema.getColumn(i).group + "." + schema.getColumn(i).name);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
