import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The open project: its folder, database, trace-header table, station tables (source and receiver,
 * each with columns x, y, <table>_id) and survey geometry (a grid ViewTransform or a line axis).
 * Listeners (ChangeNotifier) hear refresh().
 */
public class AppContext2 extends ChangeNotifier {
    /**
     * The station tables' id columns take their names from these: "source_id" and "receiver_id"
     * (loadStations).
     */
    public static final String TRACE_TABLE = "trace";
    public static final String PRIMARY_TABLE = "source";
    public static final String SECONDARY_TABLE = "receiver";
    /** The grid of a 3-D survey (ViewTransform settings) and the axis of a 2-D line (GridTransform). */
    public static final String GRID_FILE = "grid.meta";
    public static final String LINE_FILE = "line.meta";
    /** The database tables of the map grid's nodes and the line's stations (columns x, y and the fields gridded onto them). */
    public static final String MAP_GRID = "map_grid";
    public static final String SECTION_GRID = "section_grid";

    /** Guard flag: a plain static, 0 or false by default. */
    public static int counter;
    public static int runMode;
    public static int controlValue;
    public static int flags;
    public static int checkFlag;
    public static int stateCounter;
    public static int checkCounter;
    public static int flagCount;
    public static int debugCounter;
    public static int stateFlag;

    protected static AppContext2 instance;
    protected Project project;
    protected String projectDir;
    protected Workspace workspace = new Workspace();
    protected ViewTransform viewTransform = new ViewTransform();
    protected GridTransform curve = new GridTransform();
    protected boolean lineProject = false;
    protected DataTable primaryTable;
    protected DataTable secondaryTable;
    protected IndexMap primaryIndex = new IndexMap();
    protected IndexMap secondaryIndex = new IndexMap();
    protected PathSettings moveoutTrend;
    /**
     * The first declared Option applies until setOption is called.
     */
    protected Option option = Option.values()[0];
    protected double power = 5000;
    protected DataTable mapGrid;
    protected DataTable sectionGrid;
    /** The store of the last one-key sort of the trace table (ExternalSorter), or null. */
    protected PageCache pageCache;
    protected DataSheet currentSheet = new DataSheet();
    /** The processing flow: the steps picked in the Processing menu. */
    protected BitArray flow = new BitArray();
    /** The velocity model added last (Tomography menu). */
    protected VelocityModel activeModel;
    /** The program's task queue (ScenarioDialog's runs). */
    protected TaskManager taskManager = new TaskManager();
    /** The statics (near-surface) model of the open project, made on first use. */
    protected ForecastModel staticsModel;
    /** The developer menu's global flag (Developer > Turn flag on/off). */
    public boolean toggleEnabled;

    public static synchronized AppContext2 getInstance() {
        if (instance == null)
            instance = new AppContext2();
        return instance;
    }

    /**
     * Opens the project name: the folder of that name under AppContext.getLastDirectory() (or the
     * path itself when absolute), its database <name> there, the trace table and the geometry.
     */
    public void setProject(String name) {
        try {
            // A relative name resolves against the last chosen folder. Name "survey" becomes <last
            // folder>/survey, with its database at <last folder>/survey/survey.
            File dir = new File(name);
            if (!dir.isAbsolute())
                dir = new File(AppContext.getLastDirectory(), name);
            // projectDir is set before anything else, because sortFolder and every path below are
            // built from it.
            projectDir = dir.getAbsolutePath();
            FileUtil.createDirectories(projectDir);
            TableStore database = TypeNames.createDefaultWriter(false, FileUtil.combine(projectDir, dir.getName()));
            FileUtil.createDirectories(FileUtil.combine(projectDir, TRACE_TABLE));
            project = new Project(database, new FileTable(FileUtil.combine(projectDir, TRACE_TABLE), TRACE_TABLE));
            // Everything cached for the previous project is dropped or reloaded from here on. A
            // throw midway leaves only the fields set so far on the new project.
            workspace = new Workspace();
            PageCache sorted = new PageCache(sortFolder());
            // A sort folder left from an earlier session is reused only when it loads.
            pageCache = sorted.isLoaded() ? sorted : null;
            moveoutTrend = null;
            activeModel = null;
            staticsModel = null;
            mapGrid = null;
            sectionGrid = null;
            viewTransform = new ViewTransform();
            String grid = FileUtil.combine(projectDir, GRID_FILE);
            if (FileUtil.isFile(grid))
                viewTransform.loadSettings(grid);
            curve = new GridTransform();
            String line = FileUtil.combine(projectDir, LINE_FILE);
            // A project without the line file is a grid project, even when the previous one was a
            // line.
            lineProject = FileUtil.isFile(line);
            if (lineProject)
                curve.loadSettings(line);
            // Last, so listeners hear the change with the new geometry and station tables in
            // place.
            refresh();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** The global user settings. */
    public static SettingsStore getSettings() {
        return SettingsStore.getInstance();
    }

    /** The user's defaults (of the global settings). */
    public Defaults getDefaults() {
        return getSettings().getModel();
    }

    /** The sheet on show (empty until one is shown). */
    public DataSheet getCurrentSheet() {
        return currentSheet;
    }

    public Project getProject() {
        return project;
    }

    public TableStore getDataSource() {
        return project;
    }

    /** The data sets: the projects of the open one's projects folder (folders <name> holding <name>.mv.db). */
    public ArrayList<String> getProjectNames() {
        ArrayList<String> names = new ArrayList<String>();
        // Scans the folders beside the open project; the open one is included when its database
        // file exists.
        String folder = FileUtil.getParent(projectDir);
        for (String name : FileUtil.listDirectories(folder, false))
            if (new File(FileUtil.combine(FileUtil.combine(folder, name), name + ".mv.db")).isFile())
                names.add(name);
        return names;
    }

    /** The database of the data set name: the open project's, or that of the project name beside it. */
    public TableStore getSource(String name) {
        File dir = new File(FileUtil.getParent(projectDir), name);
        // The open project's own store is reused; any other name opens a store through
        // createDefaultWriter.
        return dir.getAbsolutePath().equals(projectDir) ? project : TypeNames.createDefaultWriter(false, FileUtil.combine(dir.getPath(), name));
    }

    /** The columns of the data set's station tables: with both, of the two (source first), else of the source table. */
    public ArrayList<String> getColumnNames(String name, boolean both) throws Exception {
        TableStore source = getSource(name);
        return both ? source.getCombinedEntries(PRIMARY_TABLE, SECONDARY_TABLE) : source.getColumnNames(PRIMARY_TABLE);
    }

    /** The folder of the trace table sorted by FFID (File > Sort by FFID): read back on open, removed on a reload. */
    protected String sortFolder() {
        // The name depends on ConfigConstants.primaryKey(1) as well as projectDir.
        return FileUtil.combine(projectDir, "sort_" + ConfigConstants.primaryKey(1));
    }

    public FileTable getDataTable() {
        return project == null ? null : project.getDataTable();
    }

    public String getProjectDir() {
        return projectDir;
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    public DataTable getPrimaryTable() {
        return primaryTable;
    }

    public DataTable getSecondaryTable() {
        return secondaryTable;
    }

    /** Station number (<table>_id) to row of the primary table. */
    public IndexMap getPrimaryIndex() {
        return primaryIndex;
    }

    public IndexMap getSecondaryIndex() {
        return secondaryIndex;
    }

    public ViewTransform getViewTransform() {
        return viewTransform;
    }

    /** An empty surface over the station tables' extent, on the project grid's orientation with cells of that size. */
    public Feature createFeature(double cellWidth, double cellHeight) {
        try {
            // Cloned so the project grid keeps its own cell size and extent.
            ViewTransform grid = viewTransform.clone();
            grid.setUnitSize(cellWidth, cellHeight);
            // With no stations the surface keeps the cloned grid's extent.
            for (double[] point : getStationPoints())
                grid.includePoint(point[0], point[1]);
            return new Feature(grid);
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    /** An empty surface over the stations with the project grid's cells. */
    public Feature createFeature() {
        return createFeature(viewTransform.getUnitWidth(), viewTransform.getUnitHeight());
    }

    /** The x, y of every station of both tables. */
    protected ArrayList<double[]> getStationPoints() throws Exception {
        ArrayList<double[]> points = new ArrayList<double[]>();
        DataTable[] tables = { primaryTable, secondaryTable };
        for (DataTable table : tables) {
            // A missing table, or a missing x or y column, adds no points instead of failing.
            int x = table == null ? -1 : table.getColumnIndex("x");
            int y = table == null ? -1 : table.getColumnIndex("y");
            for (int r = 0; x >= 0 && y >= 0 && r < table.getRowCount(); r++)
                points.add(new double[] { table.getDouble(r, x), table.getDouble(r, y) });
        }
        return points;
    }

    /** The nodes of the project grid over the stations (createFeature()). */
    public DataTable getMapGrid() {
        // Cached until setProject clears it. A failed load returns null and is tried again on the
        // next call.
        if (mapGrid == null)
            mapGrid = loadGrid(MAP_GRID);
        return mapGrid;
    }

    /** The stations along the line of a 2-D project (none for a grid). */
    public DataTable getSectionGrid() {
        if (sectionGrid == null)
            sectionGrid = loadGrid(SECTION_GRID);
        return sectionGrid;
    }

    /** The grid table from the database; made there (columns x and y) the first time. */
    protected DataTable loadGrid(String name) {
        try {
            if (project.containsTable(name))
                return ArrayRecordBuffer.load(project, name);
            ArrayList<double[]> nodes = new ArrayList<double[]>();
            // Nodes go column by column, with the rows inside each column.
            if (name.equals(MAP_GRID)) {
                Feature grid = createFeature();
                for (int c = grid.getFirstColumn(); c <= grid.getLastColumn(); c++)
                    for (int r = grid.getFirstRow(); r <= grid.getLastRow(); r++)
                        nodes.add(new double[] { grid.getCellX(c, r), grid.getCellY(c, r) });
            } else if (lineProject) {
                DataSeries index = new DataSeries();
                for (double[] point : getStationPoints())
                    index.add(curve.indexAt(point[0], point[1]));
                // Station indices are truncated to ints, and every index from min to max gets a
                // node, gaps included. Indices 3.6 to 7.2 give nodes 3 to 7.
                for (int i = (int) index.min(); !index.isEmpty() && i <= (int) index.max(); i++)
                    nodes.add(new double[] { curve.xAt(i), curve.yAt(i) });
            }
            // In a grid project the section grid ends up empty, with only the x and y columns.
            ArrayRecordBuffer table = new ArrayRecordBuffer();
            table.setName(name);
            int x = table.addColumn("x", ValueType.Double);
            int y = table.addColumn("y", ValueType.Double);
            for (double[] node : nodes) {
                int r = table.appendRow();
                table.setDouble(r, x, node[0]);
                table.setDouble(r, y, node[1]);
            }
            // Stored so later calls load the table from the database instead of rebuilding it.
            project.updateColumn(table, "x");
            project.updateColumn(table, "y");
            return table;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    /** The line axis of a 2-D project. */
    public Curve getCurve() {
        return curve;
    }

    /** True for a 2-D line project (records placed by station along the curve), false for a grid. */
    public boolean isLineProject() {
        return lineProject;
    }

    /** Polarities need both station tables. */
    public boolean isOffsetEnabled() {
        return primaryTable != null && secondaryTable != null;
    }

    /** Map station markers drawn large (the preference "map.largeMarkers"). */
    public boolean useLargeMarkers() {
        return UserPreferences.getBoolean("map.largeMarkers", false);
    }

    /** Re-reads the station tables from the database, then tells the listeners. */
    public void refresh() {
        try {
            // New maps each time, so stations of a removed table do not linger in the index.
            primaryIndex = new IndexMap();
            secondaryIndex = new IndexMap();
            primaryTable = loadStations(PRIMARY_TABLE, primaryIndex);
            secondaryTable = loadStations(SECONDARY_TABLE, secondaryIndex);
            // Listeners are told only after both tables are read.
            fireChange(this, null);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    protected DataTable loadStations(String name, IndexMap index) throws Exception {
        // With no project, or no such table, this gives null and leaves the index empty.
        if (project == null || !project.getTableNames().contains(name))
            return null;
        DataTable table = ArrayRecordBuffer.load(project, name);
        int id = table == null ? -1 : table.getColumnIndex(name + "_id");
        // A table without the <name>_id column is still returned, with an empty index.
        for (int r = 0; id >= 0 && r < table.getRowCount(); r++)
            index.put(table.getInt(r, id), r);
        return table;
    }

    /** Makes the sheet the current one and shows its records in a window, one column per header field (group.name). */
    public void showSheet(DataSheet sheet, boolean visible, boolean toFront) {
        try {
            currentSheet = sheet;
            ParamStore schema = sheet.getSchema();
            DefaultTableModel model = new DefaultTableModel(0, 0);
            for (int c = 0; c < schema.getColumnCount(); c++)
                model.addColumn(schema.getColumn(c).group + "." + schema.getColumn(c).name);
            for (int r = 0; r < sheet.getRecordCount(); r++) {
                Object[] row = new Object[schema.getColumnCount()];
                for (int c = 0; c < row.length; c++)
                    row[c] = sheet.getRecord(r).getValues().getText(schema.getColumn(c).index);
                model.addRow(row);
            }
            // A new window opens on each call.
            JDialog window = new JDialog(AppContext.getInstance().getFrame(), sheet.getRecordCount() + " records");
            JTable table = new JTable(model);
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            window.getContentPane().add(new JScrollPane(table));
            window.pack();
            window.setVisible(visible);
            if (toFront)
                window.toFront();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Fills the sheet with the traces of the gather from the sorted store (when the trace table was sorted), then
     * gives its records their X/Y, the fields of their source and receiver, and their polarity (with fromTables, read
     * again from the station tables).
     */
    public void loadSheet(DataSheet sheet, int gather, boolean fromTables) {
        try {
            // Without a sorted store, the records already in the sheet are used as they are.
            if (pageCache != null)
                pageCache.loadInto(sheet, gather, 0);
            SheetPositioner.applyByMode(sheet);
            sheet.addStationFields();
            SheetPositioner.applyOffsets(sheet, fromTables);
            readSamples(sheet);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Reads each record's samples from its SEG-Y file: the trace table's file (a row of the table "files") and
     * location. The traces of one file are read in one pass.
     */
    protected void readSamples(DataSheet sheet) {
        try {
            DataTable traces = getDataTable();
            int file = traces.getColumnIndex("file");
            int location = traces.getColumnIndex("location");
            // With no file or location column, or an empty sheet, every record keeps its samples.
            if (file < 0 || location < 0 || sheet.getRecordCount() == 0)
                return;
            DataTable files = getTable("files");
            HashMap<Integer, ArrayList<TraceRecord>> byFile = new HashMap<Integer, ArrayList<TraceRecord>>();
            for (int r = 0; r < sheet.getRecordCount(); r++) {
                TraceRecord record = sheet.getRecord(r);
                int f = traces.getInt(record.key, file);
                // A record whose file index lies outside the files table gets no samples.
                if (f < 0 || f >= files.getRowCount())
                    continue;
                if (!byFile.containsKey(f))
                    byFile.put(f, new ArrayList<TraceRecord>());
                byFile.get(f).add(record);
            }
            DataSheet read = new DataSheet();
            // One reader per file, so each SEG-Y file is opened once however many records it has.
            for (Integer f : byFile.keySet()) {
                ArrayList<TraceRecord> records = byFile.get(f);
                int[] rows = new int[records.size()];
                for (int i = 0; i < rows.length; i++)
                    rows[i] = traces.getInt(records.get(i).key, location);
                SegyReader reader = new SegyReader();
                // Column 1 of the files table holds the folder and column 0 the file name.
                reader.open(FileUtil.combine(files.getText(f, 1), files.getText(f, 0)));
                // For example, rows 5, 9 and 12, with the file ending before row 12, bring back
                // two records; the third record is left as it was.
                reader.read(read, rows, rows.length, false, true);
                // read() skips the rows past the file's end; the others come back in order, keyed by their row
                for (int i = 0, k = 0; i < rows.length && k < read.getRecordCount(); i++)
                    if (read.getRecord(k).key == rows[i])
                        records.get(i).samples = read.getRecord(k++).samples;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** The project's three-way option (SettingsDialog, OptionDialog). */
    public Option getOption() {
        return option;
    }

    public void setOption(Option option) {
        this.option = option;
    }

    /** The power value of SettingsDialog (100 to 12000). */
    public double getPower() {
        return power;
    }

    public void setPower(double power) {
        this.power = power;
    }

    /** Closes the trace-header table before its file is replaced (TraceTableLoader); the sorted store and its folder go with it. */
    public void beginReload() {
        try {
            // The sorted store is dropped and its folder deleted before the table closes, so
            // loadSheet cannot read a store of the old table. The data table stays closed until
            // endReload.
            pageCache = null;
            FileUtil.delete(sortFolder());
            if (getDataTable() != null)
                getDataTable().close(null);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Opens the trace-header table again from its file, then refreshes. */
    public void endReload() {
        try {
            // Replaces the closed table with one read from the new file. No sorted store exists
            // until the next sort.
            project.dataTable = new FileTable(FileUtil.combine(projectDir, TRACE_TABLE), TRACE_TABLE);
            refresh();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** A table of the project database, or an empty table when there is none of that name. */
    public DataTable getTable(String name) {
        try {
            // Never null: a missing table or a failed load gives a new empty table, which is not
            // added to the project.
            DataTable table = project != null && project.getTableNames().contains(name) ? ArrayRecordBuffer.load(project, name) : null;
            return table != null ? table : new ArrayRecordBuffer();
        } catch (Exception e) {
            ErrorLogger.log(e);
            return new ArrayRecordBuffer();
        }
    }

    /** The preference of the pad locator's wider search. */
    public static final String EXTENDED_SEARCH = "locator.extendedSearch";

    /** The pad locator searches wider (the preference EXTENDED_SEARCH). */
    public boolean isExtendedSearch() {
        return UserPreferences.getBoolean(EXTENDED_SEARCH, false);
    }

    /** Samples map layers at the traces' positions. */
    public LayerSampler getLayerSampler() {
        return new LayerSampler();
    }

    /** Views drawn in full detail (the preference "view.highQuality"). */
    public boolean isHighQuality() {
        return UserPreferences.getBoolean("view.highQuality", false);
    }

    /** The samples per trace: the "samples" column of the trace table (its first row), else 0. */
    public int getSampleCount() {
        try {
            FileTable table = getDataTable();
            int column = table == null ? -1 : table.getColumnIndex("samples");
            // Only the first row is read, so traces of other lengths are not seen.
            return column < 0 || table.getRowCount() < 1 ? 0 : table.getInt(0, column);
        } catch (Exception e) {
            ErrorLogger.log(e);
            return 0;
        }
    }

    /** True when a project is open. */
    public static boolean isProjectOpen() {
        // Unlike getInstance, this never makes the instance.
        return instance != null && instance.project != null;
    }

    /**
     * Runs the steps of the processing flow over the sheet, in order and in place; source steps only withSource.
     * A failing step is logged and passed over, or with stopOnError ends the run with its exception.
     */
    public void process(DataSheet sheet, boolean withSource, boolean stopOnError) throws Exception {
        for (int i = 0; i < flow.count(); i++) {
            BaseAnalysisPlugin step = flow.get(i);
            // Source steps are skipped, not run, when withSource is false.
            if (step.inputSource && !withSource)
                continue;
            try {
                step.process(sheet);
            } catch (Exception e) {
                ErrorLogger.log(e);
                // The exception is logged before it is rethrown, so a stopped run also shows in
                // the log.
                if (stopOnError)
                    throw e;
            }
        }
    }

    public TaskManager getTaskManager() {
        return taskManager;
    }

    /** Runs the LWRS simulation (a Queue task) behind a progress dialog; returns when it is done. */
    public void submit(SimulationRequest request) {
        try {
            Queue queue = new Queue(true);
            queue.add(request);
            TaskManager tasks = new TaskManager();
            tasks.addTask(queue);
            new TaskRunner(tasks);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Reads the station tables when they have not been read yet. */
    public void initialize() {
        // When the project has neither station table, refresh runs again on every call.
        if (project != null && primaryTable == null && secondaryTable == null)
            refresh();
    }

    /** Lengths in feet (the preference "project.feet"), else metres. */
    public boolean usesFeet() {
        return UserPreferences.getBoolean("project.feet", false);
    }

    /** The picks of the trace table (x, y, offset and the pick column in the same rows). */
    public MoveoutData getMoveoutData() {
        MoveoutData data = new MoveoutData();
        try {
            // With no data table the fields stay unset, and the half-filled data still comes back.
            data.table = getDataTable();
            data.headerTable = data.table;
            data.xColumn = data.table.getColumnIndex("x");
            data.yColumn = data.table.getColumnIndex("y");
            data.offsetColumn = data.table.getColumnIndex("offset");
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return data;
    }

    /** The project's moveout trend, read from beside the trace table the first time. */
    public PathSettings getMoveoutTrend() {
        // Made even without a data table; it then stays unloaded until setProject clears it.
        if (moveoutTrend == null) {
            moveoutTrend = new PathSettings();
            if (getDataTable() != null)
                moveoutTrend.load(FileUtil.getParent(getDataTable().getFileName()));
        }
        return moveoutTrend;
    }

    /** The velocity model added last in this session, or null. */
    public VelocityModel getActiveModel() {
        return activeModel;
    }

    public void addFwiModel(FwiModel model) {
        addModel(getFwiModelsPath(), model.getName(), model, null);
    }

    public void addEikonalModel(EikonalModel model) {
        addModel(getEikonalModelsPath(), model.getName(), model, null);
    }

    public void addLayeredModel(LayeredModel model) {
        addModel(getLayeredModelsPath(), model.getName(), null, model);
    }

    /** Saves the model into its own folder (the folder name marks the model name as taken); a velocity model becomes the active one. */
    protected void addModel(String folder, String name, VelocityModel model, LayeredModel layered) {
        try {
            String path = FileUtil.combine(folder, name);
            // The folder is made before saving, so it exists even when the save fails.
            FileUtil.createDirectories(path);
            if (layered != null)
                layered.save(path);
            if (model != null)
                model.save(path);
            // Only a velocity model becomes active, and only after it has saved; a layered model
            // never does.
            if (model != null)
                activeModel = model;
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** The statics model of the open project; its layer set is read from the project folder (ForecastModel.getSource). */
    public static ForecastModel getStaticsModel() {
        AppContext2 context = getInstance();
        try {
            if (context.staticsModel == null) {
                // The model is kept even when loading its layer set fails, so the load is not
                // tried again for this project.
                context.staticsModel = new ForecastModel("statics", context);
                context.staticsModel.getSequence().load(context.staticsModel.getSource());
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return context.staticsModel;
    }

    /** Statics cells of 300 instead of 100 (the preference "statics.largeCells"). */
    public boolean usesLargeCells() {
        return UserPreferences.getBoolean("statics.largeCells", false);
    }

    /** Delay-time meshes reach 10000 instead of 1600 (the preference "statics.extendedRange"). */
    public boolean isExtendedRange() {
        return UserPreferences.getBoolean("statics.extendedRange", false);
    }

    /** Residual surfaces gridded with a border of 500 instead of 200 (the preference "statics.largeBorder"). */
    public boolean useLargeBorder() {
        return UserPreferences.getBoolean("statics.largeBorder", false);
    }

    /** Adds the column to the primary (source) station table, and the database, filled with value; nothing when it is there. */
    public void initPrimary(String column, double value) {
        initColumn(primaryTable, column, value, false);
    }

    public void initSecondary(String column, double value) {
        initColumn(secondaryTable, column, value, false);
    }

    /** Sets the column of both station tables to value for every station, and stores it (added where missing). */
    public void setValue(String column, double value) {
        initColumn(primaryTable, column, value, true);
        initColumn(secondaryTable, column, value, true);
    }

    protected void initColumn(DataTable table, String column, double value, boolean overwrite) {
        try {
            // A missing table is passed over: in a project without a receiver table, only the
            // source table is set.
            if (table == null || (table.hasColumn(column) && !overwrite))
                return;
            // Stored in the database right after filling, so the table and the database agree.
            table.fillColumn(table.addColumn(column, ValueType.Double), value);
            project.updateColumn(table, column);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** The folders of layer sets that layered models are made from: the projects beside this one (statics.layers). */
    public String getLayersPath() {
        // The parent of the project folder, so the layer sets are the sibling projects.
        return FileUtil.getParent(projectDir);
    }

    public ArrayList<String> getLayerFolders() {
        return FileUtil.listDirectories(getLayersPath(), false);
    }

    public String getLayeredModelsPath() {
        return FileUtil.combine(projectDir, "layered_models");
    }

    public String getEikonalModelsPath() {
        return FileUtil.combine(projectDir, "eikonal_models");
    }

    public String getFwiModelsPath() {
        return FileUtil.combine(projectDir, "fwi_models");
    }

    /** The folder of the line profiles (a SceneFolder). */
    public String getProfilesPath() {
        return FileUtil.combine(projectDir, "profiles");
    }

    /** The folder of files that tasks write (made when first asked for). */
    public String getOutputPath() {
        String path = FileUtil.combine(projectDir, "output");
        FileUtil.createDirectories(path);
        return path;
    }

}
