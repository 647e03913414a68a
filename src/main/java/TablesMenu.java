import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

/**
 * The Tables menu: the edit and fill dialogs of the station tables (source or receiver, chosen at the
 * top of the menu; Radius bounds works on both), the trace-header column tools and the workspace items.
 */
public class TablesMenu implements ActionListener {
    protected JMenu menu = new JMenu("Tables");
    /**
     * Starts with the source table selected. The ButtonGroup keeps exactly one of the two
     * selected.
     */
    protected JRadioButtonMenuItem primaryItem = new JRadioButtonMenuItem("Source table", true);
    protected JRadioButtonMenuItem secondaryItem = new JRadioButtonMenuItem("Receiver table");
    protected JMenuItem columnItem;
    protected JMenuItem averageItem;
    protected JMenuItem limitItem;
    protected JMenuItem mappingItem;
    protected JMenuItem imputeItem;
    protected JMenuItem interpolateItem;
    protected JMenuItem copyItem;
    protected JMenuItem importItem;
    protected JMenuItem showItem;
    protected JMenuItem filesItem;
    protected JMenuItem fillItem;
    protected JMenuItem zeroItem;
    protected JMenuItem attributeItem;
    protected JMenuItem gridItem;
    protected JMenuItem loadItem;
    protected JMenuItem radiusItem;
    protected JMenuItem directionItem;
    protected JMenuItem csvItem;
    protected JMenuItem joinedItem;
    /** Rules run over the trace-header table (RuleBase subclasses). */
    protected JMenu rulesMenu = new JMenu("Rules");
    protected JMenuItem binItem;
    protected JMenuItem surfaceItem;
    protected JMenuItem thresholdItem;
    protected JMenuItem keyedItem;
    protected JMenuItem outlierItem;

    public TablesMenu(JMenuBar menuBar) {
        try {
            menuBar.add(menu);
            ButtonGroup group = new ButtonGroup();
            group.add(primaryItem);
            group.add(secondaryItem);
            menu.add(primaryItem);
            menu.add(secondaryItem);
            menu.addSeparator();
            columnItem = addItem("Add column...");
            averageItem = addItem("Subtract common mean...");
            limitItem = addItem("Limit column values...");
            mappingItem = addItem("Fill column from file...");
            imputeItem = addItem("Impute from database...");
            interpolateItem = addItem("Nearest geo-data sample...");
            copyItem = addItem("Copy column by key...");
            importItem = addItem("Import station values (source.dat, receiver.dat)");
            showItem = addItem("Show item...");
            filesItem = addItem("Data files...");
            radiusItem = addItem("Radius bounds");
            menu.addSeparator();
            fillItem = addItem("Fill header column...");
            zeroItem = addItem("Zero column...");
            attributeItem = addItem("New attribute column...");
            directionItem = addItem("Direction histogram");
            menu.addSeparator();
            gridItem = addItem("Import grid values...");
            loadItem = addItem("Load workspace item...");
            menu.addSeparator();
            csvItem = addItem("Export table (CSV)...");
            joinedItem = addItem("Export joined table...");
            menu.addSeparator();
            menu.add(rulesMenu);
            binItem = rulesMenu.add("Bin samples into cells...");
            binItem.addActionListener(this);
            surfaceItem = rulesMenu.add("Grid a column onto the stations...");
            surfaceItem.addActionListener(this);
            thresholdItem = rulesMenu.add("Copy column where conditions pass...");
            thresholdItem.addActionListener(this);
            keyedItem = rulesMenu.add("Fill column from key table...");
            keyedItem.addActionListener(this);
            outlierItem = rulesMenu.add("Remove trend outliers...");
            outlierItem.addActionListener(this);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Returns null if creating the item fails. That field then never equals an event source, so
     * the item simply has no action.
     */
    protected JMenuItem addItem(String title) {
        try {
            JMenuItem item = new JMenuItem(title);
            menu.add(item);
            item.addActionListener(this);
            return item;
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return null;
    }

    /** The station table that the table items work on. */
    protected String getTableKind() {
        try {
            // Falls back to the primary table unless the receiver item is selected, and also when
            // reading the selection fails.
            return secondaryItem.isSelected() ? AppContext2.SECONDARY_TABLE : AppContext2.PRIMARY_TABLE;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return AppContext2.PRIMARY_TABLE;
        }
    }

    /** Runs the task under a modal progress dialog. */
    protected void run(AbstractTask task) {
        try {
            TaskManager manager = new TaskManager();
            manager.addTask(task);
            // Constructing the runner is what runs the manager's task.
            new TaskRunner(manager);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        try {
            Object source = event.getSource();
            AppContext2 context = AppContext2.getInstance();
            // Computed for every item, including those that ignore it.
            String kind = getTableKind();
            // Items are matched by identity of the event source. An unmatched source does nothing.
            if (source == columnItem)
                new ColumnCreateDialog(kind, AppContext.getInstance().getFrame(), "Add column", context.getDataSource(),
                        context.getPrimaryTable(), context.getSecondaryTable());
            else if (source == averageItem)
                new AverageDialog();
            else if (source == limitItem)
                new ValueDialog();
            else if (source == mappingItem)
                new ColumnMappingDialog(TableOrigin.Geometry, kind);
            else if (source == imputeItem)
                new ImputationDialog(kind).display();
            else if (source == interpolateItem)
                new InterpolateDialog(kind).open();
            else if (source == copyItem)
                new ListPairDialog(kind).showDialog();
            else if (source == importItem)
                FileDataImporter.importDefaults();
            else if (source == showItem)
                showItem();
            else if (source == filesItem)
                new LicenseTableDialog();
            else if (source == fillItem)
                new MainDialog().open();
            else if (source == zeroItem)
                zeroColumn();
            else if (source == attributeItem)
                addAttribute();
            else if (source == gridItem)
                importGrid();
            else if (source == loadItem)
                new ListDialog().open();
            else if (source == radiusItem)
                DerivedColumnCalculator.processDatasets();
            else if (source == directionItem)
                AppContext.getInstance().getViewController().openWidget(DataModel.class.getName(), "Direction histogram",
                        "directionHistogram", true);
            else if (source == csvItem)
                run(new CsvExporter());
            else if (source == joinedItem)
                new ExportDialog().showDialog();
            else if (source == binItem)
                binSamples();
            else if (source == surfaceItem)
                gridOntoStations();
            else if (source == thresholdItem)
                copyWhere();
            else if (source == keyedItem)
                fillFromKeyTable();
            else if (source == outlierItem)
                removeOutliers();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Bins a trace-header column into circles around the nodes of a grid over the stations (KvWrapperTask);
     * the cells are saved to <project>/cells.bin.
     */
    protected void binSamples() {
        try {
            FieldInputDialog input = new FieldInputDialog(AppContext.getInstance().getFrame(), "Bin samples into cells", "Value column",
                    "Weight column (blank: 1)", "Cell size", "Radius");
            input.setFieldText(0, "statics");
            // Defaults are a cell size of 100 and a radius of 60; both are later clamped to [1,
            // 1e6].
            input.setFieldText(2, "100");
            input.setFieldText(3, "60");
            input.showWithOkText("Bin");
            if (!input.confirmed)
                return;
            final FileTable table = AppContext2.getInstance().getDataTable();
            final CellGrid grid = new CellGrid(FileUtil.combine(AppContext2.getInstance().getProjectDir(), "cells.bin"));
            final KvWrapperTask rule = new KvWrapperTask(grid);
            final String column = input.getFieldText(0);
            // getColumnIndex gives a negative index for an absent column. It is checked inside the
            // task, so the message is reported as the task's error.
            rule.valueColumn = table.getColumnIndex(column);
            // The weight column index is passed as found, without a check.
            rule.weightColumn = table.getColumnIndex(input.getFieldText(1));
            // The cells are built on the calling thread, before the task is queued.
            grid.populateCells(input.getFieldDouble(2, 100, 1, 1e6), input.getFieldDouble(3, 60, 1, 1e6));
            run(new AbstractTask() {
                @Override
                public boolean execute(ProgressMonitor monitor) {
                    try {
                        if (rule.valueColumn < 0)
                            throw new Exception("The trace table has no column " + column + ".");
                        rule.runPass(table, monitor);
                        // The grid is saved only after the pass completes without an exception.
                        grid.save();
                        return true;
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                        errorMessage = e.getMessage();
                        return false;
                    }
                }
            });
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Grids a trace-header column (traces up to the maximum offset) into a surface over the stations and writes
     * the surface's value at each station into a column of both station tables (FilteredCellUpdater).
     */
    protected void gridOntoStations() {
        try {
            FieldInputDialog input = new FieldInputDialog(AppContext.getInstance().getFrame(), "Grid a column onto the stations",
                    "Trace column", "Station column", "Maximum offset", "Cell size");
            input.setFieldText(0, "statics");
            input.setFieldText(1, "statics");
            input.setFieldText(2, "100000");
            input.setFieldText(3, "25");
            input.showWithOkText("Grid");
            if (!input.confirmed)
                return;
            final FileTable table = AppContext2.getInstance().getDataTable();
            // The same cell size is used for both dimensions, so the cells are square.
            double cell = input.getFieldDouble(3, 25, 1, 1e6);
            // The maximum offset defaults to 100000 and is clamped to [0, 1e9].
            final FilteredCellUpdater rule = new FilteredCellUpdater(table, input.getFieldText(0), input.getFieldText(1),
                    input.getFieldDouble(2, 100000, 0, 1e9), 0, AppContext2.getInstance().createFeature(cell, cell));
            run(new AbstractTask() {
                @Override
                public boolean execute(ProgressMonitor monitor) {
                    try {
                        rule.runPass(table, monitor);
                        // Station values are written only after the pass over the traces has
                        // finished.
                        rule.updateValues();
                        return true;
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                        errorMessage = e.getMessage();
                        return false;
                    }
                }
            });
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Copies a trace-header column into another where its value, the target's and a range column pass (ThresholdRule). */
    protected void copyWhere() {
        try {
            FieldInputDialog input = new FieldInputDialog(AppContext.getInstance().getFrame(), "Copy column where conditions pass",
                    "Source column", "Target column", "Source minimum", "Only where target below (blank: always)",
                    "Range column (blank: none)", "Range minimum", "Range maximum");
            input.setFieldText(2, "-200");
            input.setFieldText(3, "-200");
            input.showWithOkText("Copy");
            if (!input.confirmed)
                return;
            FileTable table = AppContext2.getInstance().getDataTable();
            String from = input.getFieldText(0), range = input.getFieldText(4).trim();
            // A blank "target below" field turns the target condition off. The value passed for it
            // then defaults to 0 and is not used as a limit.
            boolean always = input.getFieldText(3).trim().isEmpty();
            ThresholdRule rule = new ThresholdRule(table, from, input.getFieldText(1), false, 0, always,
                    (float) input.getFieldDouble(3, 0, -1e20, 1e20), (float) input.getFieldDouble(2, -200, -1e20, 1e20));
            if (!range.isEmpty())
                rule.addEntry("table", range, input.getFieldDouble(5, -1e20, -1e20, 1e20), input.getFieldDouble(6, 1e20, -1e20, 1e20));
            // With no range column, the source column is checked a second time so that no extra
            // column is required. The problem is raised when the task runs.
            runRule(input.getTitle(), rule, missing(table, "trace table", from, input.getFieldText(1), range.isEmpty() ? from : range));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Fills a trace-header column from a project-database table of (line, station, value) rows, matched on the
     * trace's line and station (ValueBinding).
     */
    protected void fillFromKeyTable() {
        try {
            FieldInputDialog input = new FieldInputDialog(AppContext.getInstance().getFrame(), "Fill column from key table", "Column",
                    "Key table (columns line, station)", "Value column of the key table");
            input.showWithOkText("Fill");
            if (!input.confirmed)
                return;
            FileTable table = AppContext2.getInstance().getDataTable();
            String name = input.getFieldText(1), column = input.getFieldText(2);
            // missing treats a null table as absent, so the table is checked before any of its
            // rows are read.
            DataTable keys = ArrayRecordBuffer.load(AppContext2.getInstance().getDataSource(), name);
            String problem = missing(table, "trace table", input.getFieldText(0), "line", "station");
            if (problem == null)
                problem = missing(keys, "table " + name, "line", "station", column);
            PageTable<FloatIndexTable> bins = new PageTable<FloatIndexTable>();
            // The loop runs only when no problem was found, so getInt never reads a missing
            // column.
            for (int r = 0; problem == null && r < keys.getRowCount(); r++) {
                int line = keys.getInt(r, keys.getColumnIndex("line"));
                // One FloatIndexTable per line, created on the first row of that line. Later rows
                // of the same line add to it.
                if (!bins.contains(line))
                    bins.put(new FloatIndexTable(line), line);
                bins.get(line).add(keys.getInt(r, keys.getColumnIndex("station")), keys.getFloat(r, keys.getColumnIndex(column)));
            }
            runRule(input.getTitle(), new ValueBinding(null, table, bins, input.getFieldText(0)), problem);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Sets the values of a trace-header column that stray from the median of their span along x to -9999 (RemovalFilterRule). */
    protected void removeOutliers() {
        try {
            FieldInputDialog input = new FieldInputDialog(AppContext.getInstance().getFrame(), "Remove trend outliers", "Column",
                    "Tolerance", "Half-width of the span along x");
            input.setFieldText(1, "5");
            input.setFieldText(2, "100");
            input.showWithOkText("Remove");
            if (!input.confirmed)
                return;
            FileTable table = AppContext2.getInstance().getDataTable();
            String column = input.getFieldText(0);
            RemovalFilterRule rule = new RemovalFilterRule(table, column);
            rule.checkDistance = true;
            // Trend of the column against x. Tolerance defaults to 5 and is clamped to [0, 1e20].
            rule.trend = new Trend(table, table.getColumnIndex("x"), table.getColumnIndex(column), input.getFieldDouble(1, 5, 0, 1e20));
            // The half-width of the span along x defaults to 100 and is clamped to [0, 1e20].
            rule.range = input.getFieldDouble(2, 100, 0, 1e20);
            runRule(input.getTitle(), rule, missing(table, "trace table", column, "x"));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** The message for the first column that the table (null: not found) lacks, or null. */
    protected static String missing(DataTable table, String name, String... columns) {
        try {
            // A null table yields a message rather than an exception.
            if (table == null)
                return "There is no " + name + ".";
            for (String column : columns)
                if (!table.hasColumn(column))
                    return "The " + name + " has no column " + column + ".";
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return null;
    }

    /** Runs the rule over the trace-header table as a task and saves the table; a problem fails the task. */
    protected void runRule(final String name, final RuleBase rule, final String problem) {
        run(new AbstractTask() {
            {
                // The title is set in an instance initializer, so the task carries it before it is
                // queued.
                title = name;
            }

            @Override
            public boolean execute(ProgressMonitor monitor) {
                try {
                    // A problem found while the dialog was open fails the task here, and its text
                    // becomes the task's errorMessage.
                    if (problem != null)
                        throw new Exception(problem);
                    // The trace table is fetched again when the task runs.
                    FileTable table = AppContext2.getInstance().getDataTable();
                    rule.runPass(table, monitor);
                    // Committed only after the pass completes. A failed pass leaves the changes
                    // uncommitted.
                    table.commit();
                    return true;
                } catch (Exception e) {
                    ErrorLogger.log(e);
                    errorMessage = e.getMessage();
                    return false;
                }
            }
        });
    }

    protected void showItem() {
        try {
            FieldInputDialog input = new FieldInputDialog(AppContext.getInstance().getFrame(), "Show item", "Item ID");
            input.showWithOkText("Show");
            // The ID defaults to 0 and may be any int.
            if (input.confirmed)
                new ItemSelectionDialog().showForItem(input.getFieldInt(0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Asks for a column of the trace-header table and zeroes it as a task. */
    protected void zeroColumn() {
        try {
            FieldInputDialog input = new FieldInputDialog(AppContext.getInstance().getFrame(), "Zero column", "Column");
            input.showWithOkText("Zero");
            if (!input.confirmed)
                return;
            ZeroColumnTask task = new ZeroColumnTask();
            // The task reads the column name under the key "column".
            task.params.put("column", input.getFieldText(0));
            run(task);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** The new column lives in the trace-header table: it is written to the table's file once confirmed. */
    protected void addAttribute() {
        try {
            NewNameDialog dialog = new NewNameDialog();
            dialog.showDialog();
            // The table is written only when the name dialog was confirmed.
            if (dialog.confirmed)
                AppContext2.getInstance().getDataTable().commit();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    protected void importGrid() {
        try {
            String path = FileChooser.chooseExistingFile("Grid values file", null);
            // A cancelled chooser ends here, before the parameters dialog is shown.
            if (path == null)
                return;
            DataFileLoader loader = new DataFileLoader();
            FieldInputDialog input = new FieldInputDialog(AppContext.getInstance().getFrame(), "Import grid values", "Grid column", "Offset");
            // The grid column field is prefilled with the loader's own sourceName.
            input.setFieldText(0, loader.sourceName);
            input.setFieldText(1, "0");
            input.showWithOkText("Import");
            if (!input.confirmed)
                return;
            // The loader is configured only after confirmation. A cancel leaves it unused.
            loader.filePath = path;
            loader.sourceName = input.getFieldText(0);
            // The offset defaults to 0 and is clamped to [-1e20, 1e20].
            loader.offset = input.getFieldDouble(1, 0, -1e20, 1e20);
            run(loader);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
