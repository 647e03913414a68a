/*
 * Maps a value to one of the integer slider positions 0..STEPS and back. toPosition places the
 * knob at construction, getValue reads it, and showValue formats it for the label after every
 * change. The change listener refreshes the label while the knob moves, but calls owner.onUpdate
 * only once the drag ends (getValueIsAdjusting false). min and max are set only in the
 * constructor, so isLog gives the same answer for the slider's whole life.
 */
import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A slider over [min, max] on a logarithmic scale (linear when min is not above 0), with a caption and the value
 * shown beside it. The owner is told when the user lets the knob go.
 */
public class LogSlider extends JPanel {
    protected static final int STEPS = 1000;

    protected Configurable owner;
    protected JSlider slider = new JSlider(0, STEPS);
    protected JLabel valueLabel = new JLabel();
    protected int decimals;
    protected double min, max;

    /** The unused Object is always null in callers; decimals is added to the decimals the value shows. */
    public LogSlider(Configurable owner, Object unused, String label, int decimals, double value, double min,
            double max) {
        super(new BorderLayout(3, 0));
        this.owner = owner;
        this.decimals = decimals;
        this.min = min;
        this.max = max;
        try {
            add(new JLabel(label), BorderLayout.WEST);
            add(slider, BorderLayout.CENTER);
            add(valueLabel, BorderLayout.EAST);
            slider.setValue(toPosition(value));
            showValue();
            slider.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    try {
                        showValue();
                        if (!slider.getValueIsAdjusting() && LogSlider.this.owner != null)
                            LogSlider.this.owner.onUpdate(LogSlider.this);
                    } catch (Exception ex) {
                        ErrorLogger.log(ex);
                    }
                }
            });
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    protected boolean isLog() {
        // The log scale needs a positive min and max above it, so that log(max/min) is positive.
        return min > 0 && max > min;
    }

    protected int toPosition(double value) {
        try {
            // The value is clamped first, so the log of value/min never sees a value below min.
            value = Math.max(min, Math.min(max, value));
            // With min 1 and max 1000 (log), value 10 gives log(10)/log(1000) = 1/3, which is
            // position round(333.3) = 333. On a linear scale with min 0 and max 10, value 5 gives
            // 0.5, which is position 500.
            double f = isLog() ? Math.log(value / min) / Math.log(max / min) : (value - min) / (max - min);
            return (int) Math.round(f * STEPS);
        } catch (Exception e) {
            ErrorLogger.log(e);
            return 0;
        }
    }

    public double getValue() {
        double f = slider.getValue() / (double) STEPS;
        // This is the inverse of toPosition, but positions are whole numbers, so the value read
        // back can differ a little from the one set. Position 333 with min 1 and max 1000 gives
        // 1000^0.333 ≈ 9.98, not 10.
        return isLog() ? min * Math.pow(max / min, f) : min + f * (max - min);
    }

    protected void showValue() {
        try {
            double v = getValue();
            // Larger values get fewer places. With decimals 0, the value 5 shows as 5.00, 50 as
            // 50.0 and 500 as 500.
            int places = decimals + (Math.abs(v) < 10 ? 2 : Math.abs(v) < 100 ? 1 : 0);
            valueLabel.setText(String.format("%." + places + "f", v));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void setValueVisible(boolean visible) {
        try {
            valueLabel.setVisible(visible);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
