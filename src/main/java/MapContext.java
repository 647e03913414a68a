import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.TreeSet;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * The Map widget: the active FWI model's layers (LayerFilterPanel), and the project map: the stations (a click on a
 * source highlights it), the line profiles (a drag makes a new one), the binned cells (a click shows the nearest cell's
 * samples) and the section area of the layered model (a drag with "Field area").
 */
public class MapContext extends JTabbedPane implements Labeled, ValueListener, SelectionListener {
    /** Guard flag: a plain static, 0 or false by default. */
    public static boolean singlePass;
    protected LayerFilterPanel filterPanel;
    protected PlotPanel map = new PlotPanel(true);
    protected JComboBox<String> dragMode = new JComboBox<String>(new String[] { "New profile", "Field area" });
    protected DragLineTool dragTool = new DragLineTool();
    protected SceneFolder profiles;
    protected CellGrid cells;
    protected FieldLayer field = new FieldLayer();
    /**
     * Markers are keyed by ids from the primary table; onSelected fills it.
     */
    protected PointMarkerLayer markers = new PointMarkerLayer(AppContext2.PRIMARY_TABLE);

    public MapContext() {
        try {
            filterPanel = new LayerFilterPanel(this, AppContext.getInstance().isAdvancedMode());
            addTab("Model layers", filterPanel);
            FormPanel project = new FormPanel(Orientation.Vertical, 0, null);
            project.addSection(Orientation.Horizontal, 4, null, 0).addRow(new JLabel("A drag on the map makes:"), 0, dragMode, 0);
            project.addComponent(map, 10);
            addTab("Project map", project);
            addTab("Query sources", new QueryPanel(AppContext2.getInstance().getDataSource(), AppContext2.PRIMARY_TABLE, TableOrigin.Geometry));
            addTab("Query receivers", new QueryPanel(AppContext2.getInstance().getDataSource(), AppContext2.SECONDARY_TABLE, TableOrigin.Geometry));
            profiles = new SceneFolder(AppContext2.getInstance().getProfilesPath());
            cells = new CellGrid(FileUtil.combine(AppContext2.getInstance().getProjectDir(), "cells.bin"));
            cells.load();
            ChartLayer sources = Analyzer.createLayer(AppContext2.PRIMARY_TABLE);
            sources.selectable = true;
            ChartLayer receivers = Analyzer.createLayer(AppContext2.SECONDARY_TABLE);
            receivers.color = Color.GREEN.darker();
            EditSession session = map.getSession();
            session.addLayer(cells, 0);
            session.addLayer(receivers, 0);
            session.addLayer(sources, 0);
            session.addLayer(markers, 0);
            session.addLayer(profiles, 0);
            // The field layer is the only one added with LayerType.Map's ordinal instead of 0.
            session.addLayer(field, LayerType.Map.ordinal());
            if (AppContext2.getInstance().isLineProject()) {
                // a 2-D line: its stations ticked along the line axis
                GridTransform line = (GridTransform) AppContext2.getInstance().getCurve().clone();
                for (double[] point : AppContext2.getInstance().getStationPoints())
                    line.includePoint(point[0], point[1]);
                MarkerOverlay ticks = new MarkerOverlay();
                ticks.direction = line;
                session.addLayer(ticks, 0);
            }
            session.getView().setStyle(MapStyle.Basemap);
            session.addTool(dragTool);
            session.zoomToFit();
            map.configure(true, false);
            map.addSelectionListener(this);
            dragTool.addListener(this);
            map.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    // A right-click opens the menu. A left-click refreshes only if cells exist and
                    // one was selected.
                    DataSheet sheet = new DataSheet();
                    if (SwingUtilities.isRightMouseButton(e))
                        showPlaceMenu(e.getX(), e.getY());
                    else if (cells.hasCells() && cells.selectCell(sheet, e.getX(), e.getY()))
                        map.getSession().refresh();
                }
            });
            filterPanel.refreshValues();
            filterPanel.applyLayer();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** A drag: a new line profile along it, or the field area of the layered model. */
    @Override
    public void onChange(Object source, Object value) {
        try {
            // Only a drag tool event with both tracking and clickOnly false leads on. Other
            // senders and events are ignored.
            if (source != dragTool || dragTool.tracking || dragTool.clickOnly)
                return;
            // Index 0 is "New profile" and any other index is "Field area", so the combo item
            // order matters.
            if (dragMode.getSelectedIndex() == 0)
                createProfile(dragTool.startModelX, dragTool.startModelY, dragTool.endModelX, dragTool.endModelY);
            else
                field.setBounds(dragTool.startModelX, dragTool.startModelY, dragTool.endModelX, dragTool.endModelY);
            map.getSession().refresh();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** A profile every grid cell along the line, from the traces of every gather (FFID) within a cell of it. */
    protected void createProfile(double x0, double y0, double x1, double y1) throws Exception {
        AppContext2 context = AppContext2.getInstance();
        // The view's unit width is both step sizes of the profile, and the bin width in
        // showPlaceMenu.
        double cell = context.getViewTransform().getUnitWidth();
        FileUtil.createDirectories(context.getProfilesPath());
        LineProfile profile = new LineProfile(FileUtil.combine(context.getProfilesPath(), profiles.nextFreeName()), x0, y0, x1, y1, cell, cell);
        DataTable traces = context.getDataTable();
        // If the key column is missing, the index is negative and no rows are read. The profile is
        // then saved with no samples.
        int ffid = traces.getColumnIndex(ConfigConstants.primaryKey(1));
        // A TreeSet loads each gather once and in ascending order, however many trace rows share
        // it.
        TreeSet<Integer> gathers = new TreeSet<Integer>();
        for (int r = 0; ffid >= 0 && r < traces.getRowCount(); r++)
            gathers.add(traces.getInt(r, ffid));
        for (Integer gather : gathers) {
            DataSheet sheet = new DataSheet();
            context.loadSheet(sheet, gather, true);
            profile.extractSamples(sheet);
        }
        profile.save();
        // Reloading after the save lets the profile folder layer show the new file.
        profiles.reload();
    }

    /** The right-click menu: Show near traces here (the 50 shortest offsets whose midpoint is within a bin of the place). */
    protected void showPlaceMenu(int screenX, int screenY) {
        try {
            // Converted at click time and captured as finals, so the action uses the clicked place
            // even if the view moves before it runs.
            final double x = map.getSession().viewport.toModelX(screenX);
            final double y = map.getSession().viewport.toModelY(screenY);
            JPopupMenu menu = new JPopupMenu();
            JMenuItem item = menu.add("Show near traces here");
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Up to 50 traces, within one unit width of the place.
                    NearestTraces.selectNearestTraces(new DataSheet(), x, y, AppContext2.getInstance().getViewTransform().getUnitWidth(), 50);
                }
            });
            menu.show(map, screenX, screenY);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** A click on a source: it is highlighted. */
    @Override
    public void onSelected(PlotPanel viewer, int row, double x, double y) {
        try {
            DataTable table = AppContext2.getInstance().getPrimaryTable();
            // Clearing first keeps only the latest clicked source highlighted.
            markers.clear();
            // The row indexes the primary table; its id column is named after the table plus
            // "_id".
            markers.addEntry(table.getInt(row, table.getColumnIndex(AppContext2.PRIMARY_TABLE + "_id")), Color.RED);
            map.getSession().refresh();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public String getTitle() {
        return "Map";
    }

    public String getUnit() {
        return "m";
    }

    public String getLabel() {
        return "Map";
    }

    public boolean isAvailable() {
        return true;
    }
}
