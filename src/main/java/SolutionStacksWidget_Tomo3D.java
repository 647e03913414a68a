import javax.swing.BorderFactory;
import javax.swing.JPanel;

/** The Solution stacks widget of 3-D tomography (Tomography and Map menus): an empty titled panel. */
public class SolutionStacksWidget_Tomo3D extends JPanel implements Labeled {
    public SolutionStacksWidget_Tomo3D() {
        // The border caption comes from getTitle, so renaming the title also changes the visible
        // caption.
        setBorder(BorderFactory.createTitledBorder(getTitle()));
    }

    public String getTitle() {
        return "Solution stacks";
    }

    public String getUnit() {
        return "";
    }

    public String getLabel() {
        return "Stacks";
    }

    public boolean isAvailable() {
        return true;
    }
}
