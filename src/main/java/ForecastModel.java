import java.lang.ref.WeakReference;

public class ForecastModel {
	protected String symbol;
	protected ColumnSet sequence; 
	protected String seriesName;
	protected double threshold=300;
	protected double[] totals=new double[20];
	protected double[] counts=new double[20];
	protected WeakReference<AppContext2> workspaceRef;
	protected String groupName;
	protected Store store;

	
	public ForecastModel(String symbol, AppContext2 workspace) throws Exception{
		try {
			this.workspaceRef=new WeakReference<AppContext2>(workspace);
			
			if (!FileUtil.isValidName(symbol))
				throw new Exception(strings[16]);

			try {
				this.symbol=symbol;

				this.threshold=100;
				if (this.workspaceRef.get().usesLargeCells())
					this.threshold=300;
				
			} catch (Exception e) {
				throw e;
			}
			
			this.sequence=new ColumnSet();

			this.seriesName=symbol+""+strings[15];
			this.sequence.setName(this.seriesName);
			
			this.resetSeries();


			this.groupName=symbol+""+strings[14];
			this.store=new Store(this.groupName);
			
		} catch (Exception e) {
			ErrorLogger.log(e);
			throw e;
		}
	}
	public Store getStore() {
		return store;
	}
	public boolean relaxBoth() {
		try {
			DataTable primary = AppContext2.getInstance().getPrimaryTable();
			DataTable secondary = AppContext2.getInstance().getSecondaryTable();

			boolean primaryChanged = this.relaxForward(primary);
			boolean secondaryChanged = this.relaxForward(secondary);

			return primaryChanged || secondaryChanged;
		} catch (Exception e) {
			ErrorLogger.log(e);
			return false;
		}
	}
	
	public boolean relaxForward(DataTable table){
		try {
			int previousColumn=0;
			String previousName,nextName="";
			double vPrev=0;
			
			boolean bChange=false;
			double vDiff=1;

			int n = this.sequence.getStepCount();
			for (int i=1;i<=n; i++) {
				previousName = ConfigConstants.getVelocityColumn(i-1);
				nextName = ConfigConstants.getVelocityColumn(i);
	
				try {
					if (table.hasColumn(nextName) && table.hasColumn(previousName)) {
						
						previousColumn = table.getColumnIndex(previousName);
						vPrev = 0;
		
						int nextColumn = table.getColumnIndex(nextName);
		
						for (int j=0; j<table.getRowCount(); j++) {
							vPrev = table.getDouble(j, previousColumn);
							
							if (table.getDouble(j, nextColumn)< vPrev+vDiff) {
								bChange=true;
								
								table.setDouble(j, nextColumn, vPrev+vDiff);	
							}
						}
					}
				} catch (Exception e) {
					throw e;
				}
			}
			
			return bChange;
					
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		
		return false;
	}
	public boolean relaxBothBackward() {
		try {
			DataTable primary = AppContext2.getInstance().getPrimaryTable();
			DataTable secondary = AppContext2.getInstance().getSecondaryTable();

			boolean primaryChanged = this.relaxBackward(primary);
			boolean secondaryChanged = this.relaxBackward(secondary);

			return primaryChanged || secondaryChanged;
		} catch (Exception e) {
			ErrorLogger.log(e);
			return false;
		}
	}
	public boolean relaxBackward(DataTable table){
		try {
			int previousColumn=0;
			String previousName,nextName="";
			double vPrev=0;
			
			boolean bChange=false;
			double vDiff=0.1;

			int n = this.sequence.getStepCount();
			for (int i=2;i<=n; i++) {
				previousName = ConfigConstants.getDepthColumn(i-1);
				nextName = ConfigConstants.getDepthColumn(i);
	
				try {
					if (table.hasColumn(nextName) && table.hasColumn(previousName)) {
						
						previousColumn = table.getColumnIndex(previousName);
						vPrev = 0;
		
						int nextColumn = table.getColumnIndex(nextName);
		
						for (int j=0; j<table.getRowCount(); j++) {
							vPrev = table.getDouble(j, previousColumn);
							
							if (table.getDouble(j, nextColumn)< vPrev+vDiff) {
								bChange=true;
								
								table.setDouble(j, nextColumn, vPrev+vDiff);	
							}
						}
					}
				} catch (Exception e) {
					throw e;
				}
			}
			
			return bChange;
					
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		
		return false;
	}
	public void estimateWeights(DataSheet dt) { 
		try {
			if (!dt.getSchema().hasColumn(strings[4], strings[7]))
				return;
			
			int referenceColumn = dt.getSchema().findColumn(strings[4], strings[7]);

			Initializer.getInstance().apply(dt);
			int baseColumn = dt.getSchema().findColumn(strings[2], strings[3]);
			Conversions.getInstance().apply(dt);
			int conversionColumn = dt.getSchema().findColumn(strings[4], strings[1]);

			int n = this.getSequence().getStepCount();
			for(int i=1; i<=n; i++) {
				totals[i] = 0;
				counts[i] = 1e-50;
			}	
			
			this.getSequence().assignPaths(dt, strings[5]);
			dt.prepare();

			int pathColumn = dt.getSchema().findColumn(strings[4], strings[5]);
			int rainColumn = dt.getSchema().findColumn(strings[4], strings[0]);;

			float vRH=0;double vReal=0;double vForecast=0; 
			double vEst=0;
			
			for (int i=0; i<dt.getRecordCount(); i++) {
				Row dr = dt.getRecord(i).getValues();
				
				int nPath = dr.getInt(pathColumn);

				if (nPath>=1) {
					vRH = 1000F * ((float)dr.getDouble(rainColumn)) / (0.5F * ((float)dr.getDouble(dt.upperColumns[nPath]) + (float)dr.getDouble(dt.lowerColumns[nPath]))); 
					vForecast=dr.getDouble(dt.forecastColumns[nPath]);
					vReal=dr.getDouble(referenceColumn)+dr.getDouble(baseColumn)+dr.getDouble(conversionColumn)-vRH;
					vEst=Math.max(vReal-vForecast, 0);
					totals[nPath] += vEst; 
					counts[nPath] = counts[nPath] + 1;
				}
			}		
			
			for(int i=1; i<=n; i++) {
				double vWeight = totals[i]/counts[i];
				
				int weightColumn = dt.weightColumns[i];
				for (int j=0; j<dt.getRecordCount(); j++) {
					Row dr = dt.getRecord(j).getValues();
					dr.getDouble(weightColumn);
					dr.setDouble(weightColumn,  vWeight);
				}
			}		
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
	
	public double getThreshold() {
		return threshold;
	}
	public void writeSeriesValues(DataSheet dt) {
		try {
			dt.prepare();
			
			int rainColumn = dt.getSchema().findColumn(strings[4], strings[0]);
			
			for (int i=1;i<= this.getSequence().getStepCount(); i++) {
				String columnName = strings[9]+Integer.toString(i);
				
				int column = dt.getSchema().addColumn(strings[4], columnName, ValueType.Double);

				for (int j=0; j<dt.getRecordCount(); j++) {
					Row dr = dt.getRecord(j).getValues();
					float vRH = 1000F * dr.getFloat(rainColumn) / (0.5F * (dr.getFloat(dt.upperColumns[i]) + dr.getFloat(dt.lowerColumns[i]) ));
					dr.setFloat(column, vRH);
				}
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}	
	}
	
	public void applyAdjustmentsDefault(DataSheet dt, boolean shiftWeight, boolean shiftRain, boolean shiftBase, boolean shiftResponse) throws Exception {
		this.applyAdjustments(dt, shiftWeight, shiftRain, shiftBase, shiftResponse, true);
	}
	
	public void applyAdjustments(DataSheet dt, boolean shiftWeight, boolean shiftRain, boolean shiftBase, boolean shiftResponse, boolean shiftConversion) throws Exception {	
		try {
			if (this.getSequence().getStepCount()<1)
				return;
			
			int baseColumn=-9999;
			if (shiftBase) {
				Initializer.getInstance().apply(dt);
				baseColumn = dt.getSchema().findColumn(strings[2], strings[3]);
			}

			int conversionColumn=-9999;
			if (shiftConversion) {
				Conversions.getInstance().apply(dt);
				conversionColumn = dt.getSchema().findColumn(strings[4], strings[1]);
			}

			if (!this.getSequence().hasStep(1))
				return;


			this.getSequence().assignPaths(dt, strings[5]);
			
			
			
			if (!dt.getSchema().hasColumn(strings[4], strings[5])) {
				return;
			}
			
			dt.prepare();

			int pathColumn = dt.getSchema().findColumn(strings[4], strings[5]); 
			int rainColumn = dt.getSchema().findColumn(strings[4], strings[0]);
			int etColumn = dt.getSchema().findColumn(strings[4], strings[8]);
			int referenceColumn = dt.getSchema().findColumn(strings[4], strings[7]);
			int residualColumn = dt.getSchema().addColumn(strings[4], strings[6], ValueType.Float);
			DispersionModel response = new DispersionModel(new DispersionSettings());

			int firstWithPath = Integer.MAX_VALUE;
			int lastWithPath=0;
			
			for (int j=0; j<dt.getRecordCount(); j++) {
				TraceRecord dc = dt.getRecord(j);
				dc.hasPath = false;
				Row dr = dc.getValues();
				dr.setFloat(residualColumn, (float)0);

				int nPath = dr.getInt(pathColumn);

				float vRainfall=dr.getFloat(rainColumn),vET=dr.getFloat(etColumn);
				
				if (nPath>=1) {
					dc.hasPath = true;
					firstWithPath = Math.min(j, firstWithPath);
					lastWithPath = j;
					
					float vReference=dr.getFloat(referenceColumn);
					float baseValue=0,rain_penalty=0,rh_penalty=0,et_penalty=0,whr_penalty=0,forecast=0;

					if (baseColumn>=0)
						baseValue= dr.getFloat(baseColumn);
					rain_penalty = dr.getFloat(dt.rainColumns[nPath]);
					whr_penalty = dr.getFloat(dt.weightColumns[nPath]);
					forecast = dr.getFloat(dt.forecastColumns[nPath]);
					response.amplitude = dr.getFloat(dt.etAmplitudeColumns[nPath]);
					response.thetaOffset = dr.getFloat(dt.etPhaseColumns[nPath]);
					et_penalty = response.computeResponse(vET);
					response.amplitude = dr.getFloat(dt.rhAmplitudeColumns[nPath]);
					response.thetaOffset = dr.getFloat(dt.rhPhaseColumns[nPath]);
					rh_penalty = response.computeResponse(vET);
					
					
					float bias = rain_penalty+forecast+whr_penalty+rh_penalty+et_penalty - baseValue;
					
					if (shiftConversion) {
						float conversion=dr.getFloat(conversionColumn);
						dc.getSamples().shift(conversion);
					}
					
					try {
						if (shiftBase) {
							dc.baseOffset=baseValue;
							dc.getSamples().shift(baseValue);
						}
					} catch (Exception e) {
						throw e;
					}
					try {
						if (shiftRain) {
							dc.rainValue = rain_penalty;
							dc.getSamples().shift(-dc.rainValue);
							dc.rainRatio = 1000F * vRainfall / dc.rainValue;
						}
					} catch (Exception e) {
						throw e;
					}		
					try {
						if (shiftWeight) {
							dc.weightOffset = whr_penalty +forecast;
							dc.getSamples().shift(-dc.weightOffset);
						}
					} catch (Exception e) {
						throw e;
					}

					try {
						if (shiftResponse) {
							dc.getSamples().shift(-et_penalty);
							dc.getSamples().shift(-rh_penalty);
						}
					} catch (Exception e) {
						throw e;
					}
					float residual = vReference-bias;
					
					try {
						if (Math.abs(residual)<400) {
							dr.setFloat(residualColumn, residual);
						}
					} catch (Exception e) {
						throw e;
					}
				}
			}
			if (firstWithPath>lastWithPath) 
				return;
			

			TraceRecord firstRecord = dt.getRecord(firstWithPath);
			for (int j=0; j<firstWithPath; j++) {
				TraceRecord dc = dt.getRecord(j);

				try {
					if (shiftBase)
						dc.getSamples().shift(firstRecord.baseOffset);
				} catch (Exception e) {
					throw e;
				}
				if (shiftRain)  {
					float vFactor = 1000F*dc.getValues().getFloat(rainColumn) / firstRecord.rainRatio;  
					dc.getSamples().shift(-vFactor);
				}
				
				try {
					if (shiftWeight)
						dc.getSamples().shift(-firstRecord.weightOffset);
				} catch (Exception e) {
					throw e;
				}
			}

			TraceRecord lastRecord = dt.getRecord(lastWithPath);
			for (int j=lastWithPath+1; j<dt.getRecordCount(); j++) {
				TraceRecord dc = dt.getRecord(j);

				try {
					if (shiftBase)
						dc.getSamples().shift(lastRecord.baseOffset);
				} catch (Exception e) {
					throw e;
				}
				
				if (shiftRain) {
					float vFactor = 1000F*dc.getValues().getFloat(rainColumn) / lastRecord.rainRatio;  
					dc.getSamples().shift(-vFactor);
				}

				try {
					if (shiftWeight)
						dc.getSamples().shift(-lastRecord.weightOffset);
				} catch (Exception e) {
					throw e;
				}
			}
			
			// records without a path are interpolated from the nearest records that have one
			for (int i=firstWithPath+1; i<lastWithPath; i++) {
				TraceRecord dc = dt.getRecord(i);
				
				if (dc.hasPath)
					continue;
				int previousIndex = i-1;
				TraceRecord previousRecord = dt.getRecord(previousIndex);
				while(!previousRecord.hasPath) {
					previousIndex--;
					previousRecord = dt.getRecord(previousIndex);
				}
				int nextIndex = i+1;
				TraceRecord nextRecord = dt.getRecord(nextIndex);
				while(!nextRecord.hasPath){
					nextIndex++;
					nextRecord = dt.getRecord(nextIndex);
				}
				
				float pos = (float)(i-previousIndex) / (nextIndex-previousIndex);
				float negpos = 1-pos;
				if (shiftRain) {
					float ratio = negpos*previousRecord.rainRatio + pos*nextRecord.rainRatio;
					float rainShift = 1000F*dc.getValues().getFloat(rainColumn) / ratio;
					dc.getSamples().shift(-rainShift);
				}
				
				float baseShift = negpos*previousRecord.baseOffset + pos*nextRecord.baseOffset;
				if (shiftBase)
					dc.getSamples().shift(baseShift);
				
				float weightShift = negpos*previousRecord.weightOffset + pos*nextRecord.weightOffset;
				if (shiftWeight)
					dc.getSamples().shift(-weightShift);
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
			throw e;
		}
	}

	
	
	

	public String getSymbol() {
		return symbol;
	}
	
	
	public void fillStepValues(DataTable table, int step){
		try {
			double vOldZ = 0;
			double vOldV = 0;

			if (!this.sequence.compute(step, vOldZ, vOldV))
				return;
			
			String auxName = ConfigConstants.auxColumn(step);
			String extraName = ConfigConstants.extraColumn(step);
			String depthName = ConfigConstants.getDepthColumn(step);
			String velocityName = ConfigConstants.getVelocityColumn(step);

			int depthColumn = table.addColumn(depthName, ValueType.Double);
			int velocityColumn = table.addColumn(velocityName, ValueType.Double);
			int extraColumn = table.addColumn(extraName, ValueType.Double);
			int auxColumn = table.addColumn(auxName, ValueType.Double);
				
			double vZ, vV;

			int zColumn = table.getColumnIndex(strings[11]);
			int vColumn = table.getColumnIndex(strings[12]);
			
			for (int j=0; j<table.getRowCount(); j++) {
				vZ = table.getDouble(j,zColumn);
				vV = table.getDouble(j,vColumn);
				this.sequence.compute(step, vZ, vV); 
				table.setDouble(j, depthColumn, this.sequence.primaryValue);              
				table.setDouble(j, velocityColumn, this.sequence.secondaryValue);
				
				table.setDouble(j, extraColumn, vOldZ);
				table.setDouble(j, auxColumn, vOldV);
			}
			
			TableStore ds = this.workspaceRef.get().getDataSource();
			
			ds.addColumn(table.getName(), depthName, ValueType.Double);
			ds.addColumn(table.getName(), velocityName, ValueType.Double);
			ds.addColumn(table.getName(), auxName, ValueType.Double);
			ds.addColumn(table.getName(), extraName, ValueType.Double);
		
			ds.updateColumn(table,  depthName);
			ds.updateColumn(table,  velocityName);

			ds.execute(String.format(strings[13], table.getName(), auxName));
			ds.execute(String.format(strings[13], table.getName(), extraName));
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
	public void updateSteps(){		
		try {
			int n = this.sequence.getStepCount();
			DataTable secondary = this.workspaceRef.get().getSecondaryTable();
			DataTable primary = this.workspaceRef.get().getPrimaryTable();

			for (int i=1; i<=n; i++) {
				String depthName = ConfigConstants.getDepthColumn(i);
				String velocityName = ConfigConstants.getVelocityColumn(i);
				try {
					
					// only steps whose columns are missing in either table are filled
					try {
						if (secondary.hasColumn(depthName) && secondary.hasColumn(velocityName) && primary.hasColumn(depthName) && primary.hasColumn(velocityName))
							continue;
					} catch (Exception e) {
						throw e;
					} 
					
					this.fillStepValues(secondary, i);
					this.fillStepValues(primary, i);
					
				} catch (Exception e) {
					throw e;
				}
			}		
			this.workspaceRef.get().refresh();
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
	public void refreshAll() {
		try {
			this.resetFromStart();

			int n = this.sequence.getStepCount();
			DataTable secondary = this.workspaceRef.get().getSecondaryTable();
			DataTable primary = this.workspaceRef.get().getPrimaryTable();

			for (int i=1; i<=n; i++) {
				this.fillStepValues(secondary, i);
				this.fillStepValues(primary, i);
			}
			this.workspaceRef.get().refresh();
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
	public void resetSeries() {
		try {
			int n = this.sequence.getStepCount();

			this.workspaceRef.get().getDataSource();
			
			for (int i=1;i<=n; i++) {
				String stateName = ConfigConstants.stateColumn(i);
				String initialStateName = ConfigConstants.initialStateColumn(i);
				
				this.workspaceRef.get().initPrimary(initialStateName, 0);
				this.workspaceRef.get().initSecondary(initialStateName, 0);
				this.workspaceRef.get().initPrimary(stateName, 0);
				this.workspaceRef.get().initSecondary(stateName, 0);
				this.workspaceRef.get().setValue(initialStateName, 0);
				this.workspaceRef.get().setValue(stateName, 0);
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
	
	public void resetStates() {
		try {
			this.resetSeries();
			
			int n = this.sequence.getStepCount();
			TableStore ds = this.workspaceRef.get().getDataSource();
			DataTable primary = this.workspaceRef.get().getPrimaryTable();
			DataTable secondary = this.workspaceRef.get().getSecondaryTable();

			for (int i=1;i<=n; i++) {
				String stateName = ConfigConstants.stateColumn(i);
				String initialStateName = ConfigConstants.initialStateColumn(i);
				
				primary.fillColumn(primary.getColumnIndex(initialStateName), 0);
				primary.fillColumn(primary.getColumnIndex(stateName), 0);
				secondary.fillColumn(secondary.getColumnIndex(initialStateName), 0);
				secondary.fillColumn(secondary.getColumnIndex(stateName), 0);
				
				ds.updateColumn(secondary,  stateName);
				ds.updateColumn(secondary,  initialStateName);
				ds.updateColumn(primary,  stateName);
				ds.updateColumn(primary,  initialStateName);
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	public void resetFromStart() {
		try {
			this.clearRange(1);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
	public void resetTail() {
		try {
			int nStep = this.sequence.getStepCount();
			this.clearRange(nStep+1);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
	public void clearRange(int nStart) {
		try {
			this.sequence.getStepCount();
			
			TableStore ds = this.workspaceRef.get().getDataSource();
			
			for (int i=nStart; i<=6; i++) {
				String depthName = ConfigConstants.getDepthColumn(i);
				String velocityName = ConfigConstants.getVelocityColumn(i);
				String auxName = ConfigConstants.auxColumn(i);
				String extraName = ConfigConstants.extraColumn(i);
				
				String stepName =ConfigConstants.stepColumn(i);
				String stateName = ConfigConstants.stateColumn(i);
				String initialStateName = ConfigConstants.initialStateColumn(i);
				
				ds.dropColumn(strings[2], stateName);
				ds.dropColumn(strings[10], stateName);
				ds.dropColumn(strings[2], initialStateName);
				ds.dropColumn(strings[10], initialStateName);
				ds.dropColumn(strings[2], stepName);
				ds.dropColumn(strings[10], stepName);
				ds.dropColumn(strings[2], extraName);
				ds.dropColumn(strings[10], extraName);
				ds.dropColumn(strings[2], auxName);
				ds.dropColumn(strings[10], auxName);
				ds.dropColumn(strings[2], depthName);
				ds.dropColumn(strings[10], depthName);
				ds.dropColumn(strings[2], velocityName);
				ds.dropColumn(strings[10], velocityName);
			}
			for (int i=nStart-1; i<=6; i++) {
				if (i<0)
					continue;
				String boundaryName = ConfigConstants.boundaryColumn(i);
				ds.dropColumn(strings[2], boundaryName);
				ds.dropColumn(strings[10], boundaryName);
			}
			this.workspaceRef.get().refresh();
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
	

	public String getSeriesName() {
		return seriesName;
	}

	/** The file of the layer set in the project folder. */
	public String getSource() {
		return FileUtil.combine(this.workspaceRef.get().getProjectDir(), this.seriesName);
	}

	public ColumnSet getSequence() {
		return sequence;
	}
	
	public void setSequence(ColumnSet sequence) throws Exception {
		try {
			if (sequence==null)
				return;
	
			this.sequence = sequence;
			
			this.registerSeries();
			
			this.sequence.setStore(this.store);
		} catch (Exception e) {
			ErrorLogger.log(e);
			throw e;
		}
	}
	
	public void registerSeries() throws Exception {
		try {
			this.sequence.register(this.seriesName);
		} catch (Exception e) {
			ErrorLogger.log(e);
			throw e;
		}
	}
	private static final String[] strings;
	static {
		// entries are XOR-encoded with a repeating five-value key
		String encoded[]=new String[] {
			")LY'\u00162", "5^^ \u001a%", "5EJ&\u0010#", "3ZW;\u001f#", "2X^7\u0016", "*KF1\u0001", "4OL=\u00173KS", "6C\\?", "'PV9\u00062B",
			"+EI1\u001c3^", "4O\\1\u001a0OM", ">", "?", "\u0013z{\u0015'\u0003\n\u001dq\u0000d\nl\u0011'f\u0008\u001a'Qf\u0017\u001fd", "\u0019XZ'\u0006*^L", "hF^-\u00164Y",
			"\u0007\nR;\u0017#F\u001f:\u0012+O\u001f<\u001c*NLt\u001c(FFt\u001f#^K1\u00015\n^:\u0017fNV3\u001a2Y\u0011"
		};
		strings=new String[encoded.length];
		
		for(int idx=0;idx<encoded.length;idx++){
			char [] desCharArray=encoded[idx].toCharArray();
			for(int desIdx=0;desIdx<desCharArray.length;desIdx++){
				char desCh=desCharArray[desIdx];
				switch(desIdx%5){
					case 0:
						desCh=(char) (desCh^0x46);
						break;
					case 1:
						desCh=(char) (desCh^0x2a);
						break;
					case 2:
						desCh=(char) (desCh^0x3f);
						break;
					case 3:
						desCh=(char) (desCh^0x54);
						break;
					default:
						desCh=(char) (desCh^0x73);
						break;
				}
				desCharArray[desIdx]=desCh;
			}
			strings[idx]=new String(desCharArray).intern();
		}
	}
}
