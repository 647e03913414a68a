import java.io.File;

/**
 * The open project: its folder, database, trace-header table, station tables (source and receiver,
 * each with columns x, y, <table>_id) and survey geometry (a grid ViewTransform or a line axis).
 * Listeners (ChangeNotifier) hear refresh().
 */
public class AppContext2 extends ChangeNotifier {
    public static final String TRACE_TABLE = "trace";
    public static final String PRIMARY_TABLE = "source";
    public static final String SECONDARY_TABLE = "receiver";
    /** The grid of a 3-D survey (ViewTransform settings) and the axis of a 2-D line (GridTransform). */
    public static final String GRID_FILE = "grid.meta";
    public static final String LINE_FILE = "line.meta";

    /** Guard: read as written, never set by new code. */
    public static int counter;
    public static int checkFlag;
    public static int checkCounter;

    protected static AppContext2 instance;
    protected Project project;
    protected String projectDir;
    protected Workspace workspace = new Workspace();
    protected ViewTransform viewTransform = new ViewTransform();
    protected GridTransform curve = new GridTransform();
    protected boolean tableMode = false;
    protected DataTable primaryTable;
    protected DataTable secondaryTable;
    protected IndexMap primaryIndex = new IndexMap();
    protected IndexMap secondaryIndex = new IndexMap();
    protected Option option = Option.values()[0];
    protected double power = 5000;
    /** The store of the last one-key sort of the trace table (ExternalSorter), or null. */
    protected PageCache pageCache;
    /** The processing flow: the steps picked in the Processing menu. */
    protected BitArray flow = new BitArray();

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
            File dir = new File(name);
            if (!dir.isAbsolute())
                dir = new File(AppContext.getLastDirectory(), name);
            projectDir = dir.getAbsolutePath();
            FileUtil.createDirectories(projectDir);
            DataSource2 database = TypeNames.createDefaultWriter(false, FileUtil.combine(projectDir, dir.getName()));
            FileUtil.createDirectories(FileUtil.combine(projectDir, TRACE_TABLE));
            project = new Project(database, new DataTable2(FileUtil.combine(projectDir, TRACE_TABLE), TRACE_TABLE));
            pageCache = null;
            viewTransform = new ViewTransform();
            String grid = FileUtil.combine(projectDir, GRID_FILE);
            if (FileUtil.isFile(grid))
                viewTransform.loadSettings(grid);
            curve = new GridTransform();
            String line = FileUtil.combine(projectDir, LINE_FILE);
            tableMode = FileUtil.isFile(line);
            if (tableMode)
                curve.setLabel(line);
            refresh();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public Project getProject() {
        return project;
    }

    public DataSource2 getDataSource() {
        return project;
    }

    public DataTable2 getDataTable() {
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

    /** The line axis of a 2-D project. */
    public Curve getCurve() {
        return curve;
    }

    /** True for a 2-D line project (records placed by station along the curve), false for a grid. */
    public boolean isTableMode() {
        return tableMode;
    }

    /** Polarities need both station tables. */
    public boolean isOffsetEnabled() {
        return primaryTable != null && secondaryTable != null;
    }

    /** Map station markers drawn large (the preference "map.largeMarkers"). */
    public boolean useLargeMarkers() {
        return Preferences2.getBoolean("map.largeMarkers", false);
    }

    /** Re-reads the station tables from the database, then tells the listeners. */
    public void refresh() {
        try {
            primaryIndex = new IndexMap();
            secondaryIndex = new IndexMap();
            primaryTable = loadStations(PRIMARY_TABLE, primaryIndex);
            secondaryTable = loadStations(SECONDARY_TABLE, secondaryIndex);
            fireChange(this, null);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    protected DataTable loadStations(String name, IndexMap index) throws Exception {
        if (project == null || !project.getTableNames().contains(name))
            return null;
        DataTable table = ArrayRecordBuffer.load(project, name);
        int id = table == null ? -1 : table.getColumnIndex(name + "_id");
        for (int r = 0; id >= 0 && r < table.getRowCount(); r++)
            index.put(table.getInt(r, id), r);
        return table;
    }

    /**
     * Fills the sheet with the traces of the gather from the sorted store (when the trace table was sorted), then
     * gives its records their X/Y and, with fromTables, their polarity from the station tables.
     */
    public void loadSheet(DataSheet sheet, int gather, boolean fromTables) {
        try {
            if (pageCache != null)
                pageCache.loadInto(sheet, gather, 0);
            SheetPositioner.applyByMode(sheet);
            SheetPositioner.applyOffsets(sheet, fromTables);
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

    /** Closes the trace-header table before its file is replaced (TraceTableLoader); the sorted store goes with it. */
    public void beginReload() {
        try {
            pageCache = null;
            if (getDataTable() != null)
                getDataTable().close((java.util.logging.Logger) null);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Opens the trace-header table again from its file, then refreshes. */
    public void endReload() {
        try {
            project.dataTable = new DataTable2(FileUtil.combine(projectDir, TRACE_TABLE), TRACE_TABLE);
            refresh();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** A table of the project database, or an empty table when there is none of that name. */
    public DataTable getTable(String name) {
        try {
            DataTable table = project != null && project.getTableNames().contains(name) ? ArrayRecordBuffer.load(project, name) : null;
            return table != null ? table : new ArrayRecordBuffer();
        } catch (Exception e) {
            ErrorLogger.log(e);
            return new ArrayRecordBuffer();
        }
    }

    /** Views drawn in full detail (the preference "view.highQuality"). */
    public boolean isHighQuality() {
        return Preferences2.getBoolean("view.highQuality", false);
    }

    /** The samples per trace: the "samples" column of the trace table (its first row), else 0. */
    public int getSampleCount() {
        try {
            DataTable2 table = getDataTable();
            int column = table == null ? -1 : table.getColumnIndex("samples");
            return column < 0 || table.getRowCount() < 1 ? 0 : table.getInt(0, column);
        } catch (Exception e) {
            ErrorLogger.log(e);
            return 0;
        }
    }

    /** True when a project is open. */
    public static boolean checkState() {
        return instance != null && instance.project != null;
    }

    /**
     * Runs the steps of the processing flow over the sheet, in order and in place; source steps only withSource.
     * A failing step is logged and passed over, or with stopOnError ends the run with its exception.
     */
    public void process(DataSheet sheet, boolean withSource, boolean stopOnError) throws Exception {
        for (int i = 0; i < flow.count(); i++) {
            BaseAnalysisPlugin step = flow.get(i);
            if (step.inputSource && !withSource)
                continue;
            try {
                step.process(sheet);
            } catch (Exception e) {
                ErrorLogger.log(e);
                if (stopOnError)
                    throw e;
            }
        }
    }
}
