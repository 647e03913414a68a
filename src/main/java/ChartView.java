import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * The chart of FitSplitPanel: two series (field 0 of each sheet along its records) on one value scale, shown in
 * turn in one frame (Toggle; while playState is 1 they flip at the overlay's pace) or side by side.
 */
public class ChartView extends JComponent implements ActionListener {
    public DisplayMode mode = DisplayMode.Toggle;
    public int playState = 0;
    public Overlay overlay = new Overlay();
    protected FitSplitPanel owner;
    protected DataSheet[] series = new DataSheet[2];
    protected String[] names = new String[2];
    /** The series shown in Toggle mode. */
    protected int shown = 0;
    protected Timer timer = new Timer(400, this);

    /** The pace of play: how long each series stays shown, in ms. */
    public class Overlay {
        public void setRange(int value, int min, int max) {
            timer.setDelay(Math.max(min, Math.min(max, value)));
        }
    }

    public ChartView(FitSplitPanel owner) {
        this.owner = owner;
        setPreferredSize(new Dimension(500, 300));
    }

    public void clear() {
        series = new DataSheet[2];
        names = new String[2];
        repaint();
    }

    public void setSeries(int index, String name, DataSheet sheet) {
        series[index] = sheet;
        names[index] = name;
    }

    public void actionPerformed(ActionEvent e) {
        shown = 1 - shown;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g0) {
        try {
            Graphics2D g = (Graphics2D) g0;
            if (playState == 1 && mode == DisplayMode.Toggle)
                timer.start();
            else
                timer.stop();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setFont(FontStyles.LABEL);
            DataSeries range = new DataSeries();
            for (DataSheet sheet : series)
                for (int i = 0; sheet != null && i < sheet.getRecordCount(); i++)
                    range.add(sheet.getRecord(i).getValues().getDouble(0));
            if (mode == DisplayMode.SideBySide) {
                drawSeries(g, 0, range, 0, getWidth() / 2);
                drawSeries(g, 1, range, getWidth() / 2, getWidth() / 2);
            } else
                drawSeries(g, shown, range, 0, getWidth());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Draws series i as a line in the box [left, left + width) with its name on top. */
    protected void drawSeries(Graphics2D g, int i, DataSeries range, int left, int width) {
        int m = 20;
        int h = getHeight();
        g.setColor(Color.GRAY);
        g.drawRect(left + m, m, width - 2 * m, h - 2 * m);
        DataSheet sheet = series[i];
        g.setColor(ColorPalette.getSeriesColor(i));
        g.drawString(names[i] == null ? "" : names[i], left + m, m - 4);
        int n = sheet == null ? 0 : sheet.getRecordCount();
        double span = Math.max(1e-12, range.max() - range.min());
        for (int k = 1; k < n; k++) {
            int x1 = left + m + (width - 2 * m) * (k - 1) / Math.max(1, n - 1);
            int x2 = left + m + (width - 2 * m) * k / Math.max(1, n - 1);
            double v1 = sheet.getRecord(k - 1).getValues().getDouble(0);
            double v2 = sheet.getRecord(k).getValues().getDouble(0);
            g.drawLine(x1, h - m - (int) ((h - 2 * m) * (v1 - range.min()) / span), x2,
                    h - m - (int) ((h - 2 * m) * (v2 - range.min()) / span));
        }
    }
}
