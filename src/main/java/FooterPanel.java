import javax.swing.JLabel;

/** The status line under a trace plot: how many traces and samples its sheet holds. */
public class FooterPanel extends JLabel {
    public void setModel(DataSheet sheet) {
        try {
            int traces = sheet == null ? 0 : sheet.getRecordCount();
            int samples = traces > 0 && sheet.getRecord(0).hasSamples() ? sheet.getRecord(0).getSamples().size() : 0;
            setText(traces + " traces, " + samples + " samples");
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
