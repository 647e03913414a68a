// Compile-only until F02: the SEG-Y import wizard (cluster F02) fills this class in; the start dialog does not offer it yet.
import javax.swing.JPanel;

/** A page of the import wizard for one station kind (source, receiver, cdp). */
public class NamedValuePanel extends JPanel {
    protected String key;
    protected AnalysisSession session;

    public NamedValuePanel(String key, AnalysisSession session) {
        this.key = key;
        this.session = session;
    }
}
