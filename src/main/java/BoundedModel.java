import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.ArrayList;

import javax.swing.JComponent;

/**
 * Draws the plugins of a BitArray as rows of their titles, from offset on, as many as fit (visibleCount). Its ModelListeners
 * are told when the counts or the offset change, e.g. to keep a scrollbar in step.
 */
public class BoundedModel extends JComponent implements ValueListener {
    protected BitArray list;
    protected ArrayList<ModelListener> listeners = new ArrayList<ModelListener>();
    public int itemCount;
    public int visibleCount;
    public int offset;

    public BoundedModel(BitArray list) {
        this.list = list;
        try {
            setOpaque(true);
            list.addListener(this);
            update();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void addListener(ModelListener listener) {
        try {
            listeners.add(listener);
            listener.modelChanged(this);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    protected int rowHeight() {
        Font font = getFont();
        return font == null ? 16 : getFontMetrics(font).getHeight() + 2;
    }

    /** Recounts the items and the rows that fit, keeps the offset inside, and tells the listeners. */
    protected void update() {
        try {
            itemCount = list.count();
            visibleCount = Math.max(1, getHeight() / rowHeight());
            offset = Math.max(0, Math.min(offset, itemCount - visibleCount));
            for (ModelListener l : new ArrayList<ModelListener>(listeners))
                l.modelChanged(this);
            repaint();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        update();
    }

    public void onChange(Object source, Object value) {
        update();
    }

    @Override
    protected void paintComponent(Graphics g) {
        try {
            g.setColor(Color.white);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(Color.black);
            int h = rowHeight();
            for (int i = 0; i < visibleCount && offset + i < itemCount; i++)
                g.drawString(list.get(offset + i).getTitle(), 4, (i + 1) * h - 4);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
