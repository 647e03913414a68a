import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * Draws colored circles to provide visual distinction on the map for specified series indices. 
 *
 */
public class PointMarkerLayer implements LayerRenderer {

    protected ArrayList<Series> entries = new ArrayList<Series>();
	protected String mode;
    private static final String[] f = 
        new String[] {
        decode(" "), decode("+\u0017\u0004W\"/\u0017\u0015"), decode("!"), decode("*\u001d\u0012@(<"), decode("\u0006\u001b\u0003")
        };
	protected String key;

	/**
	 * Removes the XOR mask from a stored string.
	 * @param  masked  the masked text
	 * @return the plain text
	 */
	private static String decode(String masked) {

		final char[] chars = masked.toCharArray();

		for (int i = 0; i < chars.length; i++) {

			final int mask;

			switch (i % 5) {
				case 0:
					mask = 89;
					break;
				case 1:
					mask = 114;
					break;
				case 2:
					mask = 103;
					break;
				case 3:
					mask = 50;
					break;
				default:
					mask = 75;
					break;
			}

			chars[i] = (char) (chars[i] ^ mask);
		}

		return new String(chars).intern();
	}


	/**
	 * Create an instance of this renderer. 
	 * @param  mode  the current mode
	 */
	public PointMarkerLayer(String mode) {

		this.mode = mode;
		
		key = mode + f[4];
	}


	@Override
	public boolean isVisible(int layer) {
		return false;
	}


	@Override
	public int getOrder(int layer) {
		return 0;
	}


	@Override
	public void render(LineRenderer renderer, int layer) {

        try {

            if (renderer.pass != 0) {
                return;
            }

            Document document = renderer.owner;
            Viewport viewport = renderer.projection;
            Graphics2D graphics = renderer.graphics;

            double scaleX = viewport.getScaleX();
            double offsetX = viewport.getOffsetX();
            double scaleY = viewport.getScaleY();
            double offsetY = viewport.getOffsetY();
            
            DataTable table = null;
            IndexMap indices = null;
            
            if (mode.equalsIgnoreCase(f[1])) {
                table = AppContext2.getInstance().getSecondaryTable();
                indices = AppContext2.getInstance().getSecondaryIndex();
            }

            if (mode.equalsIgnoreCase(f[3])) {
                table = AppContext2.getInstance().getPrimaryTable();
                indices = AppContext2.getInstance().getPrimaryIndex();
            }

            if (table == null) {
                return;
            }

            table.getColumnIndex(key);

            final int xColumn = table.getColumnIndex(f[2]);
            final int yColumn = table.getColumnIndex(f[0]);

            double diameterScale = 60.0;

            if (AppContext2.getInstance().useLargeMarkers()) {
                diameterScale = 205.0;
            }

            int diameter = Math.min(Math.max((int)(scaleX * diameterScale), 13), 33);
            int radius = diameter/2;

            graphics.setStroke(Strokes.DEFAULT);

            for (Series entry: entries) {

                if (indices.contains(
                        entry.seriesIndex)) {

                    final int index = indices.get(entry.seriesIndex);

                    final int x = (int)(scaleX * table.getDouble(index, xColumn) + offsetX);
                    final int y = (int)(scaleY * table.getDouble(index, yColumn) + offsetY);

                    graphics.setColor(entry.color);
                    graphics.fillOval(x - radius, y - radius, diameter, diameter);

                    graphics.setColor(Color.BLACK);
                    graphics.drawOval(x - radius, y - radius, diameter, diameter);
                }
            }
        }
        catch (Exception exception) {
            ErrorLogger.log(exception);
        }
	}


	/**
	 * Not implemented
	 */
	@Override
	public void writeData(DataSeries xSeries, DataSeries ySeries, int seriesIndex) {
		
	}


	/**
	 * Not implemented
	 */
	@Override
	public void writeEmpty(DataSeries series, int seriesIndex) {
		
	}


	/**
	 * Removes all entries.
	 */
	public void clear() {
		entries.clear();
	}


	/**
	 * Adds a new entry.
	 * @param seriesIndex  the series index
	 * @param color  the color of the marker
	 */
	public void addEntry(int seriesIndex, Color color) {

		Series entry = new Series(this);

		entry.seriesIndex = seriesIndex;
		entry.color = color;

		entries.add(entry);
	}
}
