public class MeshBuilder {
	public String basePath;
	public ProgressMonitor progress;
	public Feature feature;
	public double[] minDistance = new double[20];
	public double[] maxDistance = new double[20];
	public int levelCount;
	public Mesh sourceMesh;
	public Mesh targetMesh;
	public FileTable table;
	public int invalidCountColumn;
	public int zoneColumn;
	public int auxColumn;
	public int midXColumn;
	public int midYColumn;
	public int angleColumn;
	public int distanceColumn;
	public int sourceIndexColumn;
	public int targetIndexColumn;
	public int[] levelColumns = new int[20];
	public int valueColumn;
	public int rowColumn;
	
	public MeshBuilder() {
	}
	
	protected void initMeshes() throws Exception {
		boolean stop = AbstractTask.stateFlag;
		
		try {
			AppContext2 context = AppContext2.getInstance();
			
			setRange: {
				this.sourceMesh = new Mesh(context.getPrimaryTable(), context.getPrimaryIndex(), this.levelCount);
				this.targetMesh = new Mesh(context.getSecondaryTable(), context.getSecondaryIndex(), this.levelCount);
				if (context.isExtendedRange()) {
					this.targetMesh.maxRange = 10000.0D;
					this.sourceMesh.maxRange = 10000.0D;
					if (!stop) {
						break setRange;
					}
				}

				this.targetMesh.maxRange = 1600.0D;
				this.sourceMesh.maxRange = 1600.0D;
			}
			
			AppContext2.getInstance();
			double threshold = AppContext2.getStaticsModel().getThreshold();
			this.feature = context.createFeature(threshold, threshold);
			
		}
		catch (Exception e) {
			ErrorLogger.log(e);
			throw e;
		}
		
		try {
			if (AppContext2.stateCounter == 0) {
				return;
			}
		}
		catch (Exception e) {
			throw e;
		}
		
		AbstractTask.stateFlag = !stop;
	}
	
	public void balance(boolean apply) {
		boolean stop = AbstractTask.stateFlag;
		
		try {
			int level = 1;
			
			do {
				if (level > this.levelCount) {
					return;
				}
				
				double half = (this.sourceMesh.getLevel(level) - this.targetMesh.getLevel(level)) / 2.0D;
				
				try {
					System.out.println(strings[16] + half);
					if (apply) {
						this.sourceMesh.adjustLevel(level, -half);
						this.targetMesh.adjustLevel(level, half);
					}
				}
				catch (Exception e) {
					throw e;
				}
				
				++level;
			}
			while (!stop);
		}
		catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
	
	public void updateMeshes() throws Exception {
		try {
			AppContext2 context = AppContext2.getInstance();
			ForecastModel model = AppContext2.getStaticsModel();
			this.sourceMesh.prepare();
			this.targetMesh.prepare();
			boolean backward = model.relaxBothBackward();
			
			try {
				if (backward) {
					this.sourceMesh.relaxBackward = true;
					this.targetMesh.relaxBackward = true;
				}
			}
			catch (Exception e) {
				throw e;
			}
			
			boolean both = model.relaxBoth();
			
			try {
				if (both) {
					this.sourceMesh.relax = true;
					this.targetMesh.relax = true;
				}
			}
			catch (Exception e) {
				throw e;
			}
			
			this.sourceMesh.update();
			this.targetMesh.update();
			context.refresh();
		}
		catch (Exception e) {
			ErrorLogger.log(e);
			throw e;
		}
	}
	
	public void interpolate(double spacing, double[] firstX, double[] firstY, double[] firstValues, double[] secondX, double[] secondY, double[] secondValues) throws Exception {
		boolean stop = AbstractTask.stateFlag;
		
		try {
			AppContext2 context = AppContext2.getInstance();
			Feature grid = context.createFeature(0.1D * spacing, 0.1D * spacing);
			
			try {
				grid.initialize();
				
				if (firstX == null && secondX == null) {
					return;
				}
				
			}
			catch (Exception e) {
				throw e;
			}
			
			int index;
			if (firstX != null) {
				index = 0;
				
				do {
					if (index >= firstX.length) {
						break;
					}
					
					grid.accumulate(firstX[index], firstY[index], (float)firstValues[index], 0.0F);
					++index;
				}
				while (!stop);
			}

			if (secondX != null) {
				index = 0;

				do {
					if (index >= secondX.length) {
						break;
					}

					grid.accumulate(secondX[index], secondY[index], (float)secondValues[index], 0.0F);
					++index;
				}
				while (!stop);
			}

			grid.smooth(10);
			if (firstX != null) {
				index = 0;

				do {
					if (index >= firstX.length) {
						break;
					}

					firstValues[index] = grid.valueAt(firstX[index], firstY[index]);
					++index;
				}
				while (!stop);
			}

			if (secondX != null) {
				index = 0;

				do {
					if (index >= secondX.length) {
						return;
					}

					secondValues[index] = grid.valueAt(secondX[index], secondY[index]);
					++index;
				}
				while (!stop);
			}

			
		}
		catch (Exception e) {
			ErrorLogger.log(e);
			throw e;
		}
	}
	
	public void build(String basePath, boolean keepAll) throws Exception {
		boolean stop = AbstractTask.stateFlag;
		
		try {
			this.basePath = basePath;
			this.progress.setProgress(0.0D);
			this.progress.setMessage(strings[3]);
			AppContext2 context = AppContext2.getInstance();
			context.refresh();
			ForecastModel model = AppContext2.getStaticsModel();
			model.relaxBothBackward();
			model.relaxBoth();

			this.levelCount = model.getSequence().getStepCount();
			this.initMeshes();
			int index = 0;
			
			while (index < this.minDistance.length) {
				this.minDistance[index] = Double.MAX_VALUE;
				this.maxDistance[index] = Double.MIN_VALUE;
				++index;
				if (stop) {
					break;
				}
			}

			index = 0;

			while (index < this.levelColumns.length) {
				this.levelColumns[index] = -9999;
				++index;
				if (stop) {
					break;
				}
			}

			FileTable pairs = context.getDataTable();
			DataTable buffer = new ArrayRecordBuffer();
			this.invalidCountColumn = buffer.addColumn(strings[4], ValueType.Int);
			this.zoneColumn = buffer.addColumn(strings[12], ValueType.Int);
			this.auxColumn = buffer.addColumn(strings[7], ValueType.Int);
			this.midXColumn = buffer.addColumn(strings[11], ValueType.Int);
			this.midYColumn = buffer.addColumn(strings[2], ValueType.Int);
			this.sourceIndexColumn = buffer.addColumn(strings[0], ValueType.Int);
			this.targetIndexColumn = buffer.addColumn(strings[9], ValueType.Int);
			this.rowColumn = buffer.addColumn(strings[10], ValueType.Int);
			this.valueColumn = buffer.addColumn(strings[8], ValueType.Float);
			index = 1;
			while (index <= this.levelCount) {
				this.levelColumns[index] = buffer.addColumn(strings[6] + Integer.toString(index), ValueType.Float);
				++index;
				if (stop) {
					break;
				}
			}

			this.distanceColumn = buffer.addColumn(strings[14], ValueType.Float);
			this.angleColumn = buffer.addColumn(strings[15], ValueType.Float);
			String path = FileUtil.combine(this.basePath, strings[1]);
			this.table = new FileTable(path, strings[1], buffer, 4);
			ColumnSet zones = AppContext2.getStaticsModel().getSequence();
			int flagColumn = -9999;

			if (pairs.hasColumn(strings[4])) {
				flagColumn = pairs.getColumnIndex(strings[4]);
			}

			int sourceValueColumn = -9999;
			if (pairs.hasColumn(strings[8])) {
				sourceValueColumn = pairs.getColumnIndex(strings[8]);
			}

			int sourceColumn = pairs.getColumnIndex(strings[13]);
			int targetColumn = pairs.getColumnIndex(strings[5]);

			for (int row = 0; row < pairs.getRowCount(); ++row) {
				int sourceId = pairs.getInt(row, sourceColumn);
				int targetId = pairs.getInt(row, targetColumn);
				int sourceIndex = this.sourceMesh.index.get(sourceId);
				int targetIndex = this.targetMesh.index.get(targetId);
				if (sourceIndex < 0 || targetIndex < 0) {
					continue;
				}
				boolean sourceInvalid;
				
				try {
					sourceInvalid = !this.sourceMesh.valid[sourceIndex];
				}
				catch (Exception e) {
					throw e;
				}
				
				boolean targetInvalid;
				
				try {
					targetInvalid = !this.targetMesh.valid[targetIndex];
				}
				catch (Exception e) {
					throw e;
				}
				
				boolean flagged = false;

				try {
					if (flagColumn >= 0) {
						flagged = pairs.getInt(row, flagColumn) != 0;
					}
				}
				catch (Exception e) {
					throw e;
				}
				
				int invalidCount = 0;

				try {
					if (sourceInvalid) {
						++invalidCount;
					}
				}
				catch (Exception e) {
					throw e;
				}

				try {
					if (targetInvalid) {
						++invalidCount;
					}
				}
				catch (Exception e) {
					throw e;
				}

				try {
					if (flagged) {
						++invalidCount;
					}
				}
				catch (Exception e) {
					throw e;
				}

				double targetX = this.targetMesh.xCoords[targetIndex];
				double targetY = this.targetMesh.yCoords[targetIndex];
				double sourceX = this.sourceMesh.xCoords[sourceIndex];
				double sourceY = this.sourceMesh.yCoords[sourceIndex];
				double midX = 0.5D * (targetX + sourceX);
				double midY = 0.5D * (targetY + sourceY);
				double dx = targetX - sourceX;
				double dy = targetY - sourceY;
				double distance = Math.sqrt(dx * dx + dy * dy + 1.0E-20D);
				double angle = 0.0D;
				if (distance > 1.0E-5D) {
					angle = Math.atan2(dy, dx);
				}

				int zone = zones.classify(midX, midY, distance);
				boolean inRange = false;

				try {
					if (zone >= 1) {
						if (zone < this.minDistance.length) {
							inRange = true;
						}
					}
				}
				catch (Exception e) {
					throw e;
				}

				if (inRange) {
					this.minDistance[zone] = Math.min(this.minDistance[zone], distance);
					this.maxDistance[zone] = Math.max(this.maxDistance[zone], distance);
				}

				try {
					if (inRange || keepAll) {
						int record = buffer.appendRow();
						buffer.setInt(record, this.rowColumn, row);
						buffer.setInt(record, this.invalidCountColumn, invalidCount);
						buffer.setInt(record, this.zoneColumn, zone);
						buffer.setFloat(record, this.valueColumn, -9999.0F);
						if (sourceValueColumn >= 0) {
							buffer.setFloat(record, this.valueColumn, pairs.getFloat(row, sourceValueColumn));
						}

						buffer.setFloat(record, this.distanceColumn, (float)distance);
						buffer.setFloat(record, this.angleColumn, (float)angle);
						buffer.setInt(record, this.sourceIndexColumn, sourceIndex);
						buffer.setInt(record, this.targetIndexColumn, targetIndex);
						buffer.setInt(record, this.midXColumn, (int)midX);
						buffer.setInt(record, this.midYColumn, (int)midY);
						// flush the buffer to the table in blocks
						if (buffer.getRowCount() > 10000) {
							this.table.appendFrom(buffer);
							buffer.clearRows();
							this.progress.setProgress(100.0D * row / pairs.getRowCount());
						}
					}
				}
				catch (Exception e) {
					throw e;
				}

				if (stop) {
					break;
				}
			}

			try {
				if (buffer.getRowCount() > 0) {
					this.table.appendFrom(buffer);
					buffer.clearRows();
				}
			}
			catch (Exception e) {
				throw e;
			}

			this.table.close(null);
			this.table = null;
			this.table = new FileTable(path, strings[1]);
			this.zoneColumn = this.table.getColumnIndex(strings[12]);
			this.auxColumn = this.table.getColumnIndex(strings[7]);
			this.midXColumn = this.table.getColumnIndex(strings[11]);
			this.midYColumn = this.table.getColumnIndex(strings[2]);
			this.sourceIndexColumn = this.table.getColumnIndex(strings[0]);
			this.targetIndexColumn = this.table.getColumnIndex(strings[9]);
			index = 1;

			while (index <= this.levelCount) {
				this.levelColumns[index] = this.table.getColumnIndex(strings[6] + Integer.toString(index));
				++index;
				if (stop) {
					break;
				}
			}

			this.distanceColumn = this.table.getColumnIndex(strings[14]);
			this.angleColumn = this.table.getColumnIndex(strings[15]);
			this.progress.setProgress(0.0D);
		}
		catch (Exception e) {
			ErrorLogger.log(e);
			throw e;
		}
	}
	
	private static final String[] strings;
	
	static {
		String[] decoded = new String[17];
		String[] target = decoded;
		int slot = 0;
		String encoded = "W\u0014$\t\u0011A$8\u0015\u0016A\u0003";
		int step = -1;
		
		decode: while (true) {
			int current = step;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int position = 0;
			int limit = length;
			char[] buffer = chars;
			int pass;
			if (length <= 1) {
				pass = 0;
			}
			else {
				pass = 1;
			}

			while (true) {
				if (pass == 0) {
					char[] work = buffer;
					int at = position;
					
					while (true) {
						char original = work[at];
						int key;
						switch (position % 5) {
							case 0:
								key = 36;
								break;
							case 1:
								key = 123;
								break;
							case 2:
								key = 81;
								break;
							case 3:
								key = 123;
								break;
							default:
								key = 114;
								break;
						}
						work[at] = (char) (original ^ key);
						position++;
						if (limit != 0) {
							break;
						}
						work = buffer;
						at = limit;
					}
					
					pass = 1;
					continue;
				}
				
				if (limit <= position) {
					String value = new String(buffer).intern();
					switch (current) {
						case 0:
							target[slot] = value;
							target = decoded;
							slot = 2;
							encoded = "I\u00125$\u000b";
							step = 1;
							continue decode;
						case 1:
							target[slot] = value;
							target = decoded;
							slot = 3;
							encoded = "f\u000e8\u0017\u0016M\u00156[\u0006L\u001eq\u001f\u0017H\u001a(V\u0006M\u00164[\u0002E\u0012#\u0008\\\nU";
							step = 2;
							continue decode;
						case 2:
							target[slot] = value;
							target = decoded;
							slot = 4;
							encoded = "O\u0012=\u0017";
							step = 3;
							continue decode;
						case 3:
							target[slot] = value;
							target = decoded;
							slot = 5;
							encoded = "V\u001e2\u001e\u001bR\u001e#$\u001b@";
							step = 4;
							continue decode;
						case 4:
							target[slot] = value;
							target = decoded;
							slot = 6;
							encoded = "H\u001e'\u001e\u001e";
							step = 5;
							continue decode;
						case 5:
							target[slot] = value;
							target = decoded;
							slot = 7;
							encoded = "W\u000f0\u000f\u0007W";
							step = 6;
							continue decode;
						case 6:
							target[slot] = value;
							target = decoded;
							slot = 8;
							encoded = "T\u00122\u0010";
							step = 7;
							continue decode;
						case 7:
							target[slot] = value;
							target = decoded;
							slot = 9;
							encoded = "V\u001e2\u001e\u001bR\u001e#$\u001bJ\u001f4\u0003";
							step = 8;
							continue decode;
						case 8:
							target[slot] = value;
							target = decoded;
							slot = 10;
							encoded = "V\u0014&";
							step = 9;
							continue decode;
						case 9:
							target[slot] = value;
							target = decoded;
							slot = 11;
							encoded = "I\u00125$\n";
							step = 10;
							continue decode;
						case 10:
							target[slot] = value;
							target = decoded;
							slot = 12;
							encoded = "^\u0014?\u001e";
							step = 11;
							continue decode;
						case 11:
							target[slot] = value;
							target = decoded;
							slot = 13;
							encoded = "W\u0014$\t\u0011A$8\u001f";
							step = 12;
							continue decode;
						case 12:
							target[slot] = value;
							target = decoded;
							slot = 14;
							encoded = "K\u001d7\u0008\u0017P";
							step = 13;
							continue decode;
						case 13:
							target[slot] = value;
							target = decoded;
							slot = 15;
							encoded = "E\u00018\u0016\u0007P\u0013";
							step = 14;
							continue decode;
						case 14:
							target[slot] = value;
							target = decoded;
							slot = 16;
							encoded = "f\u001a=\u001a\u001cG\u001eq\u0008\u001aM\u001d%AR";
							step = 15;
							continue decode;
						case 15:
							target[slot] = value;
							strings = decoded;
							break decode;
						default:
							target[slot] = value;
							target = decoded;
							slot = 1;
							encoded = "T\u001a8\t\u0001";
							step = 0;
							continue decode;
					}
				}

				pass = 0;
			}
		}
	}
}
