/**
 * Layer interface with visibility, ordering, rendering and data export.
 */
public interface LayerRenderer {
	public boolean isVisible(int layerTag);
	public int getOrder(int layerTag);
	public void render(LineRenderer lw, int layerTag);
	public void writeData(DataSeries x, DataSeries y, int layerTag);
	public void writeEmpty(DataSeries x, int layerTag);
}
