/*
 * Lays out Swing components on a GridBagLayout at explicit rows and columns. A gap-sized inset
 * separates cells, except along row 0 and column 0. addRow puts a zero-weight label in column 0
 * beside components that share the spare width.
 */
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** A grid of cells addressed by (row, column), each with weights (vertical first, then horizontal). */
public class GridBuilder extends JPanel {
    protected int gap;

    public GridBuilder(int gap, String title) {
        super(new GridBagLayout());
        this.gap = gap;
        try {
            if (title != null && title.length() > 0)
                setBorder(BorderFactory.createTitledBorder(title));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** A row: the label in column 0, the components in the columns after it. */
    public void addRow(int row, JComponent label, Component... components) {
        try {
            addCell(label, row, 0, 0.0, 0.0);
            // Each component gets horizontal weight 1, so the spare width is split equally among
            // them while the label keeps its preferred width.
            for (int i = 0; i < components.length; i++)
                addCell(components[i], row, i + 1, 0.0, 1.0);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void addCell(Component c, int row, int col, double weightY, double weightX) {
        addCell(c, row, col, weightY, weightX, 1, 1);
    }

    public void addCell(Component c, int row, int col, double weightY, double weightX, int rows, int cols) {
        try {
            GridBagConstraints g = new GridBagConstraints();
            g.gridy = row;
            g.gridx = col;
            g.gridheight = rows;
            g.gridwidth = cols;
            g.weighty = weightY;
            g.weightx = weightX;
            // A cell with vertical weight stretches both ways; any other cell stretches only
            // horizontally.
            g.fill = weightY > 0 ? GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL;
            g.anchor = GridBagConstraints.WEST;
            // The top inset is used only below row 0 and the left inset only right of column 0, so
            // the grid's outer edges stay flush with the panel.
            g.insets = new Insets(row > 0 ? gap : 0, col > 0 ? gap : 0, 0, 0);
            add(c, g);
            revalidate();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public JLabel addLabel(String text, int row, int col, int weightY, int weightX) {
        JLabel label = new JLabel(text);
        addCell(label, row, col, weightY, weightX);
        return label;
    }
}
