import java.util.ArrayList;

/** The static project facade for analyses. */
public class Analyzer {
    /** The direction of the direction histogram (set from its widget). */
    protected static AngleRange direction = new AngleRange();
    /** Guard flag: a plain static, 0 or false by default. */
    public static int stopCode;

    /** The analysis direction in radians, 0 to 2 pi (0 = along x). */
    public static double getAngle() {
        return direction.angle;
    }

    /** A map layer of the points (columns x and y) of a project table. */
    public static ChartLayer createLayer(String table) {
        ChartLayer layer = new ChartLayer();
        layer.setData(AppContext2.getInstance().getTable(table));
        return layer;
    }

    /** A map layer of the points of a project table, coloured by one of its fields. */
    public static ChartLayer createFieldLayer(String table, String field) {
        ChartLayer layer = createLayer(table);
        layer.setValueColumn(field);
        return layer;
    }

    /** The numeric fields of the station tables (source and receiver), apart from x, y and the station ids. */
    public static ArrayList<String> getFieldNames() {
        ArrayList<String> names = new ArrayList<String>();
        try {
            AppContext2 context = AppContext2.getInstance();
            DataTable[] tables = { context.getPrimaryTable(), context.getSecondaryTable() };
            for (DataTable table : tables) {
                // The table != null test skips an absent station table instead of failing.
                for (int c = 0; table != null && c < table.getColumnCount(); c++) {
                    String name = table.getColumnName(c);
                    // A name found in both tables is listed only once.
                    if (table.getColumnType(c) != ValueType.Text && !name.equals("x") && !name.equals("y")
                            && !name.endsWith("_id") && !names.contains(name))
                        names.add(name);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return names;
    }

    /**
     * Adds to the table (columns x and y) each field of getFieldNames, interpolated at its rows from the station
     * tables' points, each weighted by 1 / (1 + (distance / radius)^2).
     */
    public static void interpolate(DataTable table, double radius) {
        try {
            AppContext2 context = AppContext2.getInstance();
            DataTable[] sources = { context.getPrimaryTable(), context.getSecondaryTable() };
            int cx = table.getColumnIndex("x");
            int cy = table.getColumnIndex("y");
            for (String field : getFieldNames()) {
                // A column is added for every field name, then filled row by row below.
                int column = table.addColumn(field, ValueType.Double);
                for (int r = 0; r < table.getRowCount(); r++) {
                    double sum = 0;
                    double weights = 0;
                    for (DataTable source : sources) {
                        // A station table without the field contributes nothing: c = -1 ends the
                        // inner loop at once.
                        int c = source == null ? -1 : source.getColumnIndex(field);
                        for (int i = 0; c >= 0 && i < source.getRowCount(); i++) {
                            // Missing values add neither weight nor sum.
                            if (source.isMissing(i, c))
                                continue;
                            // Distances are measured in radii. A point one radius away weighs 1 /
                            // (1 + 1) = 0.5, and one at three radii weighs 1 / (1 + 9) = 0.1.
                            double dx = (table.getDouble(r, cx) - source.getDouble(i, source.getColumnIndex("x"))) / radius;
                            double dy = (table.getDouble(r, cy) - source.getDouble(i, source.getColumnIndex("y"))) / radius;
                            double w = 1 / (1 + dx * dx + dy * dy);
                            sum += w * source.getDouble(i, c);
                            weights += w;
                        }
                    }
                    // A row with no usable station value gets -9999.
                    table.setDouble(r, column, weights > 0 ? sum / weights : -9999);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Guard flag: a plain static, 0 or false by default. */
    public static int haltCode;

    /** Recomputes the sheet's trace positions and offsets (BatchFields.refresh) and hides the traces whose offset lies outside [min, max]. */
    public static void refresh(DataSheet sheet, double min, double max) {
        // Offsets are filtered only when the recompute reports success.
        if (BatchFields.refresh(sheet))
            sheet.setRange("trace", "offset", min, max);
    }

    /**
     * Applies the range [min, max] to the column of both station tables and saves it: a value outside
     * the range is set missing (usage NotUsed), moved to the nearer bound (Inside) or kept (Outside).
     */
    public static void process(String column, double min, double max, UsageFlag usage) {
        try {
            AppContext2 context = AppContext2.getInstance();
            DataTable[] tables = { context.getPrimaryTable(), context.getSecondaryTable() };
            for (DataTable table : tables) {
                if (table == null || !table.hasColumn(column))
                    continue;
                int c = table.getColumnIndex(column);
                for (int r = 0; r < table.getRowCount(); r++) {
                    double value = table.getDouble(r, c);
                    // Outside keeps every value. Missing and in-range values are never touched.
                    if (usage == UsageFlag.Outside || table.isMissing(r, c) || (value >= min && value <= max))
                        continue;
                    // Example with range [0, 10]: 12 becomes -9999 under NotUsed and 10 under
                    // Inside.
                    table.setDouble(r, c, usage == UsageFlag.NotUsed ? -9999 : Math.max(min, Math.min(max, value)));
                }
                // The column is saved for every table that has it, whether or not any row changed.
                context.getDataSource().updateColumn(table, column);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * A surface of cells width x height over the stations from the named grid (a column of the map grid): each grid point
     * goes to its nearest cell; smooth spreads the values over the neighbouring cells too.
     */
    public static Feature createGrid(double width, double height, String name, boolean smooth) {
        // The feature is returned even if filling fails, holding whatever was accumulated before
        // the error.
        Feature feature = AppContext2.getInstance().createFeature(width, height);
        try {
            DataTable grid = AppContext2.getInstance().getMapGrid();
            int c = grid.getColumnIndex(name);
            // If the grid has no such column, c is -1 and the loop adds nothing.
            for (int r = 0; c >= 0 && r < grid.getRowCount(); r++)
                if (!grid.isMissing(r, c))
                    feature.accumulate(grid.getDouble(r, grid.getColumnIndex("x")), grid.getDouble(r, grid.getColumnIndex("y")),
                            (float) grid.getDouble(r, c), 1);
            if (smooth)
                feature.smooth(1);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return feature;
    }

    /** The named grid on the project grid's cells. */
    public static Feature loadFeature(String name) {
        ViewTransform grid = AppContext2.getInstance().getViewTransform();
        return createGrid(grid.getUnitWidth(), grid.getUnitHeight(), name, false);
    }

    /** The names of the project's line profiles. */
    public static ArrayList<String> listProfiles() {
        return new SceneFolder(AppContext2.getInstance().getProfilesPath()).getNames();
    }

    /** The points of a project table within the profile's radius: x = distance along the profile, y = delay time of layer 1 (ms). */
    public static ChartLayer createProfileLayer(String table, String profileName) {
        ChartLayer layer = new ChartLayer();
        try {
            LineProfile profile = new SceneFolder(AppContext2.getInstance().getProfilesPath()).findEntry(profileName);
            DataTable points = AppContext2.getInstance().getTable(table);
            ArrayRecordBuffer section = new ArrayRecordBuffer();
            section.setName(table);
            int x = section.addColumn("x", ValueType.Double);
            int y = section.addColumn("y", ValueType.Double);
            double dx = profile.getEndX() - profile.getStartX();
            double dy = profile.getEndY() - profile.getStartY();
            // The floor keeps the division finite for a profile whose start and end coincide.
            double length = Math.max(1e-9, Math.hypot(dx, dy));
            String delay = ConfigConstants.stateColumn(1);
            int delayIndex = points.hasColumn(delay) ? points.getColumnIndex(delay) : -1;
            for (int r = 0; r < points.getRowCount(); r++) {
                double px = points.getDouble(r, points.getColumnIndex("x"));
                double py = points.getDouble(r, points.getColumnIndex("y"));
                if (profile.distanceTo(px, py) > profile.radius)
                    continue;
                int row = section.appendRow();
                // Projection onto the profile line. With start (0,0) and end (100,0), the point
                // (30,40) gets x = 30.
                section.setDouble(row, x, ((px - profile.getStartX()) * dx + (py - profile.getStartY()) * dy) / length);
                // Without the delay column, every y is 0.
                section.setDouble(row, y, delayIndex >= 0 ? points.getDouble(r, delayIndex) : 0);
            }
            layer.setData(section);
        } catch (Exception e) {
            // If anything fails before setData, the layer is returned without this section.
            ErrorLogger.log(e);
        }
        return layer;
    }
}
