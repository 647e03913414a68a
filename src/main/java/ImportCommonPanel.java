// Compile-only until F02: the SEG-Y import wizard (cluster F02) fills this class in; the start dialog does not offer it yet.
import javax.swing.JPanel;

/** A page of the import wizard over the session. */
public class ImportCommonPanel extends JPanel {
    protected AnalysisSession session;

    public ImportCommonPanel(AnalysisSession session) {
        this.session = session;
    }
}
