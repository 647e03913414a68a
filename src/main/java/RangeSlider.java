/*
 * Puts a JSlider between a caption label and a live value label. stateChanged updates the value
 * label on every move but fires the notifier only once the value is settled, so a drag gives one
 * notification. Changes made from code, such as setRange, also reach stateChanged and can notify.
 */
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** A titled slider over a settable range; its notifier is told (this, value) when the user lets the knob go. */
public class RangeSlider extends FormPanel implements ChangeListener {
    protected ChangeNotifier notifier = new ChangeNotifier();
    protected JSlider slider = new JSlider();
    protected JLabel valueLabel = new JLabel();

    public RangeSlider(String title, String label) {
        super(Orientation.Horizontal, 3, title);
        try {
            addComponent(new JLabel(label), 0);
            addComponent(slider, 10);
            addComponent(valueLabel, 0);
            // The label is set here because stateChanged is not yet registered for the starting
            // value.
            valueLabel.setText(Integer.toString(slider.getValue()));
            slider.addChangeListener(this);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public ChangeNotifier getNotifier() {
        return notifier;
    }

    /** The bounds; the value is kept inside them. */
    public void setRange(int min, int max) {
        try {
            // Each bound change fires the slider's change event, so listeners may be told the
            // current value once or twice.
            slider.setMinimum(min);
            slider.setMaximum(max);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public int getValue() {
        return slider.getValue();
    }

    public int getMin() {
        return slider.getMinimum();
    }

    public int getMax() {
        return slider.getMaximum();
    }

    public void stateChanged(ChangeEvent e) {
        try {
            // The label follows the knob even while it is being dragged.
            valueLabel.setText(Integer.toString(slider.getValue()));
            if (!slider.getValueIsAdjusting())
                notifier.fireChange(this, slider.getValue());
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
