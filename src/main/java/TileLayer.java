/**
 * A gridded surface as a map layer, drawn tile by tile: each tile in view is fetched by its map position through a
 * CachedTileLoader (loaded once, then kept) and painted as a heat map.
 */
public class TileLayer extends HeatmapGrid {
    protected Feature surface;
    protected CachedTileLoader loader;
    protected DataSeries extentX = new DataSeries();
    protected DataSeries extentY = new DataSeries();

    /** Tiles of 10 x 10 nodes, one surface cell apart, centred on their positions. */
    public TileLayer(Feature surface) throws Exception {
        super(new float[10][10]);
        this.surface = surface;
        double cell = surface.transform.getUnitWidth();
        loader = new CachedTileLoader(new TileSource(surface), 10 * cell, (float) (-5 * cell), (float) cell, 10);
        setScale(cell, cell);
        surface.writeData(extentX, extentY, 0);
    }

    /** The tiles that overlap both the view and the surface. */
    @Override
    public void render(LineRenderer plotter, int tag) {
        try {
            Viewport view = plotter.projection;
            double size = loader.tileSize;
            if (plotter.pass != 0 || extentX.isEmpty())
                return;
            for (long ix = Math.round(Math.max(view.getMinX(), extentX.min()) / size); ix <= Math.round(Math.min(view.getMaxX(), extentX.max()) / size); ix++) {
                for (long iy = Math.round(Math.max(view.getMinY(), extentY.min()) / size); iy <= Math.round(Math.min(view.getMaxY(), extentY.max()) / size); iy++) {
                    float[] tile = loader.getTile(ix * size, iy * size);
                    for (int row = 0; row < rows; row++)
                        for (int column = 0; column < cols; column++)
                            values[column][row] = tile[row * cols + column];
                    setOffset(ix * size + loader.offset, iy * size + loader.offset);
                    super.render(plotter, tag);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void writeData(DataSeries x, DataSeries y, int tag) {
        surface.writeData(x, y, tag);
    }

    /** The surface's value range (not the last tile's). */
    @Override
    public void writeEmpty(DataSeries range, int tag) {
        surface.writeEmpty(range, tag);
    }
}
