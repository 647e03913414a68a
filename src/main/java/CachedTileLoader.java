/**
 * Loads float tiles from a TileSource on demand and keeps them in a PageTable keyed by tile index.
 * getTile rounds a position to the nearest tile, configures the source with the stored offset,
 * spacing and grid count, loads and stores the tile on a miss, and returns the cached array.
 */
public class CachedTileLoader {
	
	///////////////////////////////////////////////////////
	//construction 

	public CachedTileLoader(TileSource source,double tileSize,float offset,float spacing,int gridCount) {
		try {
			this.source = source;
			this.tileSize = tileSize;
			this.gridCount = gridCount;
			this.spacing = spacing;
			this.offset = offset;

		}catch(Exception e) {
			ErrorLogger.log(e);
		}


	}
	protected double tileSize = 2000;
	protected int gridCount = 10;
	protected float spacing = 4;
	protected float offset = 0;
	protected TileSource source;
	protected PageTable<float[]> cache = new PageTable<float[]>();

	public float[] getTile(double x,double y) throws Exception{
		try {
			// Rounds to the nearest index, not down: with tileSize 2000, x=2999 gives 1.4995,
			// index 1, tileX 2000, while x=3000 gives index 2.
			int ix = (int)Math.round(x/tileSize);
			int iy = (int)Math.round(y/tileSize);
			double tileX = ix * tileSize;
			double tileY = iy * tileSize;

			if(!cache.contains(ix,iy)) {
				source.configure(offset,spacing,gridCount);

				float[] tile = source.load(tileX,tileY);
				cache.put(tile,ix,iy);
			}

			return cache.get(ix,iy);

		}catch(Exception e) {
			ErrorLogger.log(e);
			// Logged and then rethrown, so callers still see the failure.
			throw e;
		}

	}
}
