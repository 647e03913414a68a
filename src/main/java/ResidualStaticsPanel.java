import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A statics step over the stations of one side, shown as a widget. stationRecords holds one record per station of the side
 * (key = station id) with its static (group = the station table, column "static") and the mean residual of its traces
 * (("residual", "shift"), from the trace-table column "residual", ms; residuals of limit or more are left out).
 * The subclass applies them to the sources (applyToSources) or the receivers (applyToReceivers) with the percentage
 * in factorSetting and puts each value it changes into getResults(); those columns are then stored.
 */
public abstract class ResidualStaticsPanel extends JPanel implements ActionListener {
    /** Guard flag: a plain static, 0 or false by default. */
    public static boolean saveMode;
    public static final String STATIC_COLUMN = "static";
    public static final String RESIDUAL_COLUMN = "residual";
    public static final String SHIFT_GROUP = "residual";
    public static final String SHIFT_FIELD = "shift";

    /**
     * Traces whose absolute residual is at or above limit are left out of the station means; with
     * limit 100, residuals of -100 and 150 are skipped.
     */
    protected int limit;
    protected DataSheet stationRecords = new DataSheet();
    /**
     * Kept as text with a default of 50; this class never parses it, so the subclasses read the
     * percentage.
     */
    protected JTextField factorSetting = new JTextField("50", 6);
    protected Store results = new Store("results");
    protected JButton sourceButton = new JButton("Apply to sources");
    protected JButton receiverButton = new JButton("Apply to receivers");
    protected JLabel statusLabel = new JLabel(" ");

    public ResidualStaticsPanel(int limit) {
        super(new BorderLayout());
        try {
            this.limit = limit;
            FormPanel form = FormPanel.create(3, null);
            form.addRow(new JLabel("Percentage of the residual shifts (5-100)"), 0, factorSetting, 0);
            form.addComponent(sourceButton, 0);
            form.addComponent(receiverButton, 0);
            form.addComponent(statusLabel, 0);
            add(form, BorderLayout.NORTH);
            sourceButton.addActionListener(this);
            receiverButton.addActionListener(this);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public Store getResults() {
        return results;
    }

    public abstract void applyToSources();

    public abstract void applyToReceivers();

    /** Fills Layer with the stations of the table (AppContext2.PRIMARY_TABLE or SECONDARY_TABLE). */
    protected void loadStations(String table) throws Exception {
        AppContext2 context = AppContext2.getInstance();
        DataTable stations = table.equals(AppContext2.PRIMARY_TABLE) ? context.getPrimaryTable() : context.getSecondaryTable();
        DataTable traces = context.getDataTable();
        // Cleared on every load, so records and sums from the other side's table do not carry
        // over.
        stationRecords.clear(true);
        int staticField = stationRecords.getSchema().addColumn(table, STATIC_COLUMN, ValueType.Double);
        int shiftField = stationRecords.getSchema().addColumn(SHIFT_GROUP, SHIFT_FIELD, ValueType.Double);
        HashMap<Integer, double[]> sums = new HashMap<Integer, double[]>();
        int key = traces.getColumnIndex(table + "_id");
        int residual = traces.getColumnIndex(RESIDUAL_COLUMN);
        // Both the key and residual columns must exist; otherwise no sums are built and every
        // station gets -9999.
        for (int r = 0; key >= 0 && residual >= 0 && r < traces.getRowCount(); r++) {
            double value = traces.getDouble(r, residual);
            if (traces.isMissing(r, residual) || Math.abs(value) >= limit)
                continue;
            if (!sums.containsKey(traces.getInt(r, key)))
                sums.put(traces.getInt(r, key), new double[2]);
            sums.get(traces.getInt(r, key))[0] += value;
            sums.get(traces.getInt(r, key))[1]++;
        }
        // A missing station table or id column gives -1, so no records are added.
        int id = stations == null ? -1 : stations.getColumnIndex(table + "_id");
        int current = stations == null ? -1 : stations.getColumnIndex(STATIC_COLUMN);
        for (int r = 0; id >= 0 && r < stations.getRowCount(); r++) {
            TraceRecord record = stationRecords.addRecord();
            record.key = stations.getInt(r, id);
            // A station with no static column or a missing value starts from 0.
            record.getValues().setDouble(staticField, current < 0 || stations.isMissing(r, current) ? 0 : stations.getDouble(r, current));
            double[] sum = sums.get(record.key);
            // Mean residual of the station's kept traces: residuals 4 and 8 give 6. A value of
            // -9999 marks a station with no kept trace.
            record.getValues().setDouble(shiftField, sum == null ? -9999 : sum[0] / sum[1]);
        }
    }

    public void actionPerformed(ActionEvent e) {
        try {
            boolean sources = e.getSource() == sourceButton;
            String table = sources ? AppContext2.PRIMARY_TABLE : AppContext2.SECONDARY_TABLE;
            loadStations(table);
            // Cleared after loading and before the subclass runs, so the status count covers only
            // this click.
            results.clear();
            if (sources)
                applyToSources();
            else
                applyToReceivers();
            AppContext2 context = AppContext2.getInstance();
            for (String[] column : results.getColumns()) {
                // Only an exact match with PRIMARY_TABLE goes to the primary table; any other
                // group name updates the secondary table.
                boolean primary = column[0].equals(AppContext2.PRIMARY_TABLE);
                context.getDataSource().updateColumn(primary ? context.getPrimaryTable() : context.getSecondaryTable(), column[1]);
            }
            statusLabel.setText(results.size() + " of " + stationRecords.getRecordCount() + " " + table + " statics shifted.");
            context.refresh();
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
