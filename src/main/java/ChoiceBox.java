/*
 * Programmatic changes (setItems, setSelected, removeAllItems) raise the updating flag for their
 * duration. The action listener stays silent while that flag is up. As a result, the notifier
 * hears only selections the user makes, passing the box and the selected text.
 */
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/** A combo box of names that tells its notifier once per selection the user makes, and shows a prompt while empty. */
public class ChoiceBox extends JComboBox<String> {
    public static int flag;

    protected ChangeNotifier notifier = new ChangeNotifier();
    protected String prompt;
    /**
     * True while the code itself is changing items or selection; a finally block always lowers it
     * again.
     */
    protected boolean updating;

    public ChoiceBox() {
        super();
        try {
            addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    try {
                        if (!updating)
                            notifier.fireChange(ChoiceBox.this, getSelected());
                    } catch (Exception ex) {
                        ErrorLogger.log(ex);
                    }
                }
            });
            setRenderer(new DefaultListCellRenderer() {
                public Component getListCellRendererComponent(JList<?> list, Object value, int index,
                        boolean selected, boolean focused) {
                    // An index below zero is the closed box's own display cell, so the prompt
                    // appears there only while nothing is selected.
                    Object shown = value == null && index < 0 ? prompt : value;
                    return super.getListCellRendererComponent(list, shown, index, selected, focused);
                }
            });
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public ChoiceBox(String prompt) {
        this();
        setPrompt(prompt);
    }

    public ChangeNotifier getNotifier() {
        return notifier;
    }

    /** Replaces the items, keeping the selected one if it is still there. */
    public void setItems(List<String> items) {
        try {
            // Read before clearing, because removing the items also drops the selection.
            String selected = getSelected();
            updating = true;
            super.removeAllItems();
            for (String item : items)
                addItem(item);
            // When the old selection is gone, the model's default choice stands and no
            // notification is sent. With the standard model, that default is the first added item.
            if (selected != null && items.contains(selected))
                setSelectedItem(selected);
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            updating = false;
        }
    }

    public String getSelected() {
        Object item = getSelectedItem();
        return item == null ? null : item.toString();
    }

    /**
     * Selects in code without telling the notifier.
     */
    public void setSelected(String item) {
        try {
            updating = true;
            setSelectedItem(item);
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            updating = false;
        }
    }

    /** The text shown while nothing is selected. */
    public void setPrompt(String text) {
        try {
            prompt = text;
            setToolTipText(text);
            repaint();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Overridden so that clearing from outside is silent too; setItems calls the superclass
     * version because it already holds the flag.
     */
    @Override
    public void removeAllItems() {
        try {
            updating = true;
            super.removeAllItems();
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            updating = false;
        }
    }
}
