import java.util.ArrayList;

/** The layers and tools of one PlotPanel and the world window it shows. */
public class EditSession {
    protected PlotPanel panel;
    protected ArrayList<Node> layers = new ArrayList<Node>();
    protected ArrayList<AbstractRenderer> tools = new ArrayList<AbstractRenderer>();
    protected Document document = new Document();
    protected Viewport viewport = new Viewport();
    /** The world window shown: minX, maxX, minY, maxY. */
    protected double[] window = { 0.0, 1.0, 0.0, 1.0 };
    /** The extent of the layers: minX, maxX, minY, maxY. */
    protected double[] extent = window;
    /** Shows the window within the extent along its axis (TracePanel's zoom bar). */
    protected RangeScrollBar scrollBar;
    /** Set when the user zoomed or scrolled: refresh then keeps the window. */
    protected boolean zoomed = false;
    /** Set when the layers must be drawn again. */
    protected boolean changed = true;
    /** Told the world point of a click of its button (PlotPanel). */
    protected ListHolder selectionModel;

    public EditSession(PlotPanel panel) {
        this.panel = panel;
    }

    /** Removes all layers (the tools stay). */
    public void clear() {
        layers.clear();
        changed = true;
    }

    /** Adds a layer; the tag comes back in each call to it. Layers are drawn by their order. */
    public void addLayer(LayerRenderer layer, int tag) {
        try {
            if (layer == null)
                return;
            Node node = new Node();
            node.owner = layer;
            node.index = tag;
            layers.add(node);
            changed = true;
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Adds a tool: it gets the plot's mouse events and draws over the layers. */
    public void addTool(AbstractRenderer tool) {
        if (tool != null && !tools.contains(tool))
            tools.add(tool);
    }

    public void setSelectionModel(ListHolder holder) {
        selectionModel = holder;
    }

    public Document getView() {
        return document;
    }

    /** Shows the whole extent of the layers again. */
    public void zoomToFit() {
        zoomed = false;
        refresh();
    }

    /** Takes the layers' extent (unless the user zoomed) and value range again, and repaints. */
    public void refresh() {
        try {
            DataSeries x = new DataSeries();
            DataSeries y = new DataSeries();
            DataSeries values = new DataSeries();
            for (Node node : layers) {
                node.owner.writeData(x, y, node.index);
                node.owner.writeEmpty(values, node.index);
            }
            if (!x.isEmpty() && !y.isEmpty())
                extent = new double[] { x.min(), x.max(), y.min(), y.max() };
            if (!zoomed)
                window = extent;
            if (!values.isEmpty())
                document.setRange(values.min(), values.max());
            changed = true;
            showWindow();
            panel.repaint();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Shows the world window [minX,maxX] x [minY,maxY] (a zoom or scroll by the user). */
    public void setWindow(double minX, double maxX, double minY, double maxY) {
        window = new double[] { minX, maxX, minY, maxY };
        zoomed = true;
        changed = true;
        showWindow();
        panel.repaint();
    }

    /** Sets the scroll bar to the window within the extent, along the bar's axis. */
    protected void showWindow() {
        if (scrollBar == null)
            return;
        int k = scrollBar.getOrientation() == RangeScrollBar.HORIZONTAL ? 0 : 2;
        scrollBar.setWindow(extent[k], extent[k + 1], window[k], window[k + 1]);
    }
}
