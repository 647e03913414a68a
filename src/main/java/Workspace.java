import java.util.ArrayList;

/**
 * The project's working state; it owns the event Counter. Its stored items are tables in the
 * project's "workspace" folder; the one loaded last is the grid that imports write into.
 */
public class Workspace {
    public static final String FOLDER = "workspace";
    public static final String DEFAULT_GRID = "grid";

    protected FileTable grid;
    protected SpatialModel model;

    /** The layered model of the project's measurements (read when first asked for; update() reads it again). */
    public SpatialModel getModel() {
        // The model is built and updated once; later calls return the same object.
        if (model == null) {
            model = new SpatialModel();
            model.update();
        }
        return model;
    }

    /** Writes sheets into stored items of the workspace. */
    public Exporter getExporter() {
        // The folder is created first so that the exporter has somewhere to write.
        FileUtil.createDirectories(getFolder());
        return new Exporter(getFolder(), null);
    }

    protected String getFolder() {
        return FileUtil.combine(AppContext2.getInstance().getProjectDir(), FOLDER);
    }

    /** The current grid: the item loaded last, else the stored item "grid" (empty when not stored yet). */
    public FileTable getGrid() {
        try {
            // With create set, load never throws for a missing name. A failure inside it is only
            // logged, and grid may then stay null.
            if (grid == null)
                load(DEFAULT_GRID, true);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return grid;
    }

    /** The names of the stored items. */
    public ArrayList<String> getNames() {
        return FileUtil.listFiles(getFolder(), false);
    }

    /** Makes the stored item the current grid; create allows a name that is not stored yet. */
    public void load(String name, boolean create) throws Exception {
        // Only a load without create needs the folder listing.
        if (!create && !getNames().contains(name))
            throw new Exception("The workspace has no item " + name + ".");
        FileUtil.createDirectories(getFolder());
        grid = new FileTable(getFolder(), name);
    }
}
