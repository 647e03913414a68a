/**
 * Builds five value grids from the current layers, derives a number of levels from the data range,
 * and writes one record per grid cell, column by column, through a ResultWriter. For each cell it
 * steps down from the primary value by the level interval and classifies each step against the
 * cell's upper and lower values, giving a sample trace of fill, middle or secondary values.
 * Failures are logged and reported through errorMessage and failed, not thrown.
 */
public class ContourGridTask extends AbstractTask {

	////////////////////////////////////////////////////////////////
	//attributes

	protected double cellHeight = 100;
	protected double cellWidth = 100;
	protected int levelCount = 100;
	protected float levelInterval = 10;
	protected double fillValue = 10000;
	/**
	 * These start at opposite extremes so the first cell sets both; they are fields that execute
	 * never resets, so a repeated run keeps the earlier extremes.
	 */
	protected double minValue = Double.MAX_VALUE;
	protected double maxValue = -Double.MAX_VALUE;
	protected double searchRadius = 200;
	protected boolean valid = true;
	protected int sampleCount = 1;
	/**
	 * Both hold levelCount samples; currentLevels is rebuilt for each cell and copied into
	 * previousLevels, which is the array that gets written.
	 */
	protected float[] currentLevels;
	protected float[] previousLevels;
	
	protected Feature primaryGrid;
	protected float[][] primaryValues;
	protected Feature secondaryGrid;
	protected float[][] secondaryValues;
	protected Feature tertiaryGrid;
	protected float[][] tertiaryValues;
	protected Feature quaternaryGrid;
	protected float[][] quaternaryValues;
	protected Feature quinaryGrid;
	protected float[][] quinaryValues;

	public ContourGridTask() {
		this.showProgress = true;
		this.title = labels[11];
		this.modal = false;
		this.flags = 512;
	}
	@Override
	public boolean execute(ProgressMonitor monitor) {
		// The halt flag is copied once, so every stop check below sees only its value at the start
		// of execute.
		boolean stop = RuntimeFlags.halt;
		ResultWriter writer = null;
		try {

			AppContext2 state = AppContext2.getInstance();
			AppContext.getInstance().getLayerList().update();

			primaryGrid = Analyzer.createGrid(cellWidth, cellHeight, labels[10], false);
			primaryValues = primaryGrid.getValues();
			secondaryGrid = Analyzer.createGrid(cellWidth,cellHeight,ConfigConstants.surfaceKey(0),false);
			secondaryValues = secondaryGrid.getValues();
			tertiaryGrid = Analyzer.createGrid(cellWidth,cellHeight,ConfigConstants.surfaceKey(1),false);
			tertiaryValues = tertiaryGrid.getValues();
			quaternaryGrid = Analyzer.createGrid(cellWidth,cellHeight,ConfigConstants.getVelocityColumn(0),false);
			quaternaryValues = quaternaryGrid.getValues();
			quinaryGrid = Analyzer.createGrid(cellWidth,cellHeight,ConfigConstants.getVelocityColumn(1),false);
			quinaryValues = quinaryGrid.getValues();
			// Every grid is indexed with the tertiary grid's column and row counts, so all five
			// must share its dimensions; the arrays are indexed [column][row].
			for(int j = 0; j < tertiaryGrid.getColumnCount(); j++) {
				for(int i = 0; i < tertiaryGrid.getRowCount(); i++) {
					
					float tertiaryValue = tertiaryValues[j][i];
					float primaryValue = primaryValues[j][i];
					minValue = Math.min(minValue, tertiaryValue);
					maxValue = Math.max(maxValue, primaryValue);
					if(stop) break;
				}
				if(stop) break;
			} 
			try {
    			// The range runs from the tertiary minimum to the primary maximum, plus five spare
    			// levels: min 100, max 600, interval 10 gives 5 + 50 = 55.
    			levelCount = 5+ (int) (((maxValue-minValue)/levelInterval));
    			sampleCount = (int)(searchRadius/levelInterval);
    			sampleCount = Math.max(1,sampleCount);
    			if(searchRadius < 1)
    				valid = false;
    
    			
    		}catch(Exception f) {
    			throw f;
    		}
			// With no cells the extremes never move, their difference is negative infinity,
			// levelCount turns negative and this allocation throws, ending in the catch below.
			currentLevels = new float[levelCount];
			previousLevels = new float[levelCount];
			writer = new ResultWriter();
			writer.path = FileUtil.combine(state.getOutputPath(), labels[8]);
			writer.sampleInterval = levelInterval;
			writer.sampleCount = levelCount;
			writer.headerSet = new AppConstants();
			// Each header entry uses the same label pair as one of the sheet columns added for
			// each grid column below, though in a different order.
			writer.headerSet.add(labels[2],labels[6],ValueType.Int,ValueType.Int,200,ColumnFlag.None,1);
			writer.headerSet.add(labels[2],labels[9],ValueType.Int,ValueType.Int,204,ColumnFlag.None,1);
			writer.headerSet.add(labels[2],labels[4],ValueType.Int,ValueType.Int,208,ColumnFlag.None,1);
			writer.headerSet.add(labels[2],labels[5],ValueType.Int,ValueType.Int,212,ColumnFlag.None,1);
			writer.headerSet.add(labels[2],labels[0],ValueType.Int,ValueType.Int,228,ColumnFlag.None,1);
			writer.headerSet.add(labels[2],labels[3],ValueType.Int,ValueType.Int,216,ColumnFlag.None,1);
			writer.headerSet.add(labels[2],labels[7],ValueType.Int,ValueType.Int,220,ColumnFlag.None,1);
			writer.headerSet.add(labels[2],labels[1],ValueType.Int,ValueType.Int,224,ColumnFlag.None,1);			
			writer.open();
			// One DataSheet per grid column collects a record for every row and is written before
			// the next column starts.
			for(int column = 0; column < tertiaryGrid.getColumnCount();column++) {
				DataSheet sheet = new DataSheet();
				int xColumn = sheet.getSchema().addColumn(labels[2],labels[6],ValueType.Int);
				int yColumn = sheet.getSchema().addColumn(labels[2],labels[9],ValueType.Int);
				int columnIndexColumn = sheet.getSchema().addColumn(labels[2],labels[4],ValueType.Int);
				int rowIndexColumn = sheet.getSchema().addColumn(labels[2],labels[5],ValueType.Int);
				int upperColumn = sheet.getSchema().addColumn(labels[2],labels[3],ValueType.Int);
				int lowerColumn = sheet.getSchema().addColumn(labels[2],labels[7],ValueType.Int);
				int middleColumn = sheet.getSchema().addColumn(labels[2],labels[1],ValueType.Int);
				int primaryColumn = sheet.getSchema().addColumn(labels[2],labels[0],ValueType.Int);				
				for(int row = 0; row < tertiaryGrid.getRowCount(); row++) {
					double x = tertiaryGrid.getCellX(tertiaryGrid.getFirstColumn()+column,tertiaryGrid.getFirstRow()+row);
					double y = tertiaryGrid.getCellY(tertiaryGrid.getFirstColumn()+column,tertiaryGrid.getFirstRow()+row);
					double lowerValue = tertiaryValues[column][row];
					double middleValue = quaternaryValues[column][row];
					double secondaryValue = quinaryValues[column][row];
					double upperValue = secondaryValues[column][row];
					double primaryValue = primaryValues[column][row];
					for(int k = 0; k < levelCount; k++) {
						try {
							// Example: primary 500, interval 10, upper 480, lower 300: k=0 to 2
							// (levels 500 to 480) get fillValue, k=3 (470) gets the middle value,
							// and from k=21 (290) the secondary value takes over.
							double level = primaryValue-(k*levelInterval);
							try {
								if(level >= upperValue && !stop)
									currentLevels[k] = (float)fillValue;
								else
									currentLevels[k] = (float)middleValue;
							}catch(Exception exception) {
								throw exception;
							}
							// This check runs after the first one, so a level below the lower
							// value takes the secondary value even when it also reached the upper
							// value.
							try {
								if(level < lowerValue) 
									currentLevels[k] = (float)secondaryValue;
							}catch(Exception exception) {
								throw exception;
							}
							
						}catch(Exception exception) {
							throw exception;
						}
						if(stop) break;
					}
					try {
						for(int i = 0; i < levelCount; i++) {
							previousLevels[i]=currentLevels[i];
							if(stop) break;
						}
						
					}catch(Exception e) {
						throw e;
					}
					
					TraceRecord record = sheet.addRecord();
					record.getValues().setDouble(upperColumn,upperValue);
					record.getValues().setDouble(lowerColumn,lowerValue);
					record.getValues().setDouble(middleColumn,middleValue);
					record.getValues().setDouble(columnIndexColumn,column);
					record.getValues().setDouble(rowIndexColumn,row);
					record.getValues().setDouble(xColumn,x);
					record.getValues().setDouble(yColumn,y);
					record.getValues().setDouble(primaryColumn,primaryValue);
					// The samples come from previousLevels, which at this point holds a copy of
					// this cell's currentLevels.
					record.getSamples().write(previousLevels,levelCount);
					if(stop) break;
				}	
				writer.write(sheet);
				if(stop) break;
			} 
			writer.close();
			return true;
		}catch(Exception e) {
			ErrorLogger.log(e);
			errorMessage = e.getMessage();
			failed = true;
			return false;		
		}finally {
			try {
				// This runs on every exit; the writer is closed again whenever it exists and its
				// out field is non-null, and failures here are only logged.
				if(writer != null && writer.out != null)
					writer.close();
			}catch(Exception e) {
				ErrorLogger.log(e);
			}
		}
	}
	/**
	 * Filled once by the static block at class load; entries supply the grid keys, column labels,
	 * output file name and title used above.
	 */
	private static final String[] labels;

	// decodes the string table
	static {
		String[] values = new String[12];
		int index = 0;
		String[] table = {
			"&A\013ZG7D\001B", "5H\002CE*Y\027", "7_\017OC", "6]\036IT",
			" B\002YK-", "1B\031", ";", "/B\031IT",
			"/L\027IT&I1ZI/X\003I\0100J\027", ":", "&A\013ZG7D\001B", "\001X\007@BcA\017UC1H\012\014P,A\033AC" };
		String encoded = table[0];
		int next = -1;
		decode:
		while(true) {
			int current = next;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			boolean check = length > 1;
			while(true) {
				if(!check) {
					int charIndex = pos;
					while(true) {
						char c = chars[charIndex];
						int key;
						switch(pos % 5) {
						case 0:
							key = 67;
							break;
						case 1:
							key = 45;
							break;
						case 2:
							key = 110;
							break;
						case 3:
							key = 44;
							break;
						default:
							key = 38;
							break;
						}
						chars[charIndex] = (char)(c ^ key);
						pos++;
						if(length != 0)
							break;
						charIndex = length;
					}
					check = true;
					continue;
				}
				if(length <= pos) {
					values[index] = new String(chars).intern();
					if(current == 10)
						break decode;
					index++;
					encoded = table[index];
					next = current + 1;
					continue decode;
				}
				check = false;
			}
		}
		labels = values;
	}
}
