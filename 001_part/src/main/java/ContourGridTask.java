public class ContourGridTask extends AbstractTask {

	////////////////////////////////////////////////////////////////
	//attributes

	protected double cellHeight = 100;
	protected double cellWidth = 100;
	protected int levelCount = 100;
	protected float levelInterval = 10;
	protected double fillValue = 10000;
	protected double minValue = Double.MAX_VALUE;
	protected double maxValue = Double.MIN_VALUE;
	protected double searchRadius = 200;
	protected boolean valid = true;
	protected int sampleCount = 1;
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

	@Override
	protected void initialize() {
	}

	public ContourGridTask() {
		this.showProgress = true;
		this.title = labels[11];
		this.cancelable = false;
		this.windowSize = 512;
	}
	@Override
	public boolean execute(ProgressMonitor monitor) {
		boolean stop = RuntimeFlags.halt;
		try {

			AppContext2 state = AppContext2.getInstance();
			state.getProject().getGrids().update();

			primaryGrid = Analyzer.createGrid(cellWidth, cellHeight, labels[10], false);
			primaryValues = primaryGrid.getValues();
			secondaryGrid = Analyzer.createGrid(cellWidth,cellHeight,ConfigConstants.surfaceKey(0),false);
			secondaryValues = secondaryGrid.getValues();
			tertiaryGrid = Analyzer.createGrid(cellWidth,cellHeight,ConfigConstants.surfaceKey(1),false);
			tertiaryValues = tertiaryGrid.getValues();
			quaternaryGrid = Analyzer.createGrid(cellWidth,cellHeight,ConfigConstants.propertyKey(0),false);
			quaternaryValues = quaternaryGrid.getValues();
			quinaryGrid = Analyzer.createGrid(cellWidth,cellHeight,ConfigConstants.propertyKey(1),false);
			quinaryValues = quinaryGrid.getValues();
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
    			levelCount = 5+ (int) (((maxValue-minValue)/levelInterval));
    			sampleCount = (int)(searchRadius/levelInterval);
    			sampleCount = Math.max(1,sampleCount);
    			if(searchRadius < 1)
    				valid = false;
    
    			
    		}catch(Exception f) {
    			throw f;
    		}
			currentLevels = new float[levelCount];
			previousLevels = new float[levelCount];
			ResultWriter writer = new ResultWriter();
			writer.path = state.getOutputPath()+ ""+ labels[8];
			writer.interval = levelInterval;
			writer.count = levelCount;
			writer.columns = new AppConstants();
			writer.columns.addColumn(labels[2],labels[6],ValueType.Int,ValueType.Int,200,ColumnFlag.None,1);
			writer.columns.addColumn(labels[2],labels[9],ValueType.Int,ValueType.Int,204,ColumnFlag.None,1);
			writer.columns.addColumn(labels[2],labels[4],ValueType.Int,ValueType.Int,208,ColumnFlag.None,1);
			writer.columns.addColumn(labels[2],labels[5],ValueType.Int,ValueType.Int,212,ColumnFlag.None,1);
			writer.columns.addColumn(labels[2],labels[0],ValueType.Int,ValueType.Int,228,ColumnFlag.None,1);
			writer.columns.addColumn(labels[2],labels[3],ValueType.Int,ValueType.Int,216,ColumnFlag.None,1);
			writer.columns.addColumn(labels[2],labels[7],ValueType.Int,ValueType.Int,220,ColumnFlag.None,1);
			writer.columns.addColumn(labels[2],labels[1],ValueType.Int,ValueType.Int,224,ColumnFlag.None,1);			
			writer.open();
			for(int column = 0; column < tertiaryGrid.getColumnCount();column++) {
				DataSheet empty = new DataSheet();
				int xColumn = empty.getSchema().getColumn(labels[2],labels[6],ValueType.Int);
				int yColumn = empty.getSchema().getColumn(labels[2],labels[9],ValueType.Int);
				int columnIndexColumn = empty.getSchema().getColumn(labels[2],labels[4],ValueType.Int);
				int rowIndexColumn = empty.getSchema().getColumn(labels[2],labels[5],ValueType.Int);
				int upperColumn = empty.getSchema().getColumn(labels[2],labels[3],ValueType.Int);
				int lowerColumn = empty.getSchema().getColumn(labels[2],labels[7],ValueType.Int);
				int middleColumn = empty.getSchema().getColumn(labels[2],labels[1],ValueType.Int);
				int primaryColumn = empty.getSchema().getColumn(labels[2],labels[0],ValueType.Int);				
				for(int row = 0; row < tertiaryGrid.getRowCount(); row++) {
					double x = tertiaryGrid.getX(column,row);
					double y = tertiaryGrid.getY(column,row);
					double lowerValue = tertiaryValues[column][row];
					double middleValue = quaternaryValues[column][row];
					double secondaryValue = quinaryValues[column][row];
					double upperValue = secondaryValues[column][row];
					double primaryValue = primaryValues[column][row];
					for(int k = 0; k < levelCount; k++) {
						try {
							double level = primaryValue-(k*levelInterval);
							try {
								if(level >= upperValue && !stop)
									currentLevels[k] = (float)fillValue;
								else
									currentLevels[k] = (float)middleValue;
							}catch(Exception exception) {
								throw exception;
							}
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
					
					Record2 record = empty.addRecord();
					record.getValues().set(upperColumn,upperValue);
					record.getValues().set(lowerColumn,lowerValue);
					record.getValues().set(middleColumn,middleValue);
					record.getValues().set(columnIndexColumn,column);
					record.getValues().set(rowIndexColumn,row);
					record.getValues().set(xColumn,x);
					record.getValues().set(yColumn,y);
					record.getValues().set(primaryColumn,primaryValue);
					record.getLevels().set(previousLevels,levelCount);
					if(stop) break;
				}	
				writer.write(empty, false);
				if(stop) break;
			} 
			return true;
		}catch(Exception e) {
			ErrorLogger.log(e);
			errorMessage = e.getMessage();
			failed = true;
			return false;		
		}
	}
	private static final String[] labels;

	// decodes the string table
	static {
		String[] values = new String[12];
		int index = 0;
		String encoded = "";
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
					encoded = "";
					next = current + 1;
					continue decode;
				}
				check = false;
			}
		}
		labels = values;
	}
}
