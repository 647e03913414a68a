/** Cuts square tiles of values out of a gridded surface: count x count nodes, spacing apart, from the tile's corner. */
public class TileSource {
    protected Feature surface;
    protected float offset = 0;
    protected float spacing = 1;
    protected int count = 1;

    public TileSource(Feature surface) {
        this.surface = surface;
    }

    /** The tile's first node lies offset from the tile position (in X and Y); count nodes along each side. */
    public void configure(float offset, float spacing, int count) {
        try {
            this.offset = offset;
            this.spacing = spacing;
            this.count = count;
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** The surface's values at the tile's nodes, row by row ([row * count + column]); -9999 off the surface. */
    public float[] load(double x, double y) {
        float[] values = new float[count * count];
        try {
            for (int row = 0; row < count; row++)
                for (int column = 0; column < count; column++)
                    values[row * count + column] = (float) surface.valueAt(x + offset + column * spacing,
                            y + offset + row * spacing);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return values;
    }
}
