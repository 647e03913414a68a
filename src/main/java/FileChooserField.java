import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * A row with a caption, a path field and a browse button (plus an export button when asked for). The listener is
 * told onChange(this, path) when a path is chosen or typed, and onChange(this, EXPORT_ACTION) on export.
 */
public class FileChooserField extends FormPanel implements ActionListener {
    public static final String EXPORT_ACTION = "export";

    public boolean mustExist;
    protected boolean saveMode;
    protected String label;
    protected ValueListener listener;
    protected JTextField pathField = new JTextField();
    protected JButton browseButton = new JButton("...");
    protected JButton exportButton;

    public FileChooserField(boolean mustExist, boolean withExport, int gap, String label, ValueListener listener) {
        super(Orientation.Horizontal, gap, null);
        this.mustExist = mustExist;
        this.label = label;
        this.listener = listener;
        try {
            if (label != null && label.length() > 0)
                addComponent(new JLabel(label), 0);
            addComponent(pathField, 10);
            addComponent(browseButton, 0);
            pathField.addActionListener(this);
            browseButton.addActionListener(this);
            if (withExport) {
                exportButton = new JButton("Export...");
                addComponent(exportButton, 0);
                exportButton.addActionListener(this);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public FileChooserField(boolean mustExist, int gap, String label, ValueListener listener) {
        this(mustExist, false, gap, label, listener);
    }

    /** Browsing then asks for a file to write. */
    public void setSaveMode() {
        saveMode = true;
    }

    public String getPath() {
        return pathField.getText().trim();
    }

    public void setPath(String path) {
        try {
            pathField.setText(path == null ? "" : path);
            pathField.setForeground(Color.black);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void actionPerformed(ActionEvent e) {
        try {
            if (e.getSource() == exportButton) {
                if (listener != null)
                    listener.onChange(this, EXPORT_ACTION);
                return;
            }
            if (e.getSource() == browseButton) {
                String path = saveMode ? FileChooser.chooseSaveFile(null) : FileChooser.chooseExistingFile(label, null);
                if (path == null)
                    return;
                setPath(path);
            }
            // a typed path that must exist but does not is marked red and not passed on
            boolean missing = mustExist && !new File(getPath()).exists();
            pathField.setForeground(missing ? Color.red : Color.black);
            if (!missing && listener != null)
                listener.onChange(this, getPath());
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
