/*
 * Joins the latest HistogramBuilder to its controls. Changes to bins per unit, the gather selector
 * or the linear or log choice recount the histogram through builder.configure and redraw it.
 * Hovering a bar only updates the stats. Apply threshold removes picks through the builder and
 * reports how many were removed.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The pick histogram window (HistogramBuilder.open()): PickHistogramControls over the HistogramPanel of the last
 * histogram. Hovering a bar shows the counts at or below it and above it; Apply threshold removes the picks at or
 * below the bin given.
 */
public class PickHistogramWidget extends JPanel implements Labeled, ActionListener, ValueListener {
    /**
     * Taken once at construction, so later histograms built elsewhere are not followed by this
     * window.
     */
    protected HistogramBuilder builder = HistogramBuilder.getLatest();
    protected PickHistogramControls controls;

    public PickHistogramWidget() {
        super(new BorderLayout());
        try {
            controls = new PickHistogramControls(this, Color.WHITE, this);
            add(controls, BorderLayout.CENTER);
            controls.histogram.notifier.addListener(this);
            // A log factor of 0 means linear; the log choice is applied as 20.0 in
            // actionPerformed.
            controls.linearRadio.setSelected(builder.logFactor == 0);
            ArrayList<String> bins = new ArrayList<String>();
            // The labels run from "1 per unit" to "10 per unit"; onChange reads back the number
            // before the first space.
            for (int i = 1; i <= 10; i++)
                bins.add(i + " per unit");
            controls.binOptions.setItems(bins);
            controls.binOptions.setSelected(builder.binsPerUnit + " per unit");
            controls.binOptions.getNotifier().addListener(this);
            // Entry 0 is "All gathers", so gather n sits at combo index n and a selected index of
            // 0 becomes -1.
            controls.selectorCombo.addItem("All gathers");
            for (int i = 1; i <= builder.buffers.size(); i++)
                controls.selectorCombo.addItem("Gather " + i);
            controls.selectorCombo.addActionListener(this);
            show(builder.histogram);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    protected void show(PageInfo histogram) {
        controls.histogram.histogram = histogram;
        controls.clearStats();
        controls.histogram.repaint();
    }

    /** The hovered bar, or the bins per unit chosen. */
    public void onChange(Object source, Object value) {
        try {
            // Hover events come from the histogram panel; every other change on this listener is
            // the bins-per-unit choice.
            if (source == controls.histogram) {
                controls.updateStats(controls.histogram.hoveredIndex);
                return;
            }
            if (builder.buffers.isEmpty())
                return; // a histogram read back from the project has no ratios to count again
            builder.binsPerUnit = Integer.parseInt(value.toString().split(" ")[0]);
            builder.configure(builder.logFactor);
            show(builder.histogram);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void actionPerformed(ActionEvent event) {
        try {
            // Handled before the buffers check, so the threshold also applies to a histogram read
            // back from the project.
            if (event.getSource() == controls.applyButton) {
                int bin = NumberParser.parseInt(controls.valueField, 1, 1, builder.histogram.values.length);
                int removed = builder.applyThreshold(bin);
                show(builder.histogram);
                JOptionPane.showMessageDialog(this, removed + " picks removed.", getTitle(), JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            if (builder.buffers.isEmpty())
                return;
            if (event.getSource() == controls.selectorCombo)
                builder.selected = controls.selectorCombo.getSelectedIndex() - 1;
            // Reached for both the selector and the scale radio buttons; each recounts with the
            // current selection and log factor.
            builder.configure(controls.logRadio.isSelected() ? 20.0 : 0.0);
            show(builder.histogram);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public String getTitle() {
        return "Pick histogram";
    }

    public String getUnit() {
        return "";
    }

    public String getLabel() {
        return builder.histogram.label;
    }

    public boolean isAvailable() {
        return true;
    }
}
