/** The project's working state; it owns the event Counter. Later clusters add its tables and exporter. */
public class Workspace {
    protected SpatialModel model;

    /** The layered model of the project's measurements (read when first asked for; update() reads it again). */
    public SpatialModel getModel() {
        if (model == null) {
            model = new SpatialModel();
            model.update();
        }
        return model;
    }
}
