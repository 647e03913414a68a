/*
 * Plots columns of a DataTable as polylines, one per shown legend entry, with a key of coloured
 * squares and labels at the top left. paintComponent first gathers the values of all shown columns
 * into one range, so every line shares a vertical scale. It then maps row index across the width
 * and value down the height, inside a 20-pixel margin. setEntry, setCount and setData each store
 * their input and repaint.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;

import javax.swing.JComponent;

/**
 * A section with its legend: for the first count visible entries, the table column named by the entry's label,
 * drawn along the rows in the entry's colour (values growing downwards, as depths), with the entries' keys.
 */
public class LegendPanel extends JComponent {
    protected ArrayList<LegendEntry> entries = new ArrayList<LegendEntry>();
    protected int count = 0;
    protected DataTable data;

    public void setEntry(int index, LegendEntry entry) {
        // Pads with nulls so an entry can be set at any index; shown() skips the null slots.
        while (entries.size() <= index)
            entries.add(null);
        entries.set(index, entry);
        // Each entry records the slot it was placed in.
        entry.index = index;
        repaint();
    }

    public void setCount(int count) {
        this.count = count;
        repaint();
    }

    public void setData(DataTable data) {
        this.data = data;
        repaint();
    }

    /** The entries drawn: the first count that are set and visible. */
    protected ArrayList<LegendEntry> shown() {
        ArrayList<LegendEntry> list = new ArrayList<LegendEntry>();
        for (int i = 0; i < Math.min(count, entries.size()); i++)
            if (entries.get(i) != null && entries.get(i).visible)
                list.add(entries.get(i));
        return list;
    }

    @Override
    protected void paintComponent(Graphics g0) {
        try {
            Graphics2D g = (Graphics2D) g0;
            int w = getWidth();
            int h = getHeight();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, w, h);
            g.setFont(FontStyles.LABEL);
            ArrayList<LegendEntry> list = shown();
            int rows = data == null ? 0 : data.getRowCount();
            DataSeries range = new DataSeries();
            for (LegendEntry e : list) {
                int c = rows == 0 ? -1 : data.getColumnIndex(e.label);
                for (int r = 0; c >= 0 && r < rows; r++)
                    range.add(data.getDouble(r, c));
            }
            int m = 20;
            // The floor avoids dividing by zero when all values are equal; such a line is drawn
            // along the top margin.
            double span = Math.max(1e-12, range.max() - range.min());
            for (LegendEntry e : list) {
                // At least two rows are needed because x divides by rows - 1.
                int c = rows < 2 || range.isEmpty() ? -1 : data.getColumnIndex(e.label);
                g.setColor(e.color);
                int lastX = -1;
                int lastY = -1;
                for (int r = 0; c >= 0 && r < rows; r++) {
                    // A missing value breaks the line, and the next present point starts a new
                    // segment.
                    if (data.isMissing(r, c)) {
                        lastX = -1;
                        continue;
                    }
                    // Example: with w = 440, m = 20 and 5 rows, row 2 maps to x = 20 + 400 * 2 / 4
                    // = 220.
                    int x = m + (int) ((w - 2.0 * m) * r / (rows - 1));
                    // The smallest value lands at y = 20 and the largest at h - 20, so values grow
                    // downward.
                    int y = m + (int) ((h - 2.0 * m) * (data.getDouble(r, c) - range.min()) / span);
                    if (lastX >= 0)
                        g.drawLine(lastX, lastY, x, y);
                    lastX = x;
                    lastY = y;
                }
            }
            for (int i = 0; i < list.size(); i++) {
                g.setColor(list.get(i).color);
                // Key rows are 14 pixels apart, each with a 10-pixel square and its label to the
                // right.
                g.fillRect(4, 6 + 14 * i, 10, 10);
                g.setColor(Color.BLACK);
                g.drawString(String.valueOf(list.get(i).label), 18, 15 + 14 * i);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
