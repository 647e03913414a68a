import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.JComponent;

import org.junit.jupiter.api.Test;

/** The plot and map framework. */
class PlotFrameworkTest {

    /** Remembers what it is told (kept in a field: notifiers hold listeners weakly). */
    static class Heard implements ValueListener, SelectionListener {
        ArrayList<Object> values = new ArrayList<Object>();

        public void onChange(Object source, Object value) {
            values.add(source);
        }

        public void onSelected(PlotPanel viewer, int row, double x, double y) {
            values.add(new double[] { row, x, y });
        }
    }

    static BufferedImage paint(JComponent c, int w, int h) {
        c.setSize(w, h);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        c.paint(g);
        g.dispose();
        return img;
    }

    /** A 300x300 map showing the layers (fitted to them unless a window is given). */
    static BufferedImage map(PlotPanel p, double[] window, LayerRenderer... layers) {
        for (LayerRenderer layer : layers)
            p.getSession().addLayer(layer, -9999);
        p.setSize(300, 300);
        // The window is set after refresh, so a given window replaces the fit and is not replaced
        // by it.
        p.getSession().refresh();
        if (window != null)
            p.getSession().setWindow(window[0], window[1], window[2], window[3]);
        return paint(p, 300, 300);
    }

    static Color at(BufferedImage img, Viewport v, double x, double y) {
        return new Color(img.getRGB((int) (x * v.getScaleX() + v.getOffsetX()), (int) (y * v.getScaleY() + v.getOffsetY())));
    }

    static MouseEvent mouse(Component c, int id, int x, int y, int button) {
        // No modifiers, one click, not a popup trigger.
        return new MouseEvent(c, id, 0, 0, x, y, 1, false, button);
    }

    static ArrayRecordBuffer table(String[] columns, double[][] rows) throws Exception {
        ArrayRecordBuffer t = new ArrayRecordBuffer();
        for (String c : columns)
            t.addColumn(c, ValueType.Double);
        for (double[] row : rows) {
            int r = t.appendRow();
            for (int c = 0; c < row.length; c++)
                t.setDouble(r, c, row[c]);
        }
        return t;
    }

    @Test
    void rulerGridDrawsNiceLinesWithLabels() {
        PlotPanel plot = new PlotPanel(false);
        GridRenderer grid = new GridRenderer();
        grid.showLeftLabels = true;
        BufferedImage img = map(plot, new double[] { 0, 100, 0, 1000 }, grid);
        Viewport v = plot.getSession().viewport;
        // Grid lines fall on multiples of 200, so y 400 is on a line and y 300 lies between lines.
        assertEquals(200.0, NiceScale.niceStep(v.getRangeY(), 10));
        assertEquals(Color.LIGHT_GRAY, at(img, v, 80, 400));
        assertEquals(Color.WHITE, at(img, v, 80, 300));
        boolean label = false;
        for (int x = 3; x < 20; x++)
            label |= new Color(img.getRGB(x, (int) (400 * v.getScaleY() + v.getOffsetY()) + 2)).equals(Color.BLACK);
        assertTrue(label);
    }

    @Test
    void heatmapPaintsCellsOnItsColourScale() throws Exception {
        float[][] values = { { 0, 1, 2 }, { 3, 4, 5 }, { 6, 7, 8 } };
        HeatmapGrid grid = new HeatmapGrid(values);
        DataSeries range = new DataSeries();
        grid.writeEmpty(range, 0);
        assertEquals(0.0, range.min());
        assertEquals(8.0, range.max());
        for (MapStyle style : new MapStyle[] { MapStyle.Normal, MapStyle.Inverted }) {   // y up, then down (trace view)
            PlotPanel p = new PlotPanel(true);
            p.getSession().getView().setStyle(style);
            BufferedImage img = map(p, null, grid);
            Document doc = p.getSession().getView();
            for (int i = 0; i < 3; i++)
                for (int j = 0; j < 3; j++)
                    assertEquals(doc.colorOf(values[i][j]), at(img, p.getSession().viewport, i, j));
        }
    }

    @Test
    void lineOverlayDrawsBothSegments() {
        LineOverlay overlay = new LineOverlay();
        overlay.addSegment(0, 0, 100, 100);
        overlay.addSegment(0, 100, 100, 0);
        PlotPanel p = new PlotPanel(true);
        BufferedImage img = map(p, null, overlay);
        paint(p, 300, 300);
        Viewport v = p.getSession().viewport;
        // (25, 25) lies on the first diagonal and (25, 75) on the second. (50, 20) is on neither.
        assertEquals(new Color(255, 127, 127), at(img, v, 25, 25));
        assertEquals(new Color(255, 127, 127), at(img, v, 25, 75));
        assertEquals(Color.WHITE, at(img, v, 50, 20));
    }

    @Test
    void markerLineDrawsPathWithEndMarkers() {
        MarkerLine line = new MarkerLine();
        line.x2 = 500;
        line.y2 = 300;
        line.enabled = true;
        PlotPanel p = new PlotPanel(true);
        map(p, null, line);
        BufferedImage img = paint(p, 300, 300);
        Viewport v = p.getSession().viewport;
        // The start marker sits at data (0, 0), which is the viewport offset, 4 px up and left.
        // The end marker is checked 5 px left of (500, 300).
        assertEquals(Color.BLUE, new Color(img.getRGB((int) v.getOffsetX() - 4, (int) v.getOffsetY() - 4)));
        boolean path = false;
        for (int y = 0; y < 300; y++)
            path |= img.getRGB((int) (250 * v.getScaleX() + v.getOffsetX()), y) == Color.YELLOW.getRGB();
        assertTrue(path);
        int ex = (int) (500 * v.getScaleX() + v.getOffsetX());
        int ey = (int) (300 * v.getScaleY() + v.getOffsetY());
        assertEquals(Color.GREEN, new Color(img.getRGB(ex - 5, ey)));
    }

    @Test
    void selectedStationIsARedCircle() throws Exception {
        AppContext2 context = AppContext2.getInstance();
        context.primaryTable = table(new String[] { "x", "y", "source_id" },
                new double[][] { { 100, 100, 1 }, { 200, 100, 2 }, { 300, 100, 3 } });
        for (int r = 0; r < 3; r++)
            context.primaryIndex.put(r + 1, r);
        PointMarkerLayer layer = new PointMarkerLayer("source");
        layer.addEntry(1, Color.RED);
        PlotPanel p = new PlotPanel(true);
        BufferedImage img = map(p, new double[] { 0, 400, 0, 200 }, layer);
        assertEquals(Color.RED, at(img, p.getSession().viewport, 100, 100));
        assertEquals(Color.WHITE, at(img, p.getSession().viewport, 200, 100));
    }

    @Test
    void dragLineReportsLengthAndAngle() {
        DragLineTool tool = new DragLineTool();
        Heard heard = new Heard();
        tool.addListener(heard);
        PlotPanel p = new PlotPanel(false);
        p.getSession().addTool(tool);
        p.setSize(300, 300);
        p.getSession().setWindow(12, 288, -288, -12);
        p.dispatchEvent(mouse(p, MouseEvent.MOUSE_PRESSED, 10, 10, MouseEvent.BUTTON1));
        p.dispatchEvent(mouse(p, MouseEvent.MOUSE_DRAGGED, 110, 10, MouseEvent.BUTTON1));
        p.dispatchEvent(mouse(p, MouseEvent.MOUSE_RELEASED, 110, 10, MouseEvent.BUTTON1));
        // A 100 px horizontal drag measures 100 with angle 0 and notifies the listener twice.
        assertEquals(100.0, tool.length, 1e-9);
        assertEquals(0.0, tool.angle, 1e-9);
        assertEquals(2, heard.values.size());
        p.dispatchEvent(mouse(p, MouseEvent.MOUSE_PRESSED, 10, 10, MouseEvent.BUTTON1));
        // A 2 px by 1 px move counts as a click and resets the length to 0.
        p.dispatchEvent(mouse(p, MouseEvent.MOUSE_RELEASED, 12, 11, MouseEvent.BUTTON1));
        assertTrue(tool.clickOnly);
        assertEquals(0.0, tool.length);
    }

    @Test
    void mouseTrackerFiresDataCoordinates() {
        MouseTracker tracker = new MouseTracker();
        Heard heard = new Heard();
        tracker.addListener(heard);
        Viewport v = new Viewport();
        v.scaleX = 2;
        v.scaleY = 2;
        tracker.handleInput(new InputEvent(EventType.MouseMoved, mouse(new PlotPanel(false), MouseEvent.MOUSE_MOVED, 50, 50, 0), v));
        // With scale 2 and offset 0, pixel 50 maps to 25 on both axes.
        assertEquals(25.0, tracker.normX);
        assertEquals(25.0, tracker.normY);
        assertEquals(1, heard.values.size());
    }

    /** The trace view as ViewController.openPrimaryView builds it: 10 traces of 100 samples at 4 ms, y down. */
    static TracePanel traceView() throws Exception {
        TracePanel plot = new TracePanel();
        ProfileGrid traces = new ProfileGrid(10, 100);
        traces.setScale(1, 4);
        plot.plotView.getSession().addLayer(traces, 0);
        plot.plotView.getSession().getView().setStyle(MapStyle.Inverted);
        // 20 px a trace from x 22 and 1 px a ms from y 14. Pixel (62, 54) is therefore trace 2 at
        // 40 ms, and (142, 254) is trace 6 at 240 ms.
        plot.plotView.setSize(224, 424);   // 20 px a trace from x 22, 1 px a ms from y 14
        plot.plotView.getSession().refresh();
        return plot;
    }

    static void rightDrag(PlotPanel p, int x1, int y1, int x2, int y2) {
        p.dispatchEvent(mouse(p, MouseEvent.MOUSE_PRESSED, x1, y1, MouseEvent.BUTTON3));
        p.dispatchEvent(mouse(p, MouseEvent.MOUSE_DRAGGED, x2, y2, MouseEvent.BUTTON3));
        p.dispatchEvent(mouse(p, MouseEvent.MOUSE_RELEASED, x2, y2, MouseEvent.BUTTON3));
    }

    @Test
    void rightDragInTheTraceViewZoomsToTheBand() throws Exception {
        TracePanel plot = traceView();
        rightDrag(plot.plotView, 62, 54, 142, 254);
        assertArrayEquals(new double[] { 2, 6, 40, 240 }, plot.plotView.getSession().window, 1e-9);
        // A 2 px by 1 px move is a click: it selects and does not zoom.
        rightDrag(plot.plotView, 62, 54, 64, 55);   // a click: no zoom
        assertTrue(plot.selectTool.clicked);
        assertArrayEquals(new double[] { 2, 6, 40, 240 }, plot.plotView.getSession().window, 1e-9);
        // This band is 100 px by 3 px. Its width alone makes it a drag.
        rightDrag(plot.plotView, 22, 14, 122, 17);  // a thin band is a drag, not a click
        assertFalse(plot.selectTool.clicked);
    }

    @Test
    void zoomBarShowsTheWindowAndScrollsTheTraceView() throws Exception {
        TracePanel plot = traceView();
        RangeScrollBar bar = plot.axisView;
        // The bar is disabled while the window covers the whole gather.
        assertFalse(bar.isEnabled());   // the whole gather is shown
        rightDrag(plot.plotView, 62, 54, 142, 254);
        assertTrue(bar.isEnabled());
        // The bar counts 1000 units a trace from -0.5. Trace 2 gives (2 + 0.5) x 1000 = 2500, and
        // 4 traces give 4000 visible.
        assertEquals(2500, bar.getValue());   // traces 2-6 of -0.5..9.5
        assertEquals(4000, bar.getVisibleAmount());
        // 6000 / 1000 - 0.5 = 5.5. The width of 4 traces is kept, so the window ends at 9.5.
        bar.setValue(6000);
        assertArrayEquals(new double[] { 5.5, 9.5, 40, 240 }, plot.plotView.getSession().window, 1e-9);
    }

    @Test
    void markerSymbolChoice() {
        LicenseTypeComboBox box = new LicenseTypeComboBox();
        // One item per MarkerStyle, named as the enum constants.
        assertEquals(MarkerStyle.values().length, box.getItemCount());
        box.setSelectedItem("HollowOval");
        assertEquals(MarkerStyle.HollowOval, box.getLicenseType());
        box.setLicenseType(MarkerStyle.Plus);
        assertEquals("Plus", box.getSelectedItem());
    }

    @Test
    void markerOverlayTicksAlongTheDirection() {
        GridTransform axis = new GridTransform();
        axis.setSpacing(25);
        axis.includePoint(0, 0);
        axis.includePoint(100, 0);
        MarkerOverlay overlay = new MarkerOverlay();
        overlay.direction = axis;
        PlotPanel p = new PlotPanel(true);
        // With spacing 25 from 0 to 100, ticks fall at 0, 25, 50, 75 and 100. The window reaches
        // 145, so the missing tick at 125 would be visible.
        BufferedImage img = map(p, new double[] { -20, 145, -20, 20 }, overlay);
        for (int i = 0; i <= 5; i++)
            assertEquals(i < 5 ? Color.BLACK : Color.WHITE, at(img, p.getSession().viewport, 25 * i, 0));
    }

    @Test
    void lineRendererDrawsAWorldLine() {
        BufferedImage img = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        LineRenderer r = new LineRenderer();
        r.projection = new Viewport();
        r.graphics = img.createGraphics();
        r.graphics.setColor(Color.WHITE);
        r.drawLine(0, 0, 10, 10);
        // A new Viewport puts world (5, 5) on pixel (5, 5). The pixel below it stays black.
        assertEquals(Color.WHITE, new Color(img.getRGB(5, 5)));
        assertEquals(Color.BLACK, new Color(img.getRGB(5, 6)));
    }

    @Test
    void clickHandsThePickedRowToTheListener() throws Exception {
        ChartLayer layer = new ChartLayer();
        layer.setData(table(new String[] { "x", "y" }, new double[][] { { 0, 0 }, { 10, 10 }, { 3.5, 7 }, { 5, 2 } }));
        layer.selectable = true;
        PlotPanel p = new PlotPanel(false);
        Heard heard = new Heard();
        p.addSelectionListener(heard);
        map(p, null, layer);
        Viewport v = p.getSession().viewport;
        p.dispatchEvent(mouse(p, MouseEvent.MOUSE_CLICKED, (int) (3.5 * v.getScaleX() + v.getOffsetX()),
                (int) (7 * v.getScaleY() + v.getOffsetY()), MouseEvent.BUTTON1));
        // The click at row 2's point (3.5, 7) reports row 2 with its data coordinates, to within
        // 0.1.
        assertArrayEquals(new double[] { 2, 3.5, 7 }, (double[]) heard.values.get(0), 0.1);
    }

    @Test
    void legendEntryShowsColourAndLabelWhenVisible() {
        LegendPanel legend = new LegendPanel();
        LegendEntry entry = new LegendEntry(legend);
        entry.label = "Top";
        entry.color = Color.BLUE;
        legend.setEntry(0, entry);
        legend.setCount(1);
        // A hidden entry paints no swatch; the same pixel turns blue once it is visible.
        assertEquals(Color.WHITE, new Color(paint(legend, 100, 50).getRGB(8, 10)));
        entry.visible = true;
        assertEquals(Color.BLUE, new Color(paint(legend, 100, 50).getRGB(8, 10)));
        // setEntry stores the slot index in the entry.
        assertEquals(0, entry.index);
    }

    @Test
    void refreshKeepsTheUsersZoomUntilZoomToFitAndClearKeepsTools() throws Exception {
        ChartLayer layer = new ChartLayer();
        layer.setData(table(new String[] { "x", "y" }, new double[][] { { 0, 0 }, { 10, 10 } }));
        PlotPanel p = new PlotPanel(true);
        p.getSession().addTool(new MouseTracker());
        map(p, new double[] { 2, 4, 2, 4 }, layer);
        p.getSession().refresh();
        // refresh keeps the window set by the user. Only zoomToFit refits to the data maximum of
        // 10.
        assertEquals(2.0, p.getSession().window[0]);
        p.getSession().zoomToFit();
        assertEquals(10.0, p.getSession().window[1]);
        p.getSession().clear();
        assertEquals(0, p.getSession().layers.size());
        // clear drops the layers but keeps the tools.
        assertEquals(1, p.getSession().tools.size());
    }
}
