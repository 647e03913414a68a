import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * The stacking velocity picker. A super-gather (TileStore tiles of the project's gathers, folder "supergather") is
 * shown by offset and time; a trend drawn on it (PolylineDrawer, double click ends it) is fitted with the hyperbola
 * t^2 = t0^2 + (x/v)^2, and (t0, v) joins the velocity function (InterpolationTableModel: Dix interval velocities,
 * loaded from and saved to a text file). The function is drawn resampled, its points coloured by their incidence
 * weight at the chosen offset, with the interval velocities. "Compute trend" runs the moveout trend (GridTrendAnalyzer)
 * that the drawer's corrections use.
 */
public class StackingVelocityPickerWidget extends JSplitPane implements Labeled, ActionListener, ValueListener {
    protected InterpolationTableModel model = new InterpolationTableModel();
    protected JLabel statusLabel = new JLabel(" ");
    protected JTextField weightField;
    protected JTextField sizeField;
    protected JTextField radiusField;
    protected JButton loadButton;
    protected JButton saveButton;
    protected JButton trendButton;
    protected JButton buildButton;
    protected JButton previousButton;
    protected JButton nextButton;
    protected PlotPanel gatherPlot = new PlotPanel(false);
    protected PlotPanel functionPlot = new PlotPanel(false);
    protected PolylineDrawer drawer = new PolylineDrawer();
    protected TileStore store;
    protected DataSheet gather = new DataSheet();

    public StackingVelocityPickerWidget() {
        super(JSplitPane.HORIZONTAL_SPLIT);
        try {
            FormPanel form = FormPanel.create(3, "Velocity function");
            form.addComponent(new JScrollPane(new JTable(model)), 10);
            FormPanel files = form.addSection(3, null, 0);
            loadButton = files.addButton("Load...", this, 0);
            saveButton = files.addButton("Save...", this, 0);
            form.addComponent(statusLabel, 0);
            weightField = form.addTextField("Offset of the weights (m)", "1000", this);
            FormPanel tiles = form.addSection(Orientation.Vertical, 3, "Super-gathers", 0);
            sizeField = tiles.addTextField("Tile size (m)", "500", null);
            radiusField = tiles.addTextField("Radius (m)", "250", null);
            FormPanel browse = tiles.addSection(3, null, 0);
            buildButton = browse.addButton("Build", this, 0);
            previousButton = browse.addButton("Previous", this, 0);
            nextButton = browse.addButton("Next", this, 0);
            trendButton = form.addButton("Compute trend", this, 0);
            JSplitPane plots = new JSplitPane(JSplitPane.VERTICAL_SPLIT, gatherPlot, functionPlot);
            plots.setResizeWeight(0.5);
            setLeftComponent(form);
            setRightComponent(plots);
            gatherPlot.setCaption("Super-gather (offset, time)");
            functionPlot.setCaption("Velocity function (velocity, time)");
            gatherPlot.getSession().getView().setStyle(MapStyle.Inverted);
            functionPlot.getSession().getView().setStyle(MapStyle.Inverted);
            drawer.settings = AppContext2.getInstance().getMoveoutTrend();
            gatherPlot.getSession().addTool(drawer);
            drawer.addListener(this);
            // Without an open project there is no tile store, so every button that uses it checks
            // for null first.
            if (AppContext2.isProjectOpen()) {
                String folder = FileUtil.combine(AppContext2.getInstance().getProjectDir(), "supergather");
                FileUtil.createDirectories(folder);
                store = new TileStore(folder);
                showTile(0);
            }
            refreshFunction();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void actionPerformed(ActionEvent e) {
        try {
            Object source = e.getSource();
            if (source == loadButton) {
                String path = FileChooser.chooseExistingFile("Load a velocity function", null);
                if (path != null)
                    model.loadFromFile(path);
            } else if (source == saveButton) {
                String path = FileChooser.chooseSaveFile(".txt");
                if (path != null)
                    model.saveToFile(path);
            } else if (source == trendButton) {
                TaskManager tasks = new TaskManager();
                tasks.addTask(new GridTrendAnalyzer());
                new TaskRunner(tasks);
                // The drawer's corrections take the project's moveout trend again, after the trend
                // task has been started.
                drawer.settings = AppContext2.getInstance().getMoveoutTrend();
            } else if (source == buildButton && store != null) {
                buildSuperGathers();
            } else if (source == previousButton && store != null && store.hasTiles()) {
                store.previous(gather);
                showGather();
            } else if (source == nextButton && store != null && store.hasTiles()) {
                store.next(gather);
                showGather();
            }
            // Every button ends here, so a loaded function or a new pick shows in the table and
            // the plot.
            refreshFunction();
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    /** A trend was drawn: its hyperbola's (t0, v) joins the function (least squares of t^2 over x^2). */
    public void onChange(Object source, Object value) {
        try {
            // This is a least-squares line of y = t² against x = offset². Its slope is 1/v² and
            // its intercept is t0².
            int n = drawer.segmentCount;
            double sx = 0, sy = 0, sxx = 0, sxy = 0;
            for (int i = 0; i < n; i++) {
                double x = drawer.pathX[i] * (double) drawer.pathX[i];
                double y = drawer.pathValues[i] * (double) drawer.pathValues[i];
                sx += x;
                sy += y;
                sxx += x * x;
                sxy += x * y;
            }
            // With one point or none the slope is 0, and the check below then rejects the trend.
            double slope = n > 1 ? (n * sxy - sx * sy) / (n * sxx - sx * sx) : 0;
            double intercept = (sy - slope * sx) / Math.max(1, n);
            // A slope of zero or less gives no real velocity, and a negative intercept gives no
            // real t0.
            if (slope <= 0 || intercept < 0) {
                JOptionPane.showMessageDialog(this, "The trend is not a hyperbola of the offset.", getTitle(),
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
            // Points (0, 1000) and (2000, 1414.2) give slope 0.25 and intercept 1,000,000. That
            // makes t0 = 1000 and velocity 1000 / 0.5 = 2000.
            model.addPoint(Math.sqrt(intercept), 1000.0 / Math.sqrt(slope));
            refreshFunction();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Shows the function: table, status, and the resampled curve with its weights and interval velocities. */
    protected void refreshFunction() {
        try {
            model.fireTableDataChanged();
            // An empty or unready model shows its error message instead of a point count.
            statusLabel.setText(model.getRowCount() < 1 || !model.ready ? model.errorMessage
                    : model.getRowCount() + " points");
            EditSession session = functionPlot.getSession();
            session.clear();
            if (model.getRowCount() > 0) {
                // The last point's x sets the end of the resampled curve.
                double last = model.points.get(model.points.size() - 1).x;
                // The curve gets about 100 steps, each at least 1. With last = 4000, step = 40 and
                // there are 101 samples from 0 to 4000. With last < 100 the step is 1.
                double step = Math.max(1, last / 100);
                model.setupGrid(0, (float) step, 1 + (int) (last / step));
                model.updateWeights(NumberParser.parseDouble(weightField, 1000, 0, 100000));
                ArrayRecordBuffer curve = new ArrayRecordBuffer();
                curve.setName("velocity");
                int time = curve.addColumn("time", ValueType.Double);
                int velocity = curve.addColumn("velocity", ValueType.Double);
                int interval = curve.addColumn("interval", ValueType.Double);
                int weight = curve.addColumn("weight", ValueType.Double);
                for (int i = 0; i < model.xValues.length; i++) {
                    int row = curve.appendRow();
                    curve.setDouble(row, time, model.xValues[i]);
                    curve.setDouble(row, velocity, model.yValues[i]);
                    curve.setDouble(row, interval, model.baseValues[i]);
                    curve.setDouble(row, weight, model.weights[i]);
                }
                // Velocity markers are coloured by incidence weight. The interval-velocity curve
                // is a plain red line, because createLayer turns markers off when there is no
                // value column.
                session.addLayer(createLayer(curve, "velocity", "weight"), 0);
                session.addLayer(createLayer(curve, "interval", null), 0);
            }
            session.zoomToFit();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    protected ChartLayer createLayer(DataTable curve, String x, String value) {
        ChartLayer layer = new ChartLayer();
        layer.setData(curve);
        layer.setXColumn(x);
        layer.setYColumn("time");
        layer.setValueColumn(value);
        layer.lineVisible = true;
        layer.markersVisible = value != null;
        layer.legendVisible = false;
        layer.markerSize = 5;
        if (value == null)
            layer.color = java.awt.Color.RED;
        return layer;
    }

    /** Shows the tile at index (when there is one). */
    protected void showTile(int index) {
        // When there are no tiles, the current gather is simply redrawn.
        if (store.hasTiles())
            store.selectNearest(store.getX(index), store.getY(index), gather);
        showGather();
    }

    /** Tiles the project's gathers (trace-table column "ffid") again, in a task. */
    protected void buildSuperGathers() {
        final double size = NumberParser.parseDouble(sizeField, 500, 10, 100000);
        final double radius = NumberParser.parseDouble(radiusField, 250, 1, 100000);
        AbstractTask task = new AbstractTask() {
            public boolean execute(ProgressMonitor monitor) {
                try {
                    store.reset(size, radius);
                    AppContext2 context = AppContext2.getInstance();
                    DataTable table = context.getDataTable();
                    int column = table.getColumnIndex("ffid");
                    TreeSet<Integer> gathers = new TreeSet<Integer>();
                    // Without an "ffid" column no gathers are collected. The TreeSet loads each id
                    // once, in ascending order.
                    for (int r = 0; column >= 0 && r < table.getRowCount(); r++)
                        gathers.add(table.getInt(r, column));
                    DataSheet sheet = new DataSheet();
                    int done = 0;
                    for (Integer id : gathers) {
                        context.loadSheet(sheet, id, true);
                        if (sheet.getRecordCount() > 0)
                            store.loadSamples(sheet);
                        // The loop runs only over a non-empty set, so the division is never by
                        // zero.
                        monitor.setProgress(100.0 * ++done / gathers.size());
                    }
                    store.refresh();
                    return true;
                } catch (Exception e) {
                    ErrorLogger.log(e);
                    errorMessage = e.getMessage();
                    return false;
                }
            }
        };
        TaskManager tasks = new TaskManager();
        tasks.addTask(task);
        new TaskRunner(tasks);
        showTile(0);
    }

    /** The super-gather's traces by offset (source to receiver, from the station tables) and time, a heat map. */
    protected void showGather() {
        try {
            EditSession session = gatherPlot.getSession();
            session.clear();
            int n = gather.getRecordCount();
            // The first trace sets the sample count, and every trace is read into a buffer of that
            // length.
            int samples = n > 0 ? gather.getRecord(0).getSamples().size() : 0;
            if (samples > 0) {
                double[] offsets = new double[n];
                double min = Double.MAX_VALUE, max = 0;
                for (int i = 0; i < n; i++) {
                    offsets[i] = offsetOf(gather.getRecord(i));
                    min = Math.min(min, offsets[i]);
                    max = Math.max(max, offsets[i]);
                }
                // There are at most 100 offset bins, or one per trace if there are fewer traces.
                // For offsets 0 to 2000 over 300 traces the width is 2000/99 ≈ 20.2, and offset
                // 1000 lands in bin round(49.5) = 50.
                int bins = Math.min(n, 100);
                // The span is at least 1 and the divisor is at least 1, so one trace or equal
                // offsets still give a finite width.
                double width = Math.max(max - min, 1) / Math.max(1, bins - 1);
                ProfileGrid grid = new ProfileGrid(bins, samples);
                float[] values = new float[samples];
                for (int i = 0; i < n; i++) {
                    gather.getRecord(i).getSamples().read(values);
                    // Each trace is scaled to a peak of 1. The 1e-20 floor keeps all-zero traces
                    // from dividing by zero.
                    float scale = 1 / Math.max(gather.getRecord(i).getSamples().getMaxAbs(), 1e-20f);
                    // Traces that fall in the same bin overwrite each other, and the last one read
                    // stays.
                    int column = Math.min(bins - 1, (int) Math.round((offsets[i] - min) / width));
                    for (int s = 0; s < samples; s++)
                        grid.set(column, s, scale * values[s]);
                }
                // The grid's scale and offset map columns back to offset and rows to time.
                grid.setScale(width, gather.getRecord(0).getSamples().getInterval());
                grid.setOffset(min, 0);
                session.addLayer(grid, 0);
            }
            session.zoomToFit();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** The distance between the trace's source and receiver stations (0 when one is unknown). */
    protected double offsetOf(TraceRecord record) {
        try {
            AppContext2 context = AppContext2.getInstance();
            ParamStore schema = gather.getSchema();
            DataTable sources = context.getPrimaryTable();
            DataTable receivers = context.getSecondaryTable();
            // Station ids become table rows, and a negative row means the station is not in its
            // table.
            int s = context.getPrimaryIndex().get(record.getValues().getInt(schema.findColumn("trace", "source_id")));
            int r = context.getSecondaryIndex().get(record.getValues().getInt(schema.findColumn("trace", "receiver_id")));
            if (s < 0 || r < 0)
                return 0;
            return Math.hypot(sources.getDouble(s, sources.getColumnIndex("x")) - receivers.getDouble(r, receivers.getColumnIndex("x")),
                    sources.getDouble(s, sources.getColumnIndex("y")) - receivers.getDouble(r, receivers.getColumnIndex("y")));
        } catch (Exception e) {
            ErrorLogger.log(e);
            return 0;
        }
    }

    public String getTitle() {
        return "Stacking velocity picker";
    }

    public String getUnit() {
        return "m/s";
    }

    public String getLabel() {
        return "Velocity";
    }

    public boolean isAvailable() {
        return true;
    }
}
