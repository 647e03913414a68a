import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * The direction histogram (Tables > Direction histogram): the traces of the trace table in bins of their offset,
 * optionally split by the side of its source, along the direction, on which the receiver lies (source and
 * receiver from the station tables). It owns the bins (Track) of its AngularHistogram and lists them.
 */
public class DataModel extends FormPanel implements ActionListener {
    /** The trace-table column that is binned. */
    public static final String VALUE_COLUMN = "offset";

    protected JTextField angleField = new JTextField("0");
    protected JTextField widthField = new JTextField("100");
    protected JCheckBox splitBox = new JCheckBox("Split by side");
    protected DefaultTableModel rows = new DefaultTableModel(new Object[] { "From", "To", "Side", "Traces" }, 0);
    protected AngularHistogram histogram = new AngularHistogram(this);

    public DataModel() {
        super(Orientation.Vertical, 4, null);
        try {
            GridBuilder grid = addGrid(3, 0);
            grid.addRow(0, new JLabel("Direction (degrees)"), angleField);
            grid.addRow(1, new JLabel("Bin width"), widthField);
            grid.addRow(2, new JLabel(" "), splitBox);
            addButton("Build", this, 0);
            addComponent(new JScrollPane(new JTable(rows)), 10);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Bins the trace table along the direction (degrees from x) and lists the bins. */
    public void build(double degrees, double binWidth, boolean split) {
        try {
            Analyzer.direction.set(Math.toRadians(degrees), Math.PI, true);
            histogram.valueColumn = AppContext2.getInstance().getDataTable().getColumnIndex(VALUE_COLUMN);
            histogram.splitBySign = split;
            histogram.buildHistogram(null, binWidth);
            rows.setRowCount(0);
            for (Track bin : histogram.bins)
                rows.addRow(new Object[] { bin.rate, bin.offset, split ? (bin.count > 0 ? "+" : "-") : "", bin.index });
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void actionPerformed(ActionEvent event) {
        build(NumberParser.parseDouble(angleField, 0, -360, 360), NumberParser.parseDouble(widthField, 100, 10, 1e9),
                splitBox.isSelected());
    }
}
