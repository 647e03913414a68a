/*
 * Pairs a BoundedModel view with a vertical scroll bar and keeps the two in step both ways.
 * modelChanged copies the model's offset, visible count and item count into the bar, and
 * adjustmentValueChanged writes the bar's value back into model.offset. The updating flag blocks
 * the bar's own adjustment events while modelChanged is setting it.
 */
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;

public class ScrollPanel extends FormPanel implements ModelListener, AdjustmentListener
{
    protected BoundedModel model;
    protected JScrollBar scrollBar;
    /**
     * Starts true, so bar events are ignored until a modelChanged call reaches setValues and
     * clears the flag.
     */
    protected boolean updating = true;

    public ScrollPanel(BitArray selector)
    {
        super(Orientation.Horizontal, 0, null);

        try
        {
            model = new BoundedModel(selector);
            scrollBar = new JScrollBar(JScrollBar.VERTICAL);
            addComponent(model, 10);
            addComponent(scrollBar, 0);
            model.addListener(this);
            scrollBar.addAdjustmentListener(this);
        }

        catch (Exception error)
        {
            ErrorLogger.log(error);
        }
    }

    @Override
    public void modelChanged(BoundedModel source)
    {
        try
        {
            updating = true;

            // For example, 20 items with 25 visible gives -5, so the bar is disabled and updating
            // stays true.
            if (model.itemCount - model.visibleCount <= 0)
            {
                scrollBar.setEnabled(false);
                return;
            }

            if (!scrollBar.isEnabled())
                scrollBar.setEnabled(true);

            scrollBar.setValues(model.offset, model.visibleCount, 0, model.itemCount);
            updating = false;
            return;
        }

        catch (Exception error)
        {
            ErrorLogger.log(error);
        }
    }

    @Override
    public void adjustmentValueChanged(AdjustmentEvent event)
    {
        try
        {
            if (updating)
                return;

            model.offset = scrollBar.getValue();
            model.repaint();
        }

        catch (Exception error)
        {
           ErrorLogger.log(error);
        }
    }
}
