/*
 * Paints one scatter of trace-header values per series of the sheet's PlotModel. Each trace has an
 * equal-width slot, and its marker sits at the slot's centre, at a height scaled between the
 * series' minimum and maximum. The sheet is read on every paint, so setModel only swaps the
 * reference and repaints.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/** The header plot over the traces: each series of the sheet's PlotModel, its field's value per trace, scaled to the panel height. */
public class HeaderPanel extends JComponent {
    protected DataSheet sheet;

    public void setModel(DataSheet sheet) {
        this.sheet = sheet;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g0) {
        try {
            Graphics2D g = (Graphics2D) g0;
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, getWidth(), getHeight());
            if (sheet == null || sheet.getRecordCount() == 0)
                return;
            PlotModel plot = sheet.getPlot();
            int n = sheet.getRecordCount();
            // Each trace gets an equal slot; for example 400 px and 100 traces give 4 px, so trace
            // 0 is drawn at x = 2.
            double slot = getWidth() / (double) n;
            for (int s = 0; s < plot.names.size(); s++) {
                // The series is matched to a column by name, and the last match wins. With no
                // match col stays -1, the range stays empty and the series is skipped.
                int col = -1;
                for (int c = 0; c < sheet.getSchema().getColumnCount(); c++)
                    if (sheet.getSchema().getColumn(c).name.equals(plot.names.get(s)))
                        col = sheet.getSchema().getColumn(c).index;
                DataSeries range = new DataSeries();
                for (int i = 0; col >= 0 && i < n; i++)
                    range.add(sheet.getRecord(i).getValues().getDouble(col));
                if (range.isEmpty())
                    continue;
                // The floor keeps the division finite when all values are equal; every point then
                // lands on the bottom line.
                double span = Math.max(1e-12, range.max() - range.min());
                g.setColor(plot.colors.get(s));
                for (int i = 0; i < n; i++) {
                    if (sheet.getRecord(i).getValues().isMissing(col))
                        continue;
                    double t = (sheet.getRecord(i).getValues().getDouble(col) - range.min()) / span;
                    // A 6 px margin is kept at the top and bottom: t = 0 maps to height - 6 and t
                    // = 1 to 6. For example, with a height of 100, t = 0.5 maps to y = 50.
                    int y = (int) (getHeight() - 6 - t * (getHeight() - 12));
                    plot.styles.get(s).draw(g, (int) (slot * (i + 0.5)), y, plot.sizes.get(s));
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
