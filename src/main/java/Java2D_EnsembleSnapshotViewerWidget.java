/*
 * Draws the current sheet as a grey image in which each trace is a column of rectangles, one per
 * sample. Each sample's shade is that sample divided by the trace's largest absolute amplitude.
 * Both the Snapshot button and the constructor run actionPerformed, which reads the sheet from
 * AppContext2, updates the status line, and passes the new image to the ImagePanel, or clears it
 * when there is nothing to draw.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The ensemble snapshot viewer: a picture of the current ensemble (AppContext2's current sheet) drawn with Java2D,
 * one column per trace, grey by amplitude (each trace scaled to its largest), shown in an ImagePanel.
 */
public class Java2D_EnsembleSnapshotViewerWidget extends JPanel implements Labeled, ActionListener {
    protected ImagePanel imagePanel = new ImagePanel();
    protected JLabel statusLabel = new JLabel(" ");

    public Java2D_EnsembleSnapshotViewerWidget() {
        super(new BorderLayout());
        try {
            JButton button = new JButton("Snapshot");
            button.addActionListener(this);
            JPanel top = new JPanel(new BorderLayout());
            top.add(button, BorderLayout.WEST);
            top.add(statusLabel, BorderLayout.CENTER);
            add(top, BorderLayout.NORTH);
            add(imagePanel, BorderLayout.CENTER);
            // Takes a first snapshot at construction; the null event is never read.
            actionPerformed(null);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Takes a new snapshot of the current ensemble. */
    public void actionPerformed(ActionEvent e) {
        try {
            DataSheet sheet = AppContext2.getInstance().getCurrentSheet();
            int traces = sheet.getRecordCount();
            // The sample count comes from the first trace, and every trace is drawn with that
            // length.
            int samples = traces > 0 ? sheet.getRecord(0).getSamples().size() : 0;
            statusLabel.setText(traces + " traces, " + samples + " samples");
            if (traces < 1 || samples < 1) {
                imagePanel.clearImage();
                return;
            }
            // Cell sizes aim at about 600 by 500 pixels: 100 traces give a width of 6, 1000 traces
            // hit the minimum of 2, and 1000 samples give a height of 1.
            int width = Math.max(2, 600 / traces);
            int height = Math.max(1, 500 / samples);
            BufferedImage image = new BufferedImage(width * traces, height * samples, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            float[] values = new float[samples];
            for (int i = 0; i < traces; i++) {
                // Cleared before each read so any slots not filled for this trace hold 0 rather
                // than the previous trace's samples.
                java.util.Arrays.fill(values, 0);
                sheet.getRecord(i).getSamples().read(values);
                // The floor avoids dividing by zero on a silent trace.
                float max = Math.max(sheet.getRecord(i).getSamples().getMaxAbs(), 1e-20f);
                for (int s = 0; s < samples; s++) {
                    // Maps the ratio -1..1 to shades 0..255: -max is black (0), zero is 127, and
                    // +max is white (255). The clamp keeps the shade in the colour range.
                    int grey = (int) (127.5 + 127.5 * Math.max(-1, Math.min(1, values[s] / max)));
                    g.setColor(new Color(grey, grey, grey));
                    g.fillRect(i * width, s * height, width, height);
                }
            }
            g.dispose();
            imagePanel.setImage(image);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    public String getTitle() {
        return "Ensemble snapshot";
    }

    public String getUnit() {
        return "";
    }

    public String getLabel() {
        return getTitle();
    }

    public boolean isAvailable() {
        return true;
    }
}
