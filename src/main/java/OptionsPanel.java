/*
 * Lists the sheet's schema columns as group.name lines above a ColorOptionPanel for highlighting.
 * The constructor registers the panel on the highlight panel's notifier, so each highlight change
 * runs onChange, which applies the choices to the last sheet given to setModel.
 */
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import java.awt.BorderLayout;

/** The header fields of a trace plot's sheet (group.name), listed beside the plot. */
public class OptionsPanel extends JPanel implements ValueListener {
    protected DefaultListModel<String> fields = new DefaultListModel<String>();
    protected ColorOptionPanel highlight = new ColorOptionPanel("Highlight");
    protected DataSheet sheet;

    public OptionsPanel() {
        super(new BorderLayout());
        add(new JScrollPane(new JList<String>(fields)), BorderLayout.CENTER);
        add(highlight, BorderLayout.SOUTH);
        highlight.getNotifier().addListener(this);
    }

    /** The highlight choices changed: apply them to the sheet. */
    public void onChange(Object source, Object value) {
        highlight.applyTo(sheet);
    }

    public void setModel(DataSheet sheet) {
        try {
            this.sheet = sheet;
            // Applied at once, so a new sheet takes the current highlight before any change is
            // made.
            highlight.applyTo(sheet);
            // The list is rebuilt, not added to, for each new sheet.
            fields.clear();
            ParamStore schema = sheet.getSchema();
            for (int i = 0; i < schema.getColumnCount(); i++)
                fields.addElement(schema.getColumn(i).group + "." + schema.getColumn(i).name);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
