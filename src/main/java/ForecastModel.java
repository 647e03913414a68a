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
				if (this.workspaceRef.get().usesHighThreshold())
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
			DataTable wt = AppContext2.getInstance().getPrimaryTable();
			DataTable wt2 = AppContext2.getInstance().getSecondaryTable();

			boolean bRet1 = this.relaxForward(wt);
			boolean bRet2 = this.relaxForward(wt2);

			return bRet1 || bRet2;
		} catch (Exception e) {
			ErrorLogger.log(e);
			return false;
		}
	}
	
	public boolean relaxForward(DataTable wt){
		try {
			int nPos=0;
			String sName1,sName2="";
			double vPrev=0;
			
			boolean bChange=false;
			double vDiff=1;

			int n = this.sequence.getStepCount();
			for (int i=1;i<=n; i++) {
				sName1 = ConfigConstants.getVelocityColumn(i-1);
				sName2 = ConfigConstants.getVelocityColumn(i);
	
				try {
					if (wt.hasColumn(sName2) && wt.hasColumn(sName1)) {
						
						nPos = wt.getColumnIndex(sName1);
						vPrev = 0;
		
						int nPos2 = wt.getColumnIndex(sName2);
		
						for (int j=0; j<wt.getRowCount(); j++) {
							vPrev = wt.getDouble(j, nPos);
							
							if (wt.getDouble(j, nPos2)< vPrev+vDiff) {
								bChange=true;
								
								wt.setDouble(j, nPos2, vPrev+vDiff);	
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
			DataTable wt = AppContext2.getInstance().getPrimaryTable();
			DataTable wt2 = AppContext2.getInstance().getSecondaryTable();

			boolean bRet1 = this.relaxBackward(wt);
			boolean bRet2 = this.relaxBackward(wt2);

			return bRet1 || bRet2;
		} catch (Exception e) {
			ErrorLogger.log(e);
			return false;
		}
	}
	public boolean relaxBackward(DataTable wt){
		try {
			int nPos=0;
			String sName1,sName2="";
			double vPrev=0;
			
			boolean bChange=false;
			double vDiff=0.1;

			int n = this.sequence.getStepCount();
			for (int i=2;i<=n; i++) {
				sName1 = ConfigConstants.getDepthColumn(i-1);
				sName2 = ConfigConstants.getDepthColumn(i);
	
				try {
					if (wt.hasColumn(sName2) && wt.hasColumn(sName1)) {
						
						nPos = wt.getColumnIndex(sName1);
						vPrev = 0;
		
						int nPos2 = wt.getColumnIndex(sName2);
		
						for (int j=0; j<wt.getRowCount(); j++) {
							vPrev = wt.getDouble(j, nPos);
							
							if (wt.getDouble(j, nPos2)< vPrev+vDiff) {
								bChange=true;
								
								wt.setDouble(j, nPos2, vPrev+vDiff);	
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
			
			int nWhr = dt.getSchema().findColumn(strings[4], strings[7]);

			Initializer.getInstance().apply(dt);
			int nToken = dt.getSchema().findColumn(strings[2], strings[3]);
			Conversions.getInstance().apply(dt);
			int nToken2 = dt.getSchema().findColumn(strings[4], strings[1]);

			int n = this.getSequence().getStepCount();
			for(int i=1; i<=n; i++) {
				totals[i] = 0;
				counts[i] = 1e-50;
			}	
			
			this.getSequence().assignPaths(dt, strings[5]);
			dt.prepare();

			int nCol = dt.getSchema().findColumn(strings[4], strings[5]);
			int nCol2 = dt.getSchema().findColumn(strings[4], strings[0]);;

			float vRH=0;double vReal=0;double vForecast=0; 
			double vEst=0;
			
			for (int i=0; i<dt.getRecordCount(); i++) {
				Row dr = dt.getRecord(i).getValues();
				
				int nPath = dr.getInt(nCol);

				if (nPath>=1) {
					vRH = 1000F * ((float)dr.getDouble(nCol2)) / (0.5F * ((float)dr.getDouble(dt.upperColumns[nPath]) + (float)dr.getDouble(dt.lowerColumns[nPath]))); 
					vForecast=dr.getDouble(dt.forecastColumns[nPath]);
					vReal=dr.getDouble(nWhr)+dr.getDouble(nToken)+dr.getDouble(nToken2)-vRH;
					vEst=Math.max(vReal-vForecast, 0);
					totals[nPath] += vEst; 
					counts[nPath] = counts[nPath] + 1;
				}
			}		
			
			for(int i=1; i<=n; i++) {
				double vWeight = totals[i]/counts[i];
				
				int nToken3 = dt.weightColumns[i];
				for (int j=0; j<dt.getRecordCount(); j++) {
					Row dr = dt.getRecord(j).getValues();
					dr.getDouble(nToken3);
					dr.setDouble(nToken3,  vWeight);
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
			
			int nPos2 = dt.getSchema().findColumn(strings[4], strings[0]);
			
			for (int i=1;i<= this.getSequence().getStepCount(); i++) {
				String n = strings[9]+Integer.toString(i);
				
				int nToken3 = dt.getSchema().addColumn(strings[4], n, ValueType.Double);

				for (int j=0; j<dt.getRecordCount(); j++) {
					Row dr = dt.getRecord(j).getValues();
					float vRH2 = 1000F * dr.getFloat(nPos2) / (0.5F * (dr.getFloat(dt.upperColumns[i]) + dr.getFloat(dt.lowerColumns[i]) ));
					dr.setFloat(nToken3, vRH2);
				}
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}	
	}
	
	public void applyAdjustmentsDefault(DataSheet dt, boolean b1, boolean b2, boolean b3, boolean b4) throws Exception {
		this.applyAdjustments(dt, b1, b2, b3, b4, true);
	}
	
	public void applyAdjustments(DataSheet dt, boolean b1, boolean b2, boolean b3, boolean b4, boolean b5) throws Exception {	
		try {
			if (this.getSequence().getStepCount()<1)
				return;
			
			int nPos3=-9999;
			if (b3) {
				Initializer.getInstance().apply(dt);
				nPos3 = dt.getSchema().findColumn(strings[2], strings[3]);
			}

			int nPos4=-9999;
			if (b5) {
				Conversions.getInstance().apply(dt);
				nPos4 = dt.getSchema().findColumn(strings[4], strings[1]);
			}

			if (!this.getSequence().hasStep(1))
				return;


			this.getSequence().assignPaths(dt, strings[5]);
			
			
			
			if (!dt.getSchema().hasColumn(strings[4], strings[5])) {
				return;
			}
			
			dt.prepare();

			int nCol = dt.getSchema().findColumn(strings[4], strings[5]); 
			int nRainColumn = dt.getSchema().findColumn(strings[4], strings[0]);
			int nCol3 = dt.getSchema().findColumn(strings[4], strings[8]);
			int nWhr = dt.getSchema().findColumn(strings[4], strings[7]);
			int nFListPos = dt.getSchema().addColumn(strings[4], strings[6], ValueType.Float);
			DispersionModel response = new DispersionModel(new DispersionSettings());

			int nPreNull = Integer.MAX_VALUE;
			int nRearNull=0;
			
			for (int j=0; j<dt.getRecordCount(); j++) {
				Record2 dc = dt.getRecord(j);
				dc.hasPath = false;
				Row dr = dc.getValues();
				dr.setFloat(nFListPos, (float)0);

				int nPath = dr.getInt(nCol);

				float vRainfall=dr.getFloat(nRainColumn),vET=dr.getFloat(nCol3);
				
				if (nPath>=1) {
					dc.hasPath = true;
					nPreNull = Math.min(j, nPreNull);
					nRearNull = j;
					
					float vReference=dr.getFloat(nWhr);
					float rp=0,rain_penalty=0,rh_penalty=0,et_penalty=0,whr_penalty=0,forecast=0;

					if (nPos3>=0)
						rp= dr.getFloat(nPos3);
					rain_penalty = dr.getFloat(dt.rainColumns[nPath]);
					whr_penalty = dr.getFloat(dt.weightColumns[nPath]);
					forecast = dr.getFloat(dt.forecastColumns[nPath]);
					response.amplitude = dr.getFloat(dt.etAmplitudeColumns[nPath]);
					response.thetaOffset = dr.getFloat(dt.etPhaseColumns[nPath]);
					et_penalty = response.computeResponse(vET);
					response.amplitude = dr.getFloat(dt.rhAmplitudeColumns[nPath]);
					response.thetaOffset = dr.getFloat(dt.rhPhaseColumns[nPath]);
					rh_penalty = response.computeResponse(vET);
					
					
					float bias = rain_penalty+forecast+whr_penalty+rh_penalty+et_penalty - rp;
					
					if (b5) {
						float vET2=dr.getFloat(nPos4);
						dc.getSamples().shift(vET2);
					}
					
					try {
						if (b3) {
							dc.baseOffset=rp;
							dc.getSamples().shift(rp);
						}
					} catch (Exception e) {
						throw e;
					}
					try {
						if (b2) {
							dc.rainValue = rain_penalty;
							dc.getSamples().shift(-dc.rainValue);
							dc.rainRatio = 1000F * vRainfall / dc.rainValue;
						}
					} catch (Exception e) {
						throw e;
					}		
					try {
						if (b1) {
							dc.weightOffset = whr_penalty +forecast;
							dc.getSamples().shift(-dc.weightOffset);
						}
					} catch (Exception e) {
						throw e;
					}

					try {
						if (b4) {
							dc.getSamples().shift(-et_penalty);
							dc.getSamples().shift(-rh_penalty);
						}
					} catch (Exception e) {
						throw e;
					}
					float value2 = vReference-bias;
					
					try {
						if (Math.abs(value2)<400) {
							dr.setFloat(nFListPos, value2);
						}
					} catch (Exception e) {
						throw e;
					}
				}
			}
			if (nPreNull>nRearNull) 
				return;
			

			Record2 dc2 = dt.getRecord(nPreNull);
			for (int j=0; j<nPreNull; j++) {
				Record2 dc = dt.getRecord(j);

				try {
					if (b3)
						dc.getSamples().shift(dc2.baseOffset);
				} catch (Exception e) {
					throw e;
				}
				if (b2)  {
					float vFactor = 1000F*dc.getValues().getFloat(nRainColumn) / dc2.rainRatio;  
					dc.getSamples().shift(-vFactor);
				}
				
				try {
					if (b1)
						dc.getSamples().shift(-dc2.weightOffset);
				} catch (Exception e) {
					throw e;
				}
			}

			Record2 dc3 = dt.getRecord(nRearNull);
			for (int j=nRearNull+1; j<dt.getRecordCount(); j++) {
				Record2 dc = dt.getRecord(j);

				try {
					if (b3)
						dc.getSamples().shift(dc3.baseOffset);
				} catch (Exception e) {
					throw e;
				}
				
				if (b2) {
					float vFactor = 1000F*dc.getValues().getFloat(nRainColumn) / dc3.rainRatio;  
					dc.getSamples().shift(-vFactor);
				}

				try {
					if (b1)
						dc.getSamples().shift(-dc3.weightOffset);
				} catch (Exception e) {
					throw e;
				}
			}
			
			// records without a path are interpolated from the nearest records that have one
			for (int i=nPreNull+1; i<nRearNull; i++) {
				Record2 dc = dt.getRecord(i);
				
				if (dc.hasPath)
					continue;
				int nPreNull2 = i-1;
				Record2 dc1 = dt.getRecord(nPreNull2);
				while(!dc1.hasPath) {
					nPreNull2--;
					dc1 = dt.getRecord(nPreNull2);
				}
				int nRearNull2 = i+1;
				Record2 dc3b = dt.getRecord(nRearNull2);
				while(!dc3b.hasPath){
					nRearNull2++;
					dc3b = dt.getRecord(nRearNull2);
				}
				
				float pos = (float)(i-nPreNull2) / (nRearNull2-nPreNull2);
				float negpos = 1-pos;
				if (b2) {
					float cbh = negpos*dc1.rainRatio + pos*dc3b.rainRatio;
					float conv = 1000F*dc.getValues().getFloat(nRainColumn) / cbh;
					dc.getSamples().shift(-conv);
				}
				
				float cb = negpos*dc1.baseOffset + pos*dc3b.baseOffset;
				if (b3)
					dc.getSamples().shift(cb);
				
				float dfl = negpos*dc1.weightOffset + pos*dc3b.weightOffset;
				if (b1)
					dc.getSamples().shift(-dfl);
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
			throw e;
		}
	}

	
	
	

	public String getSymbol() {
		return symbol;
	}
	
	
	public void fillStepValues(DataTable wt, int nIndex){
		try {
			double vOldZ = 0;
			double vOldV = 0;

			if (!this.sequence.compute(nIndex, vOldZ, vOldV))
				return;
			
			String sName3 = ConfigConstants.auxColumn(nIndex);
			String sName4 = ConfigConstants.extraColumn(nIndex);
			String sName1 = ConfigConstants.getDepthColumn(nIndex);
			String sName2 = ConfigConstants.getVelocityColumn(nIndex);

			int nPos1 = wt.addColumn(sName1, ValueType.Double);
			int nPos2 = wt.addColumn(sName2, ValueType.Double);
			int nPos4 = wt.addColumn(sName4, ValueType.Double);
			int nPos3 = wt.addColumn(sName3, ValueType.Double);
				
			double vZ, vV;

			int nIn = wt.getColumnIndex(strings[11]);
			int nOut = wt.getColumnIndex(strings[12]);
			
			for (int j=0; j<wt.getRowCount(); j++) {
				vZ = wt.getDouble(j,nIn);
				vV = wt.getDouble(j,nOut);
				this.sequence.compute(nIndex, vZ, vV); 
				wt.setDouble(j, nPos1, this.sequence.primaryValue);              
				wt.setDouble(j, nPos2, this.sequence.secondaryValue);
				
				wt.setDouble(j, nPos4, vOldZ);
				wt.setDouble(j, nPos3, vOldV);
			}
			
			DataSource2 ds = this.workspaceRef.get().getDataSource();
			
			ds.addColumn(wt.getName(), sName1, ValueType.Double);
			ds.addColumn(wt.getName(), sName2, ValueType.Double);
			ds.addColumn(wt.getName(), sName3, ValueType.Double);
			ds.addColumn(wt.getName(), sName4, ValueType.Double);
		
			ds.updateColumn(wt,  sName1);
			ds.updateColumn(wt,  sName2);

			ds.execute(String.format(strings[13], wt.getName(), sName3));
			ds.execute(String.format(strings[13], wt.getName(), sName4));
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
	public void updateSteps(){		
		try {
			int n = this.sequence.getStepCount();
			DataTable wtb = this.workspaceRef.get().getSecondaryTable();
			DataTable wtf = this.workspaceRef.get().getPrimaryTable();

			for (int i=1; i<=n; i++) {
				String sName1 = ConfigConstants.getDepthColumn(i);
				String sName2 = ConfigConstants.getVelocityColumn(i);
				try {
					
					// only steps whose columns are missing in either table are filled
					try {
						if (wtb.hasColumn(sName1) && wtb.hasColumn(sName2) && wtf.hasColumn(sName1) && wtf.hasColumn(sName2))
							continue;
					} catch (Exception e) {
						throw e;
					} 
					
					this.fillStepValues(wtb, i);
					this.fillStepValues(wtf, i);
					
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
			DataTable wtb = this.workspaceRef.get().getSecondaryTable();
			DataTable wtf = this.workspaceRef.get().getPrimaryTable();

			for (int i=1; i<=n; i++) {
				this.fillStepValues(wtb, i);
				this.fillStepValues(wtf, i);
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
				String sName1 = ConfigConstants.stateColumn(i);
				String sName2 = ConfigConstants.initialStateColumn(i);
				
				this.workspaceRef.get().initPrimary(sName2, 0);
				this.workspaceRef.get().initSecondary(sName2, 0);
				this.workspaceRef.get().initPrimary(sName1, 0);
				this.workspaceRef.get().initSecondary(sName1, 0);
				this.workspaceRef.get().setValue(sName2, 0);
				this.workspaceRef.get().setValue(sName1, 0);
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
	
	public void resetStates() {
		try {
			this.resetSeries();
			
			int n = this.sequence.getStepCount();
			DataSource2 ds = this.workspaceRef.get().getDataSource();
			DataTable wtb = this.workspaceRef.get().getPrimaryTable();
			DataTable wtf = this.workspaceRef.get().getSecondaryTable();

			for (int i=1;i<=n; i++) {
				String sName1 = ConfigConstants.stateColumn(i);
				String sName2 = ConfigConstants.initialStateColumn(i);
				
				wtb.fillColumn(wtb.getColumnIndex(sName2), 0);
				wtb.fillColumn(wtb.getColumnIndex(sName1), 0);
				wtf.fillColumn(wtf.getColumnIndex(sName2), 0);
				wtf.fillColumn(wtf.getColumnIndex(sName1), 0);
				
				ds.updateColumn(wtf,  sName1);
				ds.updateColumn(wtf,  sName2);
				ds.updateColumn(wtb,  sName1);
				ds.updateColumn(wtb,  sName2);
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
			
			DataSource2 ds = this.workspaceRef.get().getDataSource();
			
			for (int i=nStart; i<=6; i++) {
				String sName1 = ConfigConstants.getDepthColumn(i);
				String sName2 = ConfigConstants.getVelocityColumn(i);
				String sName3 = ConfigConstants.auxColumn(i);
				String sName4 = ConfigConstants.extraColumn(i);
				
				String n2 =ConfigConstants.stepColumn(i);
				String n3 = ConfigConstants.stateColumn(i);
				String n4 = ConfigConstants.initialStateColumn(i);
				
				ds.dropColumn(strings[2], n3);
				ds.dropColumn(strings[10], n3);
				ds.dropColumn(strings[2], n4);
				ds.dropColumn(strings[10], n4);
				ds.dropColumn(strings[2], n2);
				ds.dropColumn(strings[10], n2);
				ds.dropColumn(strings[2], sName4);
				ds.dropColumn(strings[10], sName4);
				ds.dropColumn(strings[2], sName3);
				ds.dropColumn(strings[10], sName3);
				ds.dropColumn(strings[2], sName1);
				ds.dropColumn(strings[10], sName1);
				ds.dropColumn(strings[2], sName2);
				ds.dropColumn(strings[10], sName2);
			}
			for (int i=nStart-1; i<=6; i++) {
				if (i<0)
					continue;
				String sName3 = ConfigConstants.boundaryColumn(i);
				ds.dropColumn(strings[2], sName3);
				ds.dropColumn(strings[10], sName3);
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
