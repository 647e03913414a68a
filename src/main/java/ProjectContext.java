/** What the layer-model dialog edits (ProjectDialog, ColumnPanel): the name of the statics model's layer set. */
public class ProjectContext {
    protected String name;

    public ProjectContext(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
