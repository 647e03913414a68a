/*
 * Collects the new project's name and the SEG-Y file list. reset() copies them from the session
 * and onHide() copies them back. Every edit to the name field's document and every change to the
 * file list's model goes through changed(), which fires the notifier so listeners can check the
 * page again. isInputValid() both returns its verdict and writes the reason into messageLabel,
 * where a single space means no problem.
 */
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/** The first page of the import wizard: the name of the new project and the SEG-Y files to import. */
public class ImportStartPanel extends FormPanel implements Refreshable, DocumentListener, ListDataListener {
    protected AnalysisSession session;
    protected ChangeNotifier notifier = new ChangeNotifier();
    protected JTextField nameField = new JTextField();
    protected ListView files = new ListView("SEG-Y files");
    /**
     * It starts as a single space, the value isInputValid() treats as "no message".
     */
    protected JLabel messageLabel = new JLabel(" ");

    public ImportStartPanel(AnalysisSession session) {
        super(Orientation.Vertical, 6, null);
        this.session = session;
        try {
            addRow(new JLabel("Project name:"), 0, nameField, 10);
            addComponent(files, 10);
            addComponent(messageLabel, 0);
            // Both listeners route to changed(), so typing and adding or removing files each fire
            // the notifier.
            nameField.getDocument().addDocumentListener(this);
            files.model.addListDataListener(this);
            setMargin(10);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public ChangeNotifier getNotifier() {
        return notifier;
    }

    public void reset() {
        nameField.setText(session.projectName);
        files.setItems(session.fileList, false);
    }

    public void onShow() {
        // Runs the check only to refresh the message label; the result is ignored here.
        isInputValid();
    }

    public void onHide() {
        // The name is trimmed, the same way isInputValid() trims it before checking.
        session.projectName = nameField.getText().trim();
        session.fileList = files.getItems();
    }

    /** A new project name (letters, digits, '_', '-') and at least one file. */
    public boolean isInputValid() {
        String name = nameField.getText().trim();
        String message = " ";
        // The + requires at least one character, so an empty name fails, and "my project" also
        // fails because of its space.
        if (!name.matches("[A-Za-z0-9_\\-]+"))
            message = "Name the project (letters, digits, '_' and '-').";
        else if (FileUtil.exists(new File(AppContext.getLastDirectory(), name).getPath()))
            message = "A project " + name + " exists already.";
        else if (files.getItems().isEmpty())
            message = "Add the SEG-Y files to import.";
        messageLabel.setText(message);
        // The checks run in order (name format, then existing project, then files), so only the
        // first failure is shown, and the page is valid only when none set a message.
        return message.equals(" ");
    }

    protected void changed() {
        // Fires with this panel as the source and no payload.
        notifier.fireChange(this, null);
    }

    public void insertUpdate(DocumentEvent e) {
        changed();
    }

    public void removeUpdate(DocumentEvent e) {
        changed();
    }

    public void changedUpdate(DocumentEvent e) {
        changed();
    }

    public void intervalAdded(ListDataEvent e) {
        changed();
    }

    public void intervalRemoved(ListDataEvent e) {
        changed();
    }

    public void contentsChanged(ListDataEvent e) {
        changed();
    }
}
