import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JPanel;

/** The layers of a delay-time model: one ProfileSegment and one plot of it per layer, the first layers shown. */
public class ProfileChart extends JPanel {
    public ArrayList<ProfileSegment> segments = new ArrayList<ProfileSegment>();
    public ArrayList<PlotPanel> plots = new ArrayList<PlotPanel>();

    public ProfileChart(int count) {
        super(new GridLayout(0, 1, 0, 4));
        try {
            for (int i = 0; i < count; i++) {
                ProfileSegment segment = new ProfileSegment("Layer " + (i + 1), ColorPalette.getSeriesColor(i));
                PlotPanel plot = new PlotPanel(false);
                plot.setCaption(segment.name);
                plot.getSession().addLayer(segment, i);
                segments.add(segment);
                plots.add(plot);
                add(plot);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Shows the plots of the first count layers. */
    public void setProfileCount(int count) {
        for (int i = 0; i < plots.size(); i++)
            plots.get(i).setVisible(i < count);
        revalidate();
    }

    /** Draws the segments smoothed (anti-aliased) or not. */
    public void setSmoothing(boolean smooth) {
        for (int i = 0; i < segments.size(); i++) {
            segments.get(i).smooth = smooth;
            plots.get(i).getSession().refresh();
        }
    }
}
