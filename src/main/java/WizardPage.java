import java.awt.Component;

/** One page of the import wizard: its panel, title and description. */
public class WizardPage {
    /**
     * The constructor stores the given references as they are, and every field stays public.
     */
    public Component page;
    public String title;
    public String description;

    public WizardPage(Component page, String title, String description) {
        this.page = page;
        this.title = title;
        this.description = description;
    }
}
