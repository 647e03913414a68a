// Compile-only until F02: the SEG-Y import wizard (cluster F02) fills this class in; the start dialog does not offer it yet.
import javax.swing.JPanel;

/** A page of the import wizard over the session. */
public class ImportBasicPanel extends JPanel {
    protected AnalysisSession session;

    public ImportBasicPanel(AnalysisSession session) {
        this.session = session;
    }
}
