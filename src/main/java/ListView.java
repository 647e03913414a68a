/*
 * Holds the paths in a DefaultListModel shown by a scrolling JList above a row of two buttons. The
 * panel itself listens to both buttons, so actionPerformed tells them apart by the event source.
 * getItems copies the model into a new ArrayList, so a caller can change that copy without
 * touching the shown list. setItems fills the model from a caller's list.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JScrollPane;

/** A titled list of paths that the user adds to (through a file dialog) and removes from. */
public class ListView extends FormPanel implements ActionListener {
    protected DefaultListModel<String> model = new DefaultListModel<String>();
    protected JList<String> list = new JList<String>(model);
    protected JButton addButton;
    protected JButton removeButton;

    public ListView(String title) {
        super(Orientation.Vertical, 3, title);
        try {
            addComponent(new JScrollPane(list), 10);
            FormPanel buttons = addSection(3, null, 0);
            addButton = buttons.addButton("Add...", this, 0);
            removeButton = buttons.addButton("Remove", this, 0);
            buttons.addGap(10);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public ArrayList<String> getItems() {
        ArrayList<String> items = new ArrayList<String>();
        for (int i = 0; i < model.size(); i++)
            items.add(model.get(i));
        return items;
    }

    /** Shows the items, after the present ones when append is true, else instead of them. */
    public void setItems(List<String> items, boolean append) {
        try {
            // With append false the model is emptied even when items is null, so setItems(null,
            // false) clears the list.
            if (!append)
                model.clear();
            if (items != null)
                for (String item : items)
                    model.addElement(item);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void actionPerformed(ActionEvent e) {
        try {
            if (e.getSource() == addButton) {
                String path = FileChooser.chooseExistingFile(null, null);
                if (path != null)
                    model.addElement(path);
            } else if (e.getSource() == removeButton) {
                int[] selected = list.getSelectedIndices();
                // Removes from the highest selected index down, because each removal shifts the
                // later rows up. With rows 1 and 3 selected, removing row 1 first would make index
                // 3 point at what was row 4.
                for (int i = selected.length - 1; i >= 0; i--)
                    model.remove(selected[i]);
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
