import java.io.DataOutputStream;
import java.io.FileOutputStream;

/**
 * A 3-D velocity model: a grid turned by the azimuth over the project's stations, ny lines of nx cells (gridSize apart),
 * nz depth nodes (depthStep apart from depth 0), velocities [line][cdp][depth] in m/s once created. A new model starts
 * from the project's layered model (SpatialModel); a water layer down to the stations' water depth when asked.
 */
public class VelocityModel {
    public static final String WATER_DEPTH = "water_depth";
    protected String name = "";
    protected ViewTransform transform = new ViewTransform();
    protected int nx;
    protected int ny;
    protected int nz;
    protected double depthStep;
    protected boolean seaFloor;
    protected double waterVelocity;
    protected float[][][] velocities;

    public VelocityModel(double azimuth, double depth, double gridSize, double depthStep, boolean create, boolean seaFloor,
            double waterVelocity) {
        try {
            this.depthStep = depthStep;
            this.seaFloor = seaFloor;
            this.waterVelocity = waterVelocity;
            // Rotation must be set before setUnitSize, whose update recomputes the cosine and sine
            // from it and clears the bounds before the stations are included.
            transform.rotation = azimuth;
            transform.setUnitSize(gridSize, gridSize);
            for (double[] point : AppContext2.getInstance().getStationPoints())
                transform.includePoint(point[0], point[1]);
            // Counts cells inclusive of both ends: bounds -3 to 4 give 8 cells.
            nx = Math.max(0, transform.getMaxX() - transform.getMinX() + 1);
            ny = Math.max(0, transform.getMaxY() - transform.getMinY() + 1);
            // Rounds to the nearest whole step and adds the node at depth 0: depth 1000 with step
            // 30 gives 33 + 1 = 34 nodes.
            nz = 1 + (int) (depth / depthStep + 0.5);
            // Without create only the grid is sized; velocities stays null, so setVelocityRange,
            // applySeaFloor and save skip the velocity work.
            if (!create)
                return;
            velocities = new float[ny][nx][nz];
            SpatialModel layers = AppContext2.getInstance().getWorkspace().getModel();
            for (int line = 0; line < ny; line++)
                for (int cdp = 0; cdp < nx; cdp++)
                    for (int k = 0; k < nz; k++)
                        velocities[line][cdp][k] = (float) layers.valueAt(getX(line, cdp), getY(line, cdp), k * depthStep);
            // Runs after the layered fill so the water velocity overwrites the top nodes.
            applySeaFloor();
        } catch (Exception e) {
            // Failures are only logged, so the model can be left partly built.
            ErrorLogger.log(e);
        }
    }

    /** Velocities growing linearly with depth from vMin at the top to vMax at the base. */
    public void setVelocityRange(double vMin, double vMax) {
        try {
            for (int line = 0; velocities != null && line < ny; line++)
                for (int cdp = 0; cdp < nx; cdp++)
                    for (int k = 0; k < nz; k++)
                        velocities[line][cdp][k] = (float) (vMin + (vMax - vMin) * k / Math.max(1, nz - 1));
            // The fill above overwrote the water layer, so it is laid again.
            applySeaFloor();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** The water velocity above the water depth of the station nearest each node. */
    protected void applySeaFloor() throws Exception {
        if (!seaFloor || velocities == null)
            return;
        AppContext2 context = AppContext2.getInstance();
        DataTable[] tables = { context.getPrimaryTable(), context.getSecondaryTable() };
        for (int line = 0; line < ny; line++) {
            for (int cdp = 0; cdp < nx; cdp++) {
                // Nearest station over both tables; tables without the column and rows with a
                // missing depth are skipped. With no match water stays 0 and no node changes.
                double best = Double.MAX_VALUE;
                double water = 0;
                for (DataTable t : tables) {
                    int c = t.getColumnIndex(WATER_DEPTH);
                    for (int r = 0; c >= 0 && r < t.getRowCount(); r++) {
                        double dx = t.getDouble(r, t.getColumnIndex("x")) - getX(line, cdp);
                        double dy = t.getDouble(r, t.getColumnIndex("y")) - getY(line, cdp);
                        if (!t.isMissing(r, c) && dx * dx + dy * dy < best) {
                            best = dx * dx + dy * dy;
                            water = t.getDouble(r, c);
                        }
                    }
                }
                // Only nodes strictly above the water depth: 100 m with a 30 m step covers depths
                // 0, 30, 60 and 90.
                for (int k = 0; k < nz && k * depthStep < water; k++)
                    velocities[line][cdp][k] = (float) waterVelocity;
            }
        }
    }

    /** World position of the cell (line, cdp). */
    public double getX(int line, int cdp) {
        // Cell (0, 0) is the grid's minimum cell, so indices count from the model's corner.
        transform.screenToWorld(transform.getMinX() + cdp, transform.getMinY() + line);
        return transform.lastWorldX;
    }

    public double getY(int line, int cdp) {
        transform.screenToWorld(transform.getMinX() + cdp, transform.getMinY() + line);
        return transform.lastWorldY;
    }

    /** An empty map surface over the model's cells: drawn as the model's outline. */
    public Feature getOutline() {
        Feature outline = new Feature(transform);
        outline.highlighted = true;
        return outline;
    }

    public int getNx() {
        return nx;
    }

    public int getNy() {
        return ny;
    }

    public int getNz() {
        return nz;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Writes model.meta (the grid) and velocity.bin (the velocities, line by line) into the folder. */
    public void save(String folder) throws Exception {
        MetaWriter meta = new MetaWriter();
        meta.put("name", name);
        meta.put("nx", nx);
        meta.put("ny", ny);
        meta.put("nz", nz);
        meta.put("depthStep", depthStep);
        meta.put("gridSize", transform.getUnitWidth());
        meta.put("azimuth", transform.getRotation());
        // The origin is the world position of cell (0, 0).
        meta.put("originX", getX(0, 0));
        meta.put("originY", getY(0, 0));
        meta.save(FileUtil.combine(folder, "model.meta"));
        DataOutputStream out = new DataOutputStream(new FileOutputStream(FileUtil.combine(folder, "velocity.bin")));
        // Floats go out line by line, then cdp, then depth. With no velocities the file is left
        // empty.
        for (int line = 0; velocities != null && line < ny; line++)
            for (int cdp = 0; cdp < nx; cdp++)
                for (int k = 0; k < nz; k++)
                    out.writeFloat(velocities[line][cdp][k]);
        out.close();
    }
}
