import java.io.File;
import java.util.ArrayList;

/**
 * Imports SEG-Y files (parameter "files") into the project "projectName" in the folder "directory". The words of the
 * header map (constants, else the parameter "definition", else the default map) are read from every trace; the
 * source and receiver stations are numbered by RecordTransformer (by position, or by their header word "station":
 * parameters "primaryOptions" and "secondaryOptions"); the trace table gets the other words, source_id, receiver_id,
 * the midpoint x, y, its bin (inline, crossline) or line station, and the file and trace the trace came from; the
 * project database gets the station tables and the table "files"; the project folder gets its grid or line.
 * Traces outside the limits (offset, field records, station numbers) are left out.
 */
public class ImportTask extends AbstractTask {
    public static final String BY_POSITION = "position";
    public static final String BY_HEADER = "header";
    /**
     * The number of traces read per call to SegyReader.read. It is also the length of the rows
     * array.
     */
    protected static final int CHUNK = 1000;

    public AppConstants constants;
    /** Traces to import instead of the files' (GLI data, merged projects), with their fields in the map's groups. */
    public DataSheet records;
    public boolean limitEnabled;
    public float limitValue;
    /**
     * With limitMode 0 the limit applies to the absolute header offset; with any other value it
     * applies to the source-to-receiver distance.
     */
    public int limitMode;
    public boolean selectionEnabled;
    public int selectionStart;
    public int selectionEnd;
    public boolean firstRangeEnabled;
    public int firstRangeMin;
    public int firstRangeMax;
    public boolean secondRangeEnabled;
    public int secondRangeMin;
    public int secondRangeMax;
    /** 0: a 3-D grid of bins spacing wide; 1: a 2-D line of stations spacing apart. */
    public int surveyType;
    public double spacing = 25;

    protected FileTable traces;
    protected ArrayRecordBuffer sources;
    protected ArrayRecordBuffer receivers;
    protected RecordTransformer sourceNumbers;
    protected RecordTransformer receiverNumbers;

    public ImportTask() {
        title = "Import SEG-Y";
        showProgress = true;
    }

    @SuppressWarnings("unchecked")
    public boolean execute(ProgressMonitor monitor) {
        try {
            String name = getString("projectName", "");
            ArrayList<String> files = params.get("files") instanceof ArrayList ? (ArrayList<String>) params.get("files")
                    : new ArrayList<String>();
            if (constants == null) {
                constants = new AppConstants();
                // A blank or unparsable definition falls back to the default map. Constants set
                // beforehand are used as they are.
                if (getString("definition", "").trim().length() == 0 || !constants.parse(getString("definition", "")))
                    constants.initialize();
            }
            title = "Import " + name;
            AppContext2 context = AppContext2.getInstance();
            context.setProject(FileUtil.combine(getString("directory", AppContext.getLastDirectory()), name));
            traces = context.getDataTable();
            sources = stationTable(AppContext2.PRIMARY_TABLE);
            receivers = stationTable(AppContext2.SECONDARY_TABLE);
            sourceNumbers = new RecordTransformer(sources, BY_HEADER.equals(getString("primaryOptions", BY_POSITION)));
            receiverNumbers = new RecordTransformer(receivers, BY_HEADER.equals(getString("secondaryOptions", BY_POSITION)));
            // Given records replace the files: the file loop does not run, and store gets -1, so
            // no file or location columns are written.
            if (records != null)
                store(records, -1);
            for (int f = 0; records == null && f < files.size() && !cancelled; f++) {
                SegyReader reader = new SegyReader();
                reader.open(files.get(f));
                if (!reader.isValid()) {
                    errorMessage = "The file " + files.get(f) + " is not a valid SEG-Y file.";
                    return false;
                }
                reader.attach(constants);
                monitor.setMessage(reader.getName());
                int[] rows = new int[CHUNK];
                for (int first = 0; first < reader.getTraceCount() && !cancelled; first += CHUNK) {
                    // rows always holds CHUNK consecutive indices starting at first.
                    for (int i = 0; i < CHUNK; i++)
                        rows[i] = first + i;
                    DataSheet sheet = new DataSheet();
                    reader.read(sheet, rows, CHUNK, false, false);
                    store(sheet, f);
                    // 100 is spread evenly over the files. For example, with 2 files and a first
                    // file of 2500 traces, after its first chunk: 100 * (0 + 1000/2500) / 2 = 20.
                    monitor.setProgress(100.0 * (f + Math.min(1.0, (first + CHUNK) / (double) reader.getTraceCount())) / files.size());
                }
            }
            // Runs only after every chunk is stored, because the grid or line is derived from all
            // the stations.
            placeTraces();
            traces.commit();
            TableStore db = context.getDataSource();
            for (ArrayRecordBuffer stations : new ArrayRecordBuffer[] { sources, receivers }) {
                // the stations' kill flag, read by NearestTraces, TrendExporter and the table dialogs: all live
                int dead = stations.addColumn("dead", ValueType.Int);
                for (int r = 0; r < stations.getRowCount(); r++)
                    stations.setInt(r, dead, 0);
                saveTable(db, stations);
            }
            // Lists every file given, including files whose traces were all left out by the
            // limits.
            ArrayRecordBuffer list = new ArrayRecordBuffer();
            list.setName("files");
            list.addColumn("file", ValueType.Text);
            list.addColumn("folder", ValueType.Text);
            for (String file : files) {
                int r = list.appendRow();
                list.setText(r, 0, new File(file).getName());
                list.setText(r, 1, new File(file).getAbsoluteFile().getParent());
            }
            saveTable(db, list);
            context.refresh();
            monitor.setProgress(100);
            monitor.setMessage(traces.getRowCount() + " traces imported.");
            return true;
        } catch (Exception e) {
            ErrorLogger.log(e);
            errorMessage = e.toString();
            return false;
        }
    }

    protected ArrayRecordBuffer stationTable(String name) {
        ArrayRecordBuffer table = new ArrayRecordBuffer();
        table.setName(name);
        return table;
    }

    /** Writes every column of the table to the database; the station number column "id" becomes <table>_id. */
    protected void saveTable(TableStore db, ArrayRecordBuffer table) throws Exception {
        // Renamed before writing, so the station number is stored under the table's name followed
        // by _id.
        if (table.hasColumn("id"))
            table.renameColumn("id", table.getName() + "_id");
        for (String column : table.getColumnNames())
            db.updateColumn(table, column);
    }

    /**
     * Applies each trace's coordinate scalar (SEG-Y: below 0 a divisor, above 0 a factor) to the x and y of its
     * stations and midpoint, before the stations are numbered. Subclasses add what their data lacks.
     */
    protected void prepare(DataSheet sheet) {
        try {
            ParamStore schema = sheet.getSchema();
            int scalar = schema.findColumn("trace", "coordinate_scalar");
            // Example scalars: -100 multiplies by 0.01 and 10 multiplies by 10. A scalar of 0
            // leaves the record unchanged. Only x and y outside the group "trace" are scaled.
            for (int r = 0; scalar >= 0 && r < sheet.getRecordCount(); r++) {
                Row values = sheet.getRecord(r).getValues();
                double s = values.getDouble(scalar);
                for (int c = 0; s != 0 && c < schema.getColumnCount(); c++) {
                    ColumnInfo info = schema.getColumn(c);
                    if (!info.group.equals("trace") && (info.name.equals("x") || info.name.equals("y")))
                        values.setDouble(info.index, values.getDouble(info.index) * (s < 0 ? -1 / s : s));
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** The words of the group (source or receiver) of each record, as the group "station" of a new sheet. */
    protected DataSheet stationSheet(DataSheet sheet, String group) {
        DataSheet stations = new DataSheet();
        try {
            ParamStore schema = sheet.getSchema();
            ArrayList<int[]> pairs = new ArrayList<int[]>();
            for (int c = 0; c < schema.getColumnCount(); c++) {
                ColumnInfo info = schema.getColumn(c);
                if (info.group.equals(group))
                    pairs.add(new int[] { info.index, stations.getSchema().addColumn("station", info.name, info.type) });
            }
            for (int r = 0; r < sheet.getRecordCount(); r++) {
                TraceRecord record = stations.addRecord();
                record.key = sheet.getRecord(r).key;
                for (int[] pair : pairs)
                    record.getValues().setDouble(pair[1], sheet.getRecord(r).getValues().getDouble(pair[0]));
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return stations;
    }

    /**
     * Returns def when the sheet has no such column, so a missing word either passes the later
     * checks or falls back to another value.
     */
    protected static double field(DataSheet sheet, int record, String group, String name, double def) {
        int c = sheet.getSchema().findColumn(group, name);
        return c < 0 ? def : sheet.getRecord(record).getValues().getDouble(c);
    }

    /** Numbers the chunk's stations and appends its traces that are within the limits to the trace table. */
    protected void store(DataSheet sheet, int file) throws Exception {
        prepare(sheet);
        DataSheet src = stationSheet(sheet, AppContext2.PRIMARY_TABLE);
        DataSheet rec = stationSheet(sheet, AppContext2.SECONDARY_TABLE);
        sourceNumbers.process(src);
        receiverNumbers.process(rec);
        ParamStore schema = sheet.getSchema();
        int[] columns = new int[schema.getColumnCount()];
        for (int c = 0; c < columns.length; c++) {
            ColumnInfo info = schema.getColumn(c);
            boolean station = info.group.equals(AppContext2.PRIMARY_TABLE) || info.group.equals(AppContext2.SECONDARY_TABLE);
            // Station words get -1 here and are not written. Words of other groups get the group
            // name as a prefix, and words of "trace" keep their bare name.
            columns[c] = station ? -1 : traces.addColumn(info.group.equals("trace") ? info.name : info.group + "_" + info.name, info.type);
        }
        int sourceId = traces.addColumn("source_id", ValueType.Int);
        int receiverId = traces.addColumn("receiver_id", ValueType.Int);
        int x = traces.addColumn("x", ValueType.Double);
        int y = traces.addColumn("y", ValueType.Double);
        int fileColumn = file < 0 ? -1 : traces.addColumn("file", ValueType.Int);
        int location = file < 0 ? -1 : traces.addColumn("location", ValueType.Int);
        for (int r = 0; r < sheet.getRecordCount(); r++) {
            double sx = field(sheet, r, "source", "x", 0), sy = field(sheet, r, "source", "y", 0);
            // Missing receiver coordinates default to the source's, which gives a computed offset
            // of 0 and a midpoint at the source.
            double rx = field(sheet, r, "receiver", "x", sx), ry = field(sheet, r, "receiver", "y", sy);
            double offset = limitMode == 0 ? Math.abs(field(sheet, r, "trace", "offset", 0)) : Math.hypot(rx - sx, ry - sy);
            // A missing ffid counts as selectionStart, so it passes the selection range.
            double ffid = field(sheet, r, "trace", "ffid", selectionStart);
            // -9999 marks a record whose station sheet has no id column.
            int sid = (int) field(src, r, "trace", "id", -9999), rid = (int) field(rec, r, "trace", "id", -9999);
            // A trace is skipped when any enabled limit fails. All bounds are inclusive.
            if ((limitEnabled && offset > limitValue) || (selectionEnabled && (ffid < selectionStart || ffid > selectionEnd))
                    || (firstRangeEnabled && (sid < firstRangeMin || sid > firstRangeMax))
                    || (secondRangeEnabled && (rid < secondRangeMin || rid > secondRangeMax)))
                continue;
            int row = traces.appendRow();
            for (int c = 0; c < columns.length; c++) {
                if (columns[c] >= 0)
                    traces.setDouble(row, columns[c], sheet.getRecord(r).getValues().getDouble(schema.getColumn(c).index));
            }
            traces.setInt(row, sourceId, sid);
            traces.setInt(row, receiverId, rid);
            traces.setDouble(row, x, (sx + rx) / 2);
            traces.setDouble(row, y, (sy + ry) / 2);
            if (file >= 0) {
                traces.setInt(row, fileColumn, file);
                traces.setInt(row, location, sheet.getRecord(r).key);
            }
        }
    }

    /** Makes the project's grid (bins spacing wide) or line over the stations, and bins each trace's midpoint. */
    protected void placeTraces() throws Exception {
        // bounds[0] and bounds[1] end as the corner: the minimum x and y for a grid, or the first
        // station seen for a line.
        double[] bounds = { Double.MAX_VALUE, Double.MAX_VALUE, 0, 0 };
        double[] far = null;
        ArrayRecordBuffer[] tables = { sources, receivers };
        for (ArrayRecordBuffer table : tables) {
            for (int r = 0; table.hasColumn("x") && table.hasColumn("y") && r < table.getRowCount(); r++) {
                double px = table.getDouble(r, table.getColumnIndex("x")), py = table.getDouble(r, table.getColumnIndex("y"));
                if (bounds[0] == Double.MAX_VALUE) {
                    bounds[0] = px;
                    bounds[1] = py;
                }
                bounds[0] = surveyType == 0 ? Math.min(bounds[0], px) : bounds[0];
                bounds[1] = surveyType == 0 ? Math.min(bounds[1], py) : bounds[1];
                // far ends as the station farthest from the corner. For a line it sets the line's
                // direction.
                if (far == null || Math.hypot(px - bounds[0], py - bounds[1]) > Math.hypot(far[0] - bounds[0], far[1] - bounds[1]))
                    far = new double[] { px, py };
            }
        }
        // Without any station coordinates, no grid or line is saved and the traces get no bin.
        if (far == null)
            return;
        String dir = AppContext2.getInstance().getProjectDir();
        ViewTransform grid = new ViewTransform();
        GridTransform line = new GridTransform();
        if (surveyType == 0) {
            grid.setOffset(bounds[0], bounds[1]);
            grid.setUnitSize(spacing, spacing);
            grid.saveSettings(FileUtil.combine(dir, AppContext2.GRID_FILE));
        } else {
            line.setOrigin(bounds[0], bounds[1]);
            line.setAngle(Math.atan2(far[1] - bounds[1], far[0] - bounds[0]));
            line.setSpacing(spacing);
            line.saveSettings(FileUtil.combine(dir, AppContext2.LINE_FILE));
        }
        int x = traces.getColumnIndex("x"), y = traces.getColumnIndex("y");
        int a = traces.addColumn(surveyType == 0 ? "inline" : "station", ValueType.Int);
        int b = surveyType == 0 ? traces.addColumn("crossline", ValueType.Int) : -1;
        for (int r = 0; r < traces.getRowCount(); r++) {
            // For a grid, screenX and screenY give the midpoint's inline and crossline. For a
            // line, indexAt gives its station.
            grid.transformWorld(traces.getDouble(r, x), traces.getDouble(r, y));
            traces.setInt(r, a, surveyType == 0 ? grid.screenX : line.indexAt(traces.getDouble(r, x), traces.getDouble(r, y)));
            if (b >= 0)
                traces.setInt(r, b, grid.screenY);
        }
    }
}
