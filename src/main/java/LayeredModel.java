import java.awt.Color;

/**
 * A layered velocity model: the layer set (ColumnSet: depth and velocity of each layer) of a layer folder, with the
 * azimuth of its sections and its modelling frequency. On a map it draws the azimuth through the stations' centre.
 */
public class LayeredModel implements LayerRenderer {
    protected double angle;
    protected double frequency;
    protected String name = "";
    protected ColumnSet layers = new ColumnSet();

    public LayeredModel(double angle, double frequency) {
        this.angle = angle;
        this.frequency = frequency;
    }

    public void setData(ColumnSet layers) {
        if (layers != null)
            this.layers = layers;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Writes model.meta (azimuth, frequency) and layers.csv (the layer set) into the folder. */
    public void save(String folder) throws Exception {
        MetaWriter meta = new MetaWriter();
        meta.put("name", name);
        meta.put("azimuth", angle);
        meta.put("frequency", frequency);
        meta.put("layers", layers.getStepCount());
        meta.save(FileUtil.combine(folder, "model.meta"));
        layers.save(FileUtil.combine(folder, "layers.csv"));
    }

    @Override
    public boolean isVisible(int tag) {
        return false;
    }

    @Override
    public int getOrder(int tag) {
        return 1;
    }

    /** The azimuth line across the stations' extent. */
    @Override
    public void render(LineRenderer r, int tag) {
        try {
            DataSeries x = new DataSeries();
            DataSeries y = new DataSeries();
            writeData(x, y, tag);
            if (r.pass != getOrder(tag) || x.isEmpty())
                return;
            double cx = (x.min() + x.max()) / 2;
            double cy = (y.min() + y.max()) / 2;
            double half = Math.hypot(x.max() - x.min(), y.max() - y.min()) / 2;
            r.graphics.setColor(Color.RED);
            r.drawLine(cx - half * Math.cos(angle), cy - half * Math.sin(angle), cx + half * Math.cos(angle),
                    cy + half * Math.sin(angle));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void writeData(DataSeries x, DataSeries y, int tag) {
        try {
            for (double[] point : AppContext2.getInstance().getStationPoints()) {
                x.add(point[0]);
                y.add(point[1]);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void writeEmpty(DataSeries values, int tag) {
    }
}
