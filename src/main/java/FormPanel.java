import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

/**
 * A form that stacks its items along one axis (a column or a row). Each item has a weight: the share of the spare
 * room along the axis that it takes (0: its preferred size).
 */
public class FormPanel extends JPanel {
    protected Orientation orientation;
    protected int gap;
    protected int count;

    public FormPanel(Orientation orientation, int gap, String title) {
        super(new GridBagLayout());
        this.orientation = orientation;
        this.gap = gap;
        try {
            if (title != null && title.length() > 0)
                setBorder(BorderFactory.createTitledBorder(title));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** A titled column. */
    public static FormPanel create(int gap, String title) {
        return new FormPanel(Orientation.Vertical, gap, title);
    }

    protected boolean isVertical() {
        return orientation != Orientation.Horizontal;
    }

    /** Puts c in the next cell along the axis, with the given weight and space before it. */
    protected void place(Component c, double weight, int space) {
        try {
            boolean vertical = isVertical();
            GridBagConstraints g = new GridBagConstraints();
            g.gridx = vertical ? 0 : count;
            g.gridy = vertical ? count : 0;
            g.weightx = vertical ? 1.0 : weight;
            g.weighty = vertical ? weight : 1.0;
            g.fill = weight > 0 ? GridBagConstraints.BOTH
                    : (vertical ? GridBagConstraints.HORIZONTAL : GridBagConstraints.VERTICAL);
            g.anchor = GridBagConstraints.NORTHWEST;
            if (count > 0)
                g.insets = vertical ? new Insets(space, 0, 0, 0) : new Insets(0, space, 0, 0);
            add(c, g);
            count++;
            revalidate();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void addComponent(Component c, int weight) {
        place(c, weight, gap);
    }

    protected Component filler(int size) {
        Dimension d = isVertical() ? new Dimension(0, size) : new Dimension(size, 0);
        return new Box.Filler(d, d, new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
    }

    /** Empty room of the given size; it also takes a small share of the spare room, so trailing gaps pack the items. */
    public void addGap(int size) {
        place(filler(size), size / 1000.0, 0);
    }

    /** A line across the axis, in the middle of the given room. */
    public void addSeparator(int size) {
        place(filler(size / 2), 0, 0);
        place(new JSeparator(isVertical() ? JSeparator.HORIZONTAL : JSeparator.VERTICAL), 0, 0);
        place(filler(size - size / 2), 0, 0);
    }

    /** A nested form across this one's axis (a row in a column, a column in a row). */
    public FormPanel addSection(int gap, String title, int weight) {
        return addSection(isVertical() ? Orientation.Horizontal : Orientation.Vertical, gap, title, weight);
    }

    public FormPanel addSection(Orientation orientation, int gap, String title, int weight) {
        FormPanel section = new FormPanel(orientation, gap, title);
        addComponent(section, weight);
        return section;
    }

    public GridBuilder addGrid(int gap, String title, int weight) {
        GridBuilder grid = new GridBuilder(gap, title);
        addComponent(grid, weight);
        return grid;
    }

    public GridBuilder addGrid(int gap, int weight) {
        return addGrid(gap, null, weight);
    }

    /** A flat button whose border shows while the mouse is over it. */
    public JButton addButton(String text, ActionListener listener, int weight) {
        JButton button = new JButton(text);
        try {
            button.setBorderPainted(false);
            button.addMouseListener(new BorderHighlighter());
            if (listener != null)
                button.addActionListener(listener);
            addComponent(button, weight);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return button;
    }

    /** A label with the given horizontal alignment (SwingConstants). */
    public JLabel addLabel(String text, int alignment, int weight) {
        JLabel label = new JLabel(text, alignment);
        addComponent(label, weight);
        return label;
    }

    /** A row of a label and a text field; Enter in the field goes to the listener. */
    public JTextField addTextField(String label, String text, ActionListener listener) {
        JTextField field = new JTextField(text);
        try {
            if (listener != null)
                field.addActionListener(listener);
            addRow(new JLabel(label), 0, field, 10);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return field;
    }

    /** A row of a label and an empty combo box. */
    public JComboBox<String> addComboBox(String label, ItemListener listener) {
        JComboBox<String> box = new JComboBox<String>();
        try {
            if (listener != null)
                box.addItemListener(listener);
            addRow(new JLabel(label), 0, box, 10);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return box;
    }

    /** A row of two components, each with its own weight. */
    public void addRow(JComponent label, int labelWeight, JComponent c, int weight) {
        try {
            FormPanel row = addSection(Orientation.Horizontal, Math.max(gap, 3), null, 0);
            row.addComponent(label, labelWeight);
            row.addComponent(c, weight);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Empty room around the form. */
    public void setMargin(int size) {
        try {
            if (getBorder() == null)
                setBorder(BorderFactory.createEmptyBorder(size, size, size, size));
            else
                setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(size, size, size, size),
                        getBorder()));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
