// Compile-only until F02: the SEG-Y import wizard (cluster F02) fills this class in; the start dialog does not offer it yet.
import java.util.List;

/** The import wizard dialog over its pages; accepted after Finish. */
public class OptionsWizard {
    public boolean accepted = false;
    protected List<WizardPage> pages;

    public OptionsWizard(List<WizardPage> pages, String title, int width, int height) {
        this.pages = pages;
    }

    public void showDialog() {
        accepted = false;
    }
}
