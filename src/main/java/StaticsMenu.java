import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * The Statics menu: the near-surface layer model (ProjectDialog), the delay-time pairs (MeshBuilder), residual shifts
 * (TimedOffsetTask), the residual surface (MatrixPlotPanel), new statics jobs (StaticsJobDialog) and the first-break export
 * (TrendExporter).
 */
public class StaticsMenu implements ActionListener {
    protected JMenu menu = new JMenu("Statics");
    protected JMenuItem modelItem;
    protected JMenuItem pairsItem;
    protected JMenuItem shiftsItem;
    protected JMenuItem applyItem;
    protected JMenuItem fitItem;
    protected JMenuItem surfaceItem;
    protected JMenuItem jobItem;
    protected JMenuItem exportItem;

    public StaticsMenu(JMenuBar menuBar) {
        try {
            menuBar.add(menu);
            modelItem = addItem("Edit layer model...");
            pairsItem = addItem("Build delay-time pairs");
            shiftsItem = addItem("Apply residual shifts...");
            applyItem = addItem("Apply statics to the current gather");
            fitItem = addItem("Fit first breaks per cell");
            surfaceItem = addItem("Residual surface...");
            menu.addSeparator();
            jobItem = addItem("New statics job...");
            exportItem = addItem("Export first breaks...");
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Items appear in the order they are added, and actionPerformed tells them apart by identity.
     */
    protected JMenuItem addItem(String title) {
        JMenuItem item = new JMenuItem(title);
        menu.add(item);
        item.addActionListener(this);
        return item;
    }

    /** Runs the task under a modal progress dialog. */
    protected static void run(AbstractTask task) {
        // Each call gets its own manager holding just this one task.
        TaskManager manager = new TaskManager();
        manager.addTask(task);
        new TaskRunner(manager);
    }

    /** Builds the delay-time pairs of the traces (<project>/pairs), balances the layers' delay times and stores them. */
    public static void buildPairs() {
        AbstractTask task = new AbstractTask() {
            public boolean execute(ProgressMonitor monitor) {
                try {
                    MeshBuilder builder = new MeshBuilder();
                    builder.progress = monitor;
                    builder.build(AppContext2.getInstance().getProjectDir(), false);
                    builder.balance(true);
                    builder.updateMeshes();
                    monitor.setMessage(builder.table.getRowCount() + " pairs built.");
                    return true;
                } catch (Exception e) {
                    ErrorLogger.log(e);
                    errorMessage = "The delay-time pairs could not be built.";
                    failed = true;
                    return false;
                }
            }
        };
        task.title = "Build delay-time pairs";
        task.showProgress = true;
        run(task);
    }

    /**
     * Fits first-break time (trace-table column pick) against |offset| over the project grid: each picked trace counts
     * in its midpoint's cell and the cells next to it; cells with too few traces are filled from their neighbours.
     * Writes the map-grid columns slope (ms/m) and intercept (ms) and saves them.
     */
    public static void fitFirstBreaks() {
        try {
            AppContext2 context = AppContext2.getInstance();
            Feature cells = context.createFeature();
            WeightedGrid grid = new WeightedGrid(cells.getFirstColumn(), cells.getLastColumn(), cells.getFirstRow(),
                    cells.getLastRow(), cells.getRowCount(), cells.getColumnCount(), 1);
            ViewTransform transform = context.getViewTransform();
            DataTable traces = context.getDataTable();
            int x = traces.getColumnIndex("x"), y = traces.getColumnIndex("y");
            int offset = traces.getColumnIndex("offset"), pick = traces.getColumnIndex("pick");
            // A negative pick index means the trace table has no pick column, so the loop adds no
            // samples.
            for (int r = 0; pick >= 0 && r < traces.getRowCount(); r++) {
                // A pick of zero or less counts as unpicked, so the trace is left out of the fit.
                if (traces.getDouble(r, pick) <= 0)
                    continue;
                // transformWorld leaves its result in screenX and screenY on the shared transform,
                // so read them before the next call.
                transform.transformWorld(traces.getDouble(r, x), traces.getDouble(r, y));
                // Using the absolute offset lets traces on both sides of the source fall on one
                // time-offset line.
                grid.addSample(transform.screenX, transform.screenY, (float) Math.abs(traces.getDouble(r, offset)),
                        (float) traces.getDouble(r, pick));
            }
            grid.fillGaps();
            DataTable nodes = context.getMapGrid();
            // addColumn returns the new column's index, which setDouble uses below.
            int slope = nodes.addColumn("slope", ValueType.Double), intercept = nodes.addColumn("intercept", ValueType.Double);
            for (int r = 0; r < nodes.getRowCount(); r++) {
                transform.transformWorld(nodes.getDouble(r, nodes.getColumnIndex("x")), nodes.getDouble(r, nodes.getColumnIndex("y")));
                grid.locate(transform.screenX, transform.screenY);
                // A cell still unfilled after fillGaps gets -9999 in both columns rather than a
                // fitted value.
                boolean filled = grid.filled[grid.row][grid.col];
                nodes.setDouble(r, slope, filled ? grid.slopes[grid.row][grid.col] : -9999);
                nodes.setDouble(r, intercept, filled ? grid.intercepts[grid.row][grid.col] : -9999);
            }
            // Each column is saved on its own, so both calls are needed to keep slope and
            // intercept in step.
            context.getDataSource().updateColumn(nodes, "slope");
            context.getDataSource().updateColumn(nodes, "intercept");
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** A window with the residual-surface panel; its Run writes the surface into the sheet on show (else all traces) and shows it. */
    protected void openResidualSurface() {
        final MatrixPlotPanel panel = new MatrixPlotPanel();
        panel.runButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    AppContext2 context = AppContext2.getInstance();
                    DataSheet sheet = context.getCurrentSheet();
                    // An empty sheet is first filled with every trace row, in table order, so the
                    // surface covers all traces.
                    if (sheet.getRecordCount() < 1) {
                        IntBuffer rows = new IntBuffer();
                        for (int r = 0; r < context.getDataTable().getRowCount(); r++)
                            rows.set(r, r);
                        context.getDataTable().copyRows(sheet, rows, rows.size());
                    }
                    panel.computeCurves(sheet, "corrected");
                    context.showSheet(sheet, true, true);
                } catch (Exception ex) {
                    ErrorLogger.log(ex);
                }
            }
        });
        JDialog dialog = new JDialog(AppContext.getInstance().getFrame(), "Residual surface");
        dialog.getContentPane().add(panel);
        dialog.pack();
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
    }

    public void actionPerformed(ActionEvent event) {
        try {
            Object source = event.getSource();
            if (source == modelItem) {
                new ProjectDialog(new ProjectContext(AppContext2.getStaticsModel().getSeriesName()));
            } else if (source == pairsItem) {
                buildPairs();
            } else if (source == shiftsItem) {
                AppContext.getInstance().getViewController().openWidget(TimedOffsetTask.class.getName(),
                        "Apply residual shifts", "residualShifts", true);
            } else if (source == applyItem) {
                DataSheet sheet = AppContext2.getInstance().getCurrentSheet();
                // Only the first record is checked, so the samples are read when that record lacks
                // them.
                if (sheet.getRecordCount() > 0 && !sheet.getRecord(0).hasSamples())
                    AppContext2.getInstance().readSamples(sheet);
                AppContext2.getStaticsModel().applyAdjustmentsDefault(sheet, true, true, true, true);
                AppContext2.getInstance().showSheet(sheet, true, true);
            } else if (source == fitItem) {
                fitFirstBreaks();
            } else if (source == surfaceItem) {
                openResidualSurface();
            } else if (source == jobItem) {
                // The dialog is application-modal and shows itself in its constructor, so this
                // line returns only after it closes.
                StaticsJobDialog dialog = new StaticsJobDialog();
                // The result is set only by OK, so Cancel or closing the window leaves it null and
                // nothing runs.
                if (dialog.getResult() != null)
                    run(dialog.getResult());
            } else if (source == exportItem) {
                String path = FileChooser.chooseSaveFile(".txt");
                // A null path means the save chooser was cancelled, so nothing is exported.
                if (path == null)
                    return;
                TrendExporter exporter = new TrendExporter();
                exporter.outputPath = path;
                // Only Yes turns scaling on; No or closing the question both leave it off.
                exporter.applyScaling = JOptionPane.showConfirmDialog(AppContext.getInstance().getFrame(),
                        "Add the modelled first-break times?", "Export first breaks", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
                run(exporter);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
