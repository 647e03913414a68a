import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;

/**
 * A map/chart canvas: paints its EditSession's layers pass by pass through a LineRenderer (kept as a picture until
 * the session or a layer changes), then its tools over them, and hands its mouse events to the tools.
 */
public class PlotPanel extends JComponent implements RangeListener, ValueListener {
    protected EditSession session;
    /** One scale for both axes (a map). */
    protected boolean equalScale;
    protected boolean zoomable = false;
    protected boolean pannable = false;
    protected String caption = "";
    protected String source = "";
    protected String column = "";
    protected String type = "";
    protected ArrayList<SelectionListener> selectionListeners = new ArrayList<SelectionListener>();
    protected BufferedImage picture;
    protected GridRenderer basemap = new GridRenderer();
    /**
     * Last mouse pixel; each drag pans by the step since the previous press or drag event.
     */
    protected int lastX;
    protected int lastY;

    public PlotPanel(boolean equalScale) {
        this.equalScale = equalScale;
        session = new EditSession(this);
        basemap.showRulerY = true;
        basemap.showLeftLabels = true;
        setPreferredSize(new Dimension(400, 300));
        setOpaque(true);
        MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                lastX = e.getX();
                lastY = e.getY();
                dispatch(EventType.MousePressed, e);
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                // Pans before lastX/lastY move, since the step is measured from the old position.
                if (pannable && SwingUtilities.isLeftMouseButton(e))
                    pan(e.getX() - lastX, e.getY() - lastY);
                lastX = e.getX();
                lastY = e.getY();
                dispatch(EventType.MouseDragged, e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                dispatch(EventType.MouseReleased, e);
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                dispatch(EventType.MouseMoved, e);
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON1)
                    pick(e.getX(), e.getY());
                ListHolder holder = session.selectionModel;
                if (holder != null && holder.button == e.getButton()) {
                    // Refitted before converting, as the panel may have been resized since the
                    // last fit.
                    fitView();
                    holder.select(session.viewport.toModelX(e.getX()), session.viewport.toModelY(e.getY()));
                }
            }

            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                // A positive rotation widens the window by 1.25 and any other multiplies it by 0.8
                // = 1/1.25, so one notch each way restores it; a rotation of 0 also zooms in.
                if (zoomable)
                    zoom(e.getX(), e.getY(), e.getWheelRotation() > 0 ? 1.25 : 0.8);
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
        addMouseWheelListener(mouse);
    }

    public EditSession getSession() {
        return session;
    }

    /** Lets the mouse wheel zoom and the left button drag the view. */
    public void configure(boolean zoomable, boolean pannable) {
        this.zoomable = zoomable;
        this.pannable = pannable;
    }

    public void setCaption(String caption) {
        this.caption = caption == null ? "" : caption;
        repaint();
    }

    /** The source, column and type shown (QueryPanel's query), in the caption when it is empty. */
    public void setSource(String source) {
        this.source = source;
        repaint();
    }

    public void setColumn(String column) {
        this.column = column;
        repaint();
    }

    public void setType(String type) {
        this.type = type;
        repaint();
    }

    /** Told when a click picks a point of a selectable ChartLayer. */
    public void addSelectionListener(SelectionListener listener) {
        selectionListeners.add(listener);
    }

    /** The window of the scroll bar's axis follows it. */
    @Override
    public void rangeChanged(RangeScrollBar bar, int orientation, double lo, double hi) {
        double[] w = session.window;
        // The window is {xmin, xmax, ymin, ymax}; only the pair for the bar's axis is replaced.
        if (orientation == JScrollBar.HORIZONTAL)
            session.setWindow(lo, hi, w[2], w[3]);
        else
            session.setWindow(w[0], w[1], lo, hi);
    }

    /** A finished rubber band (TracePanel's RectangleSelectTool) becomes the window: a zoom. */
    @Override
    public void onChange(Object source, Object value) {
        RectangleSelectTool band = (RectangleSelectTool) source;
        // Acts only on a finished drag, not a click; min/max keep the window ordered whichever way
        // the band was dragged.
        if (!band.dragInProgress && !band.clicked)
            session.setWindow(Math.min(band.world_x1, band.world_x2), Math.max(band.world_x1, band.world_x2),
                    Math.min(band.world_y1, band.world_y2), Math.max(band.world_y1, band.world_y2));
    }

    /** Fits the viewport to the session's window, the panel size and the map style. */
    protected void fitView() {
        double[] w = session.window;
        session.viewport.fit(w[0], w[1], w[2], w[3], getWidth(), getHeight(),
                session.document.getStyle() == MapStyle.Inverted, equalScale);
    }

    protected LineRenderer createRenderer(Graphics2D g, int pass) {
        LineRenderer r = new LineRenderer();
        r.owner = session.document;
        r.projection = session.viewport;
        r.graphics = g;
        r.pass = pass;
        return r;
    }

    protected void dispatch(EventType type, MouseEvent e) {
        try {
            fitView();
            InputEvent event = new InputEvent(type, e, session.viewport);
            // Loops over a copy so a tool may add or remove tools while handling the event.
            for (AbstractRenderer tool : new ArrayList<AbstractRenderer>(session.tools))
                tool.handleInput(event);
            repaint();
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    protected void pan(int dx, int dy) {
        Viewport v = session.viewport;
        double[] w = session.window;
        // Pixels to model units: with window 0..100, a 10 px drag right at scale 2 gives mx = 5
        // and window -5..95, so the content follows the mouse.
        double mx = dx / v.getScaleX();
        double my = dy / v.getScaleY();
        session.setWindow(w[0] - mx, w[1] - mx, w[2] - my, w[3] - my);
    }

    /** Zooms by the factor about the pixel (x,y). */
    protected void zoom(int x, int y, double factor) {
        fitView();
        double cx = session.viewport.toModelX(x);
        double cy = session.viewport.toModelY(y);
        double[] w = session.window;
        // Scales each edge's distance from the point under the cursor, which stays put: window
        // 0..100, cursor at 40, factor 0.8 gives 8..88.
        session.setWindow(cx + (w[0] - cx) * factor, cx + (w[1] - cx) * factor, cy + (w[2] - cy) * factor,
                cy + (w[3] - cy) * factor);
    }

    /** Hands the point of a selectable ChartLayer nearest to the pixel (x,y) to the selection listeners. */
    protected void pick(int x, int y) {
        try {
            fitView();
            double wx = session.viewport.toModelX(x);
            double wy = session.viewport.toModelY(y);
            for (Node node : session.layers) {
                if (!(node.owner instanceof ChartLayer))
                    continue;
                ChartLayer layer = (ChartLayer) node.owner;
                // -1 for a hidden or unselectable layer skips the listeners; every selectable
                // layer that is hit reports its own row.
                int row = layer.visible && layer.selectable ? layer.findMarker(wx, wy) : -1;
                for (int i = 0; row >= 0 && i < selectionListeners.size(); i++)
                    selectionListeners.get(i).onSelected(this, row, wx, wy);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Draws the layers in order, pass by pass (0 up to the highest order), over the basemap grid in that style. */
    protected void paintLayers(Graphics2D g) {
        ArrayList<Node> nodes = new ArrayList<Node>(session.layers);
        int passes = 0;
        for (Node node : nodes)
            passes = Math.max(passes, node.owner.getOrder(node.index));
        if (session.document.getStyle() == MapStyle.Basemap)
            basemap.render(createRenderer(g, 0), 0);
        // Every layer is rendered once per pass, lowest order first within a pass: orders 0 and 2
        // give passes 0..2, so each layer renders three times.
        for (int pass = 0; pass <= passes; pass++) {
            LineRenderer r = createRenderer(g, pass);
            for (int order = 0; order <= passes; order++) {
                for (Node node : nodes) {
                    if (Math.max(0, node.owner.getOrder(node.index)) != order)
                        continue;
                    r.stroke.apply(g);
                    node.owner.render(r, node.index);
                }
            }
        }
    }

    /** True when a layer says it changed since it was drawn. */
    protected boolean layersChanged() {
        for (Node node : session.layers)
            if (node.owner.isVisible(node.index))
                return true;
        return false;
    }

    @Override
    protected void paintComponent(Graphics g0) {
        try {
            Graphics2D g = (Graphics2D) g0;
            int w = getWidth();
            int h = getHeight();
            // A zero-size image cannot be made, so nothing is painted until the panel has a size.
            if (w <= 0 || h <= 0)
                return;
            fitView();
            // Rebuilt only on resize or change; otherwise a mouse move just redraws the cached
            // picture plus the tool overlays.
            if (picture == null || picture.getWidth() != w || picture.getHeight() != h || session.changed
                    || layersChanged()) {
                picture = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
                Graphics2D pg = picture.createGraphics();
                pg.setColor(Color.WHITE);
                pg.fillRect(0, 0, w, h);
                paintLayers(pg);
                paintLegend(pg);
                pg.dispose();
                // Cleared only after a full redraw: if drawing throws, the flag stays set and the
                // next paint tries again.
                session.changed = false;
            }
            g.drawImage(picture, 0, 0, null);
            LineRenderer r = createRenderer(g, 0);
            for (AbstractRenderer tool : session.tools)
                tool.paintOverlay(r);
            // With no caption, empty parts leave spaces: trim drops the outer ones, but an empty
            // column gives "source  type".
            String text = caption.length() > 0 ? caption : (source + " " + column + " " + type).trim();
            g.setColor(Color.BLACK);
            g.setFont(getFont() == null ? FontStyles.LABEL.deriveFont(Font.BOLD, 12f) : getFont().deriveFont(Font.BOLD));
            g.drawString(text, (w - g.getFontMetrics().stringWidth(text)) / 2, g.getFontMetrics().getAscent() + 2);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** The legend of the ChartLayers that show one: marker and name, top right. */
    protected void paintLegend(Graphics2D g) {
        int row = 0;
        g.setFont(FontStyles.LABEL);
        for (Node node : session.layers) {
            if (!(node.owner instanceof ChartLayer))
                continue;
            ChartLayer layer = (ChartLayer) node.owner;
            if (!layer.visible || !layer.legendVisible)
                continue;
            // Rows are 14 px apart from baseline 24; skipped layers take no row, so the legend has
            // no gaps.
            int y = 24 + 14 * row++;
            g.setColor(layer.color);
            layer.markerStyle.draw(g, getWidth() - 110, y - 4, 8);
            g.setColor(Color.BLACK);
            g.drawString(layer.getTitle(), getWidth() - 100, y);
        }
    }
}
