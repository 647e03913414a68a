/*
 * Samples 200 evenly spaced points along the segment given to setBounds. For each layer index from
 * 0 up to the workspace model's layer count, it estimates depth and velocity at those points by
 * inverse-distance weighting of the measurement and reference table rows, pooled together.
 * setBounds stores the segment and then calls recompute, which fills depthValues and
 * velocityValues row by row and flags which rows have a source column. The ready and computed
 * flags gate drawing and data export. render picks a drawer by layer tag: the segment on the map,
 * or the depth and velocity profiles against distance along the segment; writeData hands the same
 * profiles to plot data series.
 */
import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Layer that interpolates depth and velocity profiles along a line
 * between two points from measured and reference data.
 */
public class FieldLayer implements LayerRenderer{
	/**
	 * Highest layer index; profile rows run from 0 to maxIndex inclusive, so after recompute every
	 * per-layer array holds maxIndex+1 entries.
	 */
	protected int maxIndex;
	
	/**
	 * One row per layer index and one column per sample along the segment; the column count of 200
	 * sets the sample count used by spacing and recompute.
	 */
	protected double[][] depthValues;
	protected double[][] velocityValues;
	
	/**
	 * True for a row when the measurement or reference table has that row's column; only valid
	 * rows are plotted or exported.
	 */
	protected boolean[] depthValid;
	protected boolean[] velocityValid;
	
	/**
	 * ready is set by setBounds; computed becomes true only when recompute finishes without an
	 * exception.
	 */
	protected boolean ready;
	protected boolean computed;
	
	protected double minX;
	protected double minY;
	protected double maxX;
	protected double maxY;
	
	protected double length;
	protected double spacing;
	
	// Strings are stored XOR-encoded and decoded when the class is loaded
	private static final String[] STRINGS = {
		decode("1WnV\u007frH\u007fC"),
		decode("]@r_b1"),
		decode("]@r_b1\u0011+Lu}NhSdh"),
		decode("1CjIu"),
		decode("BTy\\qrD"),
		decode("uD{Nx!"),
		decode("uD{Nx!"),
		decode("h"),
		decode("i")
	};
	
	/**
	 * Each character is XORed with one of five keys chosen by its position modulo 5, so position 5
	 * reuses the key of position 0; the result is interned.
	 */
	private static String decode(String s){
		char[] chars = s.toCharArray();
		for(int i=0;i<chars.length;i++){
			int key;
			switch(i%5){
				case 0: key = 17; break;
				case 1: key = 33; break;
				case 2: key = 11; break;
				case 3: key = 58; break;
				default: key = 16; break;
			}
			chars[i] = (char)(chars[i]^key);
		}
		return new String(chars).intern();
	}

	public FieldLayer(){
		ready = false;
		computed = false;
		// Ten rows of 200 samples until the first recompute, which changes the row count but keeps
		// the width of 200.
		depthValues = new double[10][200];
		velocityValues = new double[10][200];
		depthValid = new boolean[10];
		velocityValid = new boolean[10];
		maxIndex = 0;
	}
		

	public void setBounds(double minX, double minY, double maxX, double maxY){
		try{
			this.minX = minX;
			this.minY = minY;
			this.maxX = maxX;
			this.maxY = maxY;
			double dx = this.maxX-this.minX;
			double dy = this.maxY-this.minY;	
			// The 0.0001 term keeps length above zero when both corners coincide; for corners
			// (0,0) and (3,4) length is about 5.00001.
			this.length = Math.sqrt(dx*dx+dy*dy+0.0001);
			// 200 samples span 199 gaps, so spacing is length/199, about 0.0251 in the example
			// above.
			this.spacing = this.length/(this.depthValues[0].length-1);
				
			// ready must be set before recompute, which returns early without it.
			ready = true;
			recompute();
		}catch(Exception e){
			ErrorLogger.log(e);
		}
	}
	
	public void recompute(){
		try{
			// Flags are cleared before any work, so an early return or an exception leaves no row
			// valid and computed false.
			computed = false;
			
			for(int k=0;k<depthValid.length;k++){
				depthValid[k] = false;
				velocityValid[k] = false;
			}
			
			if(!ready) return;
			
			AppContext c = AppContext.getInstance();
			
			maxIndex = AppContext2.getInstance().getWorkspace().getModel().getLayerCount();
			// Rows are resized to the current layer count while the width is read from the
			// existing array, keeping 200 columns.
			depthValues = new double[maxIndex+1][depthValues[0].length];
			velocityValues = new double[maxIndex+1][depthValues[0].length];
			depthValid = new boolean[maxIndex+1];
			velocityValid = new boolean[maxIndex+1];
			
			int depth[] = new int[3+maxIndex];
			int velocity[] =  new int[3+maxIndex];
			int depthRef[] = new int[3+maxIndex];
			int velocityRef[] =  new int[3+maxIndex];

			
			DataTable measurements = c.getMeasurements();
			DataTable references = c.getReferenceMarkers();
			
			
			// Get point coordinates
			int measuredXColumn = measurements.getColumnIndex(STRINGS[8]);
			int measuredYColumn = measurements.getColumnIndex(STRINGS[7]);
			int measuredValueColumn = measurements.getColumnIndex(STRINGS[6]);

			
			int referenceXColumn = references.getColumnIndex(STRINGS[8]);
			int referenceYColumn = references.getColumnIndex(STRINGS[7]);
			int referenceValueColumn = references.getColumnIndex(STRINGS[6]);
			
			
			// Get column indexes
			depth[0] = measurements.getColumnIndex(STRINGS[5]);
			depthRef[0] = references.getColumnIndex(STRINGS[5]);
			// Row 0 takes its depth from a fixed column and is marked valid without checking that
			// either table has it.
			depthValid[0] = true;
			
			for(int k=1;k<=maxIndex;k++){	
				String columnName =  ConfigConstants.getDepthColumn(k);
	
				// -9999 marks a column absent from a table; the weighting loops test for >=0 and
				// skip it.
				depth[k] = -9999;
				if(measurements.hasColumn(columnName)){
					depth[k] = measurements.getColumnIndex(columnName);
				}
				
				depthRef[k] = -9999;
				if(references.hasColumn(columnName)){
					depthRef[k] = references.getColumnIndex(columnName);
				}
				
				depthValid[k] = (depth[k]>=0) || (depthRef[k]>=0);	
			}
			
			
			// Velocity row 0 comes from the configured column name, unlike depth row 0, which uses
			// a fixed name.
			for(int k=0;k<=maxIndex;k++){	
				String columnName =  ConfigConstants.getVelocityColumn(k);
							
				velocity[k] = -9999;
				if(measurements.hasColumn(columnName)){
					velocity[k] = measurements.getColumnIndex(columnName);
				}
				
				velocityRef[k] = -9999;
				if(references.hasColumn(columnName)){
					velocityRef[k] = references.getColumnIndex(columnName);
				}
				
				velocityValid[k] = (velocity[k]>=0) || (velocityRef[k]>=0);	
			}
			
			// Interpolate along length
			final int count = depthValues[0].length;
			// Per-sample steps along x and y; sample k sits at minX+dx*k, so k=0 is the first
			// corner and k=count-1 the second.
			double dx = (this.maxX-this.minX)/(count-1);
			double dy = (this.maxY-this.minY)/(count-1);
			
			double velocityWeight[] = new double[maxIndex+1];
			double velocityValue[] = new double[maxIndex+1];
			double depthWeight[] = new double[maxIndex+1];
			double depthValue[] = new double[maxIndex+1];
			
			// Walk along the line
			for(int k=0;k<count;k++){
				double lineX = this.minX+dx*k;
				double lineY = this.minY+dy*k;
				double distance;
				
				// Zero the weights
				for(int j=0;j<=maxIndex;j++){
					velocityValue[j] = 0.0;
					// The tiny starting weight keeps the final division finite when no row
					// contributes, giving 0/1E-70 = 0 instead of NaN.
					velocityWeight[j] = 1E-70;
					depthValue[j] = 0.0;
					depthWeight[j] = 1E-70;
				}
				
				
				// Interpolate from reference
				for(int i=0;i<references.getRowCount();i++){
					// A row contributes only when its value column is present; its position comes
					// from separate x and y columns.
					if(!references.isMissing(i, referenceValueColumn)){
						double px = references.getDouble(i, referenceXColumn);
						double py = references.getDouble(i, referenceYColumn);
						
						distance = (lineX-px)*(lineX-px)+(lineY-py)*(lineY-py);
						// 1/(1+d²) gives a point at the sample weight 1, at distance 1 weight 0.5
						// and at distance 3 weight 0.1, and is never infinite.
						distance = 1/(1+distance); // dist^-2
						
						for(int j=0;j<=maxIndex;j++){
							// Depth
							if(depthRef[j]>=0){
								double v = references.getDouble(i, depthRef[j]);
								depthWeight[j] += distance;
								depthValue[j] += distance*v;
							}

							// Velocity
							if(velocityRef[j]>=0){
								double v = references.getDouble(i, velocityRef[j]);
								velocityWeight[j] += distance;
								velocityValue[j] += distance*v;
							}
						}
						
										
					}// point valid
				}// points
				
				// Interpolate from measurements
				for(int i=0;i<measurements.getRowCount();i++){
					// Measurements add into the same sums as references, so both tables count
					// equally.
					if(!measurements.isMissing(i, measuredValueColumn)){
						double px = measurements.getDouble(i, measuredXColumn);
						double py = measurements.getDouble(i, measuredYColumn);
						
						distance = (lineX-px)*(lineX-px)+(lineY-py)*(lineY-py);
						distance = 1/(1+distance); // dist^-2
						
						for(int j=0;j<=maxIndex;j++){
							// Depth
							if(depth[j]>=0){
								double v = measurements.getDouble(i, depth[j]);
								depthWeight[j] += distance;
								depthValue[j] += distance*v;
							}

							// Velocity
							if(velocity[j]>=0){
								double v = measurements.getDouble(i, velocity[j]);
								velocityWeight[j] += distance;
								velocityValue[j] += distance*v;
							}
						}
									
					}// point valid
				}// points
				
				// Write to field
				for(int i=0;i<=maxIndex;i++){
					// Weighted mean: two points with weights 0.5 and 0.1 and values 10 and 40 give
					// (5+4)/0.6 = 15.
					this.depthValues[i][k] = depthValue[i]/depthWeight[i];
					this.velocityValues[i][k] = velocityValue[i]/velocityWeight[i];
				}
	
			}// k
 
		
			computed = true;
		
		}catch(Exception e){
			ErrorLogger.log(e);
		}
	}
	

	@Override
	public boolean isVisible(int layerTag) {
		try{
			if(layerTag != LayerType.Map.ordinal()){
				return true;
			}
		}catch(Exception e){
			ErrorLogger.log(e);
			return true;
		}
		return false;
	}

	@Override
	public int getOrder(int layerTag) {
		return 0;
	}
	/**
	 * Draw the map for reference
	 * @param renderer
	 */
	protected void drawMap(LineRenderer renderer){
		try{
			// Passes the segment corners to the viewport's drawSegment in red.
			Viewport p = renderer.projection;
			Graphics2D g = renderer.graphics;
			
			g.setColor(Color.red);
			g.setStroke(Strokes.MAP_LINE);
			p.drawSegment(g, this.minX, this.minY, this.maxX, this.maxY);	
		}catch(Exception e){
			ErrorLogger.log(e);
		}
	}
	
	/**
	 * Draw depth
	 * @param renderer
	 */
	protected void drawDepth(LineRenderer renderer){
		try{
			Viewport p = renderer.projection;
			Graphics2D g = renderer.graphics;
			
			g.setColor(Color.red);
			g.setStroke(Strokes.PLOT_LINE);
			
			// Screen x is scaleX times distance along the segment plus offsetX; screen y is
			// offsetY plus scaleY times the depth value.
			double scaleX = p.getScaleX();
			double offsetX = p.getOffsetX();
			
			double scaleY = p.getScaleY();
			double offsetY = p.getOffsetY();
			
			g.setFont(FontStyles.LABEL);
			int charHeight = g.getFontMetrics().getHeight();
			int charWidth = g.getFontMetrics().stringWidth("");
			
			// Row 0 is drawn in black and other rows in the palette colour for their index; every
			// row gets a label beside its first sample, but only valid rows get a line.
			for(int m=0;m<=this.maxIndex;m++){
				if(m==0) g.setColor(Color.black);
				else g.setColor(ColorPalette.getSeriesColor(m));
				
				// Label
				if(m==0) g.drawString(STRINGS[4], 10, (int)(offsetY+scaleY*this.depthValues[m][0])+3+charHeight);
				else g.drawString(STRINGS[1]+Integer.toString(m) + STRINGS[3], 10, 
						(int)(offsetY+scaleY*this.depthValues[m][0])-3);
				
				
				// Plot
				if(this.depthValid[m]){
					// Joins consecutive samples: 199 segments for 200 samples, from distance 0 to
					// length.
					for(int i=0;i<this.depthValues[m].length-1;i++){
						double x =  this.spacing*i;
						double nextX =  this.spacing*(i+1);
						
						g.drawLine((int)(scaleX*x+offsetX), (int)(offsetY+scaleY*this.depthValues[m][i]), 
								(int)(scaleX*(nextX)+offsetX), (int)(offsetY+scaleY*this.depthValues[m][i+1]));
					}
				}
			}
			
			// The segment corners are also passed to drawSegment, in the last colour set by the
			// loop.
			p.drawSegment(g, this.minX, this.minY, this.maxX, this.maxY);	
		}catch(Exception e){
			ErrorLogger.log(e);
		}
	}
	
	/**
	 * Draw velocity
	 * @param renderer
	 */
	protected void drawVelocity(LineRenderer renderer){
		try{
			Viewport p = renderer.projection;
			Graphics2D g = renderer.graphics;
			
			g.setColor(Color.red);
			g.setStroke(Strokes.PLOT_LINE);
			
			double scaleX = p.getScaleX();
			double offsetX = p.getOffsetX();
			
			double scaleY = p.getScaleY();
			double offsetY = p.getOffsetY();
			
			g.setFont(FontStyles.LABEL);
			int charHeight = g.getFontMetrics().getHeight();
			int charWidth = g.getFontMetrics().stringWidth("");
			
			
			// Same layout as the depth plot, but the row 0 label sits above its first sample and
			// the other labels below, the reverse of the depth offsets.
			for(int m=0;m<= this.maxIndex;m++){
				if(m==0) g.setColor(Color.black);
				else g.setColor(ColorPalette.getSeriesColor(m));
				
				// Label
				if(m==0) g.drawString(STRINGS[2], 10, (int)(offsetY+scaleY*this.velocityValues[m][0])-6);
				else g.drawString(STRINGS[1]+Integer.toString(m) + STRINGS[0], 10, 
						(int)(offsetY+scaleY*this.velocityValues[m][0])+3+charHeight);
				
				// Plot
				if(this.velocityValid[m]){
					for(int i=0;i<this.velocityValues[m].length-1;i++){
						double x =  this.spacing*i;
						double nextX =  this.spacing*(i+1);
						
						g.drawLine((int)(scaleX*x+offsetX), (int)(offsetY+scaleY*this.velocityValues[m][i]), 
								(int)(scaleX*(nextX)+offsetX), (int)(offsetY+scaleY*this.velocityValues[m][i+1]));
					}
				}
			}
			
			p.drawSegment(g, this.minX, this.minY, this.maxX, this.maxY);	
		}catch(Exception e){
			ErrorLogger.log(e);
		}
	}
	
	
	
	@Override
	public void render(LineRenderer renderer, int layerTag) {
		try{
			// Nothing is drawn before setBounds has run.
			if(!ready) return;	
			if(renderer.pass != getOrder(layerTag)) return;
			
			// Each tag is tested separately, so only the drawer matching the tag runs.
			if(layerTag == LayerType.Map.ordinal()){
				this.drawMap(renderer);
			}
			if(layerTag == LayerType.Depth.ordinal()){
				this.drawDepth(renderer);
			}
			if(layerTag == LayerType.Velocity.ordinal()){
				this.drawVelocity(renderer);
			}
		}catch(Exception e){
			ErrorLogger.log(e);
		}
	}

	@Override
	public void writeData(DataSeries x, DataSeries y, int layerTag) {
		try{
			if(computed){
				;
			}
			
			// Exported only after a successful recompute: x gets the ends of the distance axis, 0
			// and length, and y gets one series per valid row.
			if(computed && layerTag == LayerType.Depth.ordinal()){
				x.add(0.0);
				x.add(this.length);
				
				// Add data series
				for(int i=0;i<=this.maxIndex;i++){
					if(depthValid[i]) y.addSeries(this.depthValues[i]);
				}
				y.expand(5.0);
			}
			
			if(computed &&  layerTag == LayerType.Velocity.ordinal()){
				x.add(0.0);
				x.add(this.length);
				
				// Add data series
				for(int i=0;i<=this.maxIndex;i++){
					if(velocityValid[i]) y.addSeries(this.velocityValues[i]);
				}
				y.expand(5.0);
			}
		}catch(Exception e){
			ErrorLogger.log(e);
		}
	}


	/**
	 * Adds nothing to x for any tag.
	 */
	@Override
	public void writeEmpty(DataSeries x, int layerTag) {

	}

}
