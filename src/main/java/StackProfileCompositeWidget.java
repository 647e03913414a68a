import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

/**
 * The stack-profile view: the profile chart (Config) beside two tabs, the vertical profile of the layered model
 * (VerticalProfileWidget) and the fit of the selected profile's series (FitSplitPanel).
 */
public class StackProfileCompositeWidget extends JSplitPane implements Labeled, ValueListener {
    protected FitSplitPanel fitPanel = new FitSplitPanel();
    protected Config profileChart;

    public StackProfileCompositeWidget() {
        super(JSplitPane.HORIZONTAL_SPLIT);
        try {
            JTabbedPane tabs = new JTabbedPane();
            tabs.addTab("Vertical profile", new VerticalProfileWidget());
            tabs.addTab("Profile fit", fitPanel);
            profileChart = new Config(true, this, 0);
            setLeftComponent(profileChart);
            setRightComponent(tabs);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** The profile chart selected a profile: the fit shows its series. */
    public void onChange(Object source, Object value) {
        fitPanel.setDataSource((LineProfile) value);
    }

    public String getTitle() {
        return "Stack profiles";
    }

    public String getUnit() {
        return "";
    }

    public String getLabel() {
        return "Stack profiles";
    }

    public boolean isAvailable() {
        return true;
    }
}
