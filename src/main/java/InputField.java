import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A text field for one value of a ValueType. Its listeners are told of each edit (onEdit) and of each commit, by
 * Enter or by leaving the field (onCommit); fromHuman is false while code sets the text (updating).
 */
public class InputField extends JTextField implements DocumentListener, ActionListener {
    protected ValueType type;
    protected boolean initialized;
    protected boolean updating;
    protected String error;
    protected ArrayList<InputFieldListener> listeners = new ArrayList<InputFieldListener>();

    public InputField(ValueType type) {
        super();
        this.type = type;
        try {
            getDocument().addDocumentListener(this);
            addActionListener(this);
            addFocusListener(new FocusAdapter() {
                public void focusLost(FocusEvent e) {
                    commit();
                }
            });
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void addListener(InputFieldListener listener) {
        listeners.add(listener);
    }

    /** Marks the text valid (black); subclasses check their number format and bounds. */
    public boolean checkInput() {
        error = null;
        setForeground(Color.black);
        return true;
    }

    protected void edited() {
        try {
            boolean human = !updating;
            if (human) {
                initialized = true;
                checkInput();
            }
            for (InputFieldListener l : new ArrayList<InputFieldListener>(listeners))
                l.onEdit(this, human);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    protected void commit() {
        try {
            for (InputFieldListener l : new ArrayList<InputFieldListener>(listeners))
                l.onCommit(this, !updating);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void insertUpdate(DocumentEvent e) {
        edited();
    }

    public void removeUpdate(DocumentEvent e) {
        edited();
    }

    public void changedUpdate(DocumentEvent e) {
        edited();
    }

    public void actionPerformed(ActionEvent e) {
        commit();
    }
}
