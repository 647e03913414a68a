import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;


/** Interference effects render algorithm.
 *
*/


public class InterferenceSimulation extends BaseAnalysisPlugin {


	protected DataSheet source = null;

	protected ArrayList<RenderSettings> primaryPoints = new ArrayList<RenderSettings>();
	protected ArrayList<RenderSettings> secondaryPoints = new ArrayList<RenderSettings>();
	protected int pointIndex = 0;

	protected DataSheet graph = new DataSheet();

	/** The parameter page's model (SimulationParamsPanel); its tables list the shots (points) and receivers (profile). */
	public SimulationParams params = new SimulationParams();


	protected FormPanel formPanel = null;
	protected JTextField primaryLimitField, spacingField, sigmaField, bandField, decayField, cutoffField, rangeField, resolutionField;
	protected JTextField[] slitSpacingFields, slitWidthFields;      // [design variations]

	// string table, each entry masked with a repeating five-value XOR key
	private static final String[] STRINGS;

	static {
		String[] encoded = new String[] {
			"Ps-M,f~*Zddk7Q!qy", "z", "se/X6j~:", "y", "qo \\-uo1", "{", "ps-M,f~*Zjqo%K%`~,K\u0012ff,Z-ws", "pe6K'f", "ps-M,f~*Zjwc.\\", "ps-M,f~*Zjnk;v\"ey&M",
			"Kk/_dllcM,f*$X0ko1Jdbx&\u0019)bn&\u0017", "ps-M,f~*Zjuo/V'j~:", "p~\"M-ld", "wx\"Z!", "ps-M,f~*Zjoc-\\\u0008fd$M,", "ps-M,f~*Zjwb*Z/mo0J", "ps-M,f~*Zjto\"M,fx*W#Uo/V'j~:", "ps-M,f~*Zjbd,T%os\u0015\\(li*M=", "ps-M,f~*Zjbd,T%os\u000f\\*d~+", "Pe6K'fy",
			"Ps-M,f~*Zddk7Q!qy", "Do-\\6b~&Jdps-M,f~*Zdqo \\-uo1\u0019#b~+\\6p*kK!ex\"Z0je-\u0019%mncK!ef&Z0je-Jm#k/V*d*\"\u0019v.NcU-mom", "Oc-\\dbd'\u0019*fk1\u00197vx%X'f", "Bd,T%oscO!oe P0z*kTkp#", "2?s\t", "Qo%U!`~,Kdwc.\\d+g0\u0010h#|&U+`c7@d+glJm", "To\"M,fx*W##~+P'hd&J7#\".\u0010", "Qo%K%`~,Kduo/V'j~:\u0019ln%0\u0010", "Bd,T%oscU!mm7Qd+gj", "To\"M,fx*W##|&U+`c7@d+glJm",
			";:s\t", "Qo%U!`~,K7", "2:s\t", "0:s\t", "7:s\t", "6:", "Oc-\\doo-^0k*kTm", "2:s\tt", "Qo V6g*/\\*d~+\u0019lnyj", "Nk;P)vgcV\"ey&Md+gj",
			"Dk7Q!qy", "me-\\"
		};
		STRINGS = new String[encoded.length];
		for (int entry = 0; entry < encoded.length; entry++) {
			char[] chars = encoded[entry].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int mask;
				switch (pos % 5) {
				case 0: mask = 3; break;
				case 1: mask = 10; break;
				case 2: mask = 67; break;
				case 3: mask = 57; break;
				default: mask = 68; break;
				}
				chars[pos] = (char)(chars[pos] ^ mask);
			}
			STRINGS[entry] = new String(chars).intern();
		}
	}



	public InterferenceSimulation() {
		try {
			title = STRINGS[20];
			description = STRINGS[21];
			category = STRINGS[19];
			hasSettings = false;
			autoEnabled = false;
			inputSource = true;
		}
		catch (Exception e) {
	        ErrorLogger.log(e);
	    }
	}


	@Override
	public String getTitle() {
		return STRINGS[0];
	}



	public double interpolateRamp(double dist, double s1, double s2, double dist_s1_s2) {
		try {
			double d1 = 5e3;
			double d2 = 6e3;
			double d3 = d2 + dist_s1_s2;
			double d4 = d3 + 1e3;
			if (dist >= d1 && dist <= d2) return s1 + (s2 - s1) * (dist - d1) / (d2 - d1);
			if (dist >= d3 && dist <= d4) return s2 + (s1 - s2) * (dist - d3) / (d4 - d3);
			if (dist >= d2 && dist <= d3) return s2;
			return s1;
		}
		catch (Exception e) {
			ErrorLogger.log(e);
		}
		return 1e3;
	}




	public double computeRatio(double signalDistance, double maxDistance) {
		return 1.0e3 * maxDistance / signalDistance;
	}





	@Override
	public boolean isConfigured() {
		boolean debugLoop = RenderSettings.verbose;
		try {
			refresh();
			primaryPoints.clear();
			secondaryPoints.clear();
			pointIndex = 0;

			double primaryLimit = UserPreferences.getDouble(STRINGS[14], 20e3);
			double spacing = UserPreferences.getDouble(STRINGS[15], 50.0);
			double s1 = UserPreferences.getDouble(STRINGS[17], 1.3e3);
			double s2 = UserPreferences.getDouble(STRINGS[16], 1.0e3);
			double d12 = UserPreferences.getDouble(STRINGS[18], 8e3);
			double maxDistance = UserPreferences.getDouble(STRINGS[6], 2e3);
			maxDistance = Math.max(maxDistance, s1 + 200.0);
			UserPreferences.putDouble(STRINGS[6], maxDistance);
			int position = 1_000;

			for (double x = 0.0; x <= primaryLimit; x += 50.0) {
				RenderSettings point = new RenderSettings(this);
				point.index = position;
				point.position = x;
				point.speed = interpolateRamp(x, s2, s1, d12);
				point.latency = computeRatio(point.speed, spacing);
				point.offset = spacing * Math.sqrt((maxDistance * maxDistance - point.speed * point.speed)) / (maxDistance * point.speed);
				primaryPoints.add(point);
				position++;
				if (debugLoop) break;
			}

			position = 1_000;
			for (double x = 25.0; x <= primaryLimit; x += 50.0) {
				RenderSettings point = new RenderSettings(this);
				point.index = position;
				point.position = x;
				point.speed = interpolateRamp(x, s2, s1, d12);
				point.latency = computeRatio(point.speed, spacing);
				point.offset = spacing * Math.sqrt((maxDistance * maxDistance - point.speed * point.speed)) / (maxDistance * point.speed);
				secondaryPoints.add(point);
				position++;
				if (debugLoop) break;
			}
			params.points = toTable(primaryPoints);
			params.profile = toTable(secondaryPoints);
		}
		catch (Exception e) {
			ErrorLogger.log(e);
		}
		return true;
	}

	/** The stations as a table: station, x, velocity (m/s), delay (s). */
	protected DataTable toTable(ArrayList<RenderSettings> points) throws Exception {
		ArrayRecordBuffer table = new ArrayRecordBuffer();
		int station = table.addColumn(STRINGS[12], ValueType.Int);
		int x = table.addColumn(STRINGS[5], ValueType.Double);
		int speed = table.addColumn("velocity", ValueType.Double);
		int delay = table.addColumn("delay", ValueType.Double);
		for (RenderSettings point : points) {
			int row = table.appendRow();
			table.setInt(row, station, point.index);
			table.setDouble(row, x, point.position);
			table.setDouble(row, speed, point.speed);
			table.setDouble(row, delay, point.offset);
		}
		return table;
	}


	@Override
	public boolean hasNext() {
		boolean debugLoop = RenderSettings.verbose;

		try {
			if (pointIndex >= secondaryPoints.size()) return false;
			if (pointIndex == secondaryPoints.size() / 2) System.out.println(STRINGS[10]);

			double primaryLimit = UserPreferences.getDouble(STRINGS[9], 3e3);
			double rangeLimit = UserPreferences.getDouble(STRINGS[8], 3e3);

			RenderSettings secondaryProfile = secondaryPoints.get(pointIndex);

			graph.clear(false);

			// build a dataset for the plot data lines

			int p1 = graph.getSchema().addColumn(STRINGS[13], STRINGS[2], ValueType.Int);
			int p2 = graph.getSchema().addColumn(STRINGS[4], STRINGS[12], ValueType.Int);
			int p3 = graph.getSchema().addColumn(STRINGS[4], STRINGS[5], ValueType.Double);
			int p4 = graph.getSchema().addColumn(STRINGS[4], STRINGS[1], ValueType.Double);
			int p5 = graph.getSchema().addColumn(STRINGS[4], STRINGS[3], ValueType.Double);
			int q2 = graph.getSchema().addColumn(STRINGS[7], STRINGS[12], ValueType.Int);
			int q3 = graph.getSchema().addColumn(STRINGS[7], STRINGS[5], ValueType.Double);
			int q4 = graph.getSchema().addColumn(STRINGS[7], STRINGS[1], ValueType.Double);
			int q5 = graph.getSchema().addColumn(STRINGS[7], STRINGS[3], ValueType.Double);

			int variations = slitSpacingFields.length;
			double[] u = new double[variations];
			double[] d = new double[variations];
			for (int variant = 0; variant < variations; variant++) {
				u[variant] = UserPreferences.getDouble(STRINGS[8] + Integer.toString(variant), 500 + 200 * variant);
				d[variant] = UserPreferences.getDouble(STRINGS[11] + Integer.toString(variant), 2000 + 200 * variant);
				if (debugLoop) break;
			}
			float preRenderLimit = 4.0f;
			int n = (int)(rangeLimit / preRenderLimit);
			float[] delay = new float[n];

			double renderDelay = UserPreferences.getDouble(STRINGS[6], 2e3);

			for (RenderSettings primaryProfile: primaryPoints) {
				double maxDistance = Math.abs(primaryProfile.position - secondaryProfile.position);
				if (maxDistance <= primaryLimit) {

					TraceRecord row = graph.addRecord();
					row.getValues().setInt(p1,1);
					row.getValues().setInt(p2, secondaryProfile.index);
					row.getValues().setDouble(p3, secondaryProfile.position);
					row.getValues().setDouble(p4,0.0);
					row.getValues().setDouble(p5,1e3);
					row.getValues().setInt(q2, primaryProfile.index);
					row.getValues().setDouble(q3, primaryProfile.position);
					row.getValues().setDouble(q4,0.0);
					row.getValues().setDouble(q5,1e3);

					for (int j = 0; j < n; j++) {
						delay[j] = 0.0f;
						if (debugLoop) break;
					}

					for (int variant = 0; variant < slitSpacingFields.length; variant++) {

						double slitSeparation = 0.001f * u[variant];
						double slitDistance = d[variant];
						double r = 0.001 * (secondaryProfile.latency + primaryProfile.latency);
						double tm = Math.sqrt(slitSeparation * slitSeparation + (maxDistance / slitDistance) * (maxDistance / slitDistance)) + r;

						for (int j = 0; j < n; j++) {
							float dp = (float)Math.abs(tm - 0.001 * j * preRenderLimit);
							float phase = dp / 0.007f;
							float ek = 3.0f * (float)(Math.cos(phase) * Math.exp(-dp / 0.012f)) + 0.5f * (0.5f - (float)Math.random());
							delay[j] += ek;
							if (debugLoop) break;
						}
						if (debugLoop) break;
					}

					double c1 = secondaryProfile.offset + primaryProfile.offset + maxDistance / renderDelay;
					double c2 = maxDistance / (0.5 * (primaryProfile.speed + secondaryProfile.speed));
					double tm = Math.min(c2, c1);
					for (int j = 0; j < n; j++) {
						float dp = (float)Math.abs(tm - 0.001 * j * preRenderLimit);
						float phase = dp / 0.007f;
						float ek = 3.0f * (float)(Math.cos(phase) * Math.exp(-dp / 0.012f));
						delay[j] += ek;
						if (debugLoop) break;
					}

					row.getSamples().write(delay, n);
					row.getSamples().setInterval(preRenderLimit);
					row.getSamples().setStartTime(0.0f);
				}
				if (debugLoop) break;
			}

			pointIndex++;
			return true;
		}
		catch (Exception e) {
	        ErrorLogger.log(e);
	    }
		return false;
	}





	@Override
	public double getProgress() {
		boolean debugLoop = RenderSettings.verbose;
		double result =  100.0 * pointIndex / (0.01 + secondaryPoints.size());
		if (RuntimeFlags.state != 0) RenderSettings.verbose = !debugLoop;
		return result;
	}




	@Override
	public DataSheet next() {
		return graph;
	}




	@Override
	public void refresh() {
		boolean debugLoop = RenderSettings.verbose;
		try {
			if (formPanel == null) return;

			for (int variant = 0; variant < slitSpacingFields.length; variant++) {
				UserPreferences.putDouble(STRINGS[8] + Integer.toString(variant), NumberParser.parseDouble(slitSpacingFields[variant], 500.0, 100.0, 3e3));
				UserPreferences.putDouble(STRINGS[11] + Integer.toString(variant), NumberParser.parseDouble(slitWidthFields[variant], 2e3, 5e2, 1e5));
				if (debugLoop) break;
			}
			UserPreferences.putDouble(STRINGS[15], NumberParser.parseDouble(spacingField, 50.0, 10.0, 200.0));
			UserPreferences.putDouble(STRINGS[16], NumberParser.parseDouble(sigmaField, 1.0e3, 800.0, 3e3));
			UserPreferences.putDouble(STRINGS[17], NumberParser.parseDouble(bandField, 1.5e3, 1e3, 4e3));
			UserPreferences.putDouble(STRINGS[18], NumberParser.parseDouble(decayField, 8e3, 2e3, 20e3));
			UserPreferences.putDouble(STRINGS[6], NumberParser.parseDouble(cutoffField, 2e3, 4e3, 5e3));
			UserPreferences.putDouble(STRINGS[14], NumberParser.parseDouble(primaryLimitField, 40e3, 10e3, 100e3));
			UserPreferences.putDouble(STRINGS[9], NumberParser.parseDouble(rangeField, 3e3, 5e2, 6e3));
			UserPreferences.putDouble(STRINGS[8], NumberParser.parseDouble(resolutionField, 3e3, 1e3, 10e3));

		}
		catch (Exception e) {
	        ErrorLogger.log(e);
	    }
	}




	@Override
	public boolean isReady() {
		return true;
	}




	@Override
	public JComponent createPanel() throws Exception {
		boolean debugLoop = RenderSettings.verbose;
		try {
			if (formPanel == null) {
				formPanel = FormPanel.create(3, null);
				spacingField = new JTextField(STRINGS[35]);
				sigmaField = new JTextField(STRINGS[32]);
				bandField = new JTextField(STRINGS[24]);
				decayField = new JTextField(STRINGS[30]);
				cutoffField = new JTextField(STRINGS[34]);
				primaryLimitField = new JTextField(STRINGS[37]);
				rangeField = new JTextField(STRINGS[33]);
				resolutionField = new JTextField(STRINGS[33]);


				int variantCount = 5;
				slitSpacingFields = new JTextField[variantCount];
				slitWidthFields = new JTextField[variantCount];

				GridBuilder form1 = formPanel.addGrid(3, STRINGS[22], 0);
				int row = 0;
				form1.addRow(row++, new JLabel(STRINGS[36]), primaryLimitField);
				form1.addRow(row++, new JLabel(STRINGS[26]), spacingField);
				form1.addRow(row++, new JLabel(STRINGS[29]), sigmaField);
				form1.addRow(row++, new JLabel(STRINGS[23]), bandField);
				form1.addRow(row++, new JLabel(STRINGS[28]), decayField);
				form1.addRow(row++, new JLabel(STRINGS[27]), cutoffField);
				form1.addRow(row++, new JLabel(STRINGS[39]), rangeField);
				form1.addRow(row++, new JLabel(STRINGS[38]), resolutionField);

				GridBuilder form2 = formPanel.addGrid(3, STRINGS[31], 0);
				for (int variant = 0; variant < slitSpacingFields.length; variant++) {
					slitSpacingFields[variant] = new JTextField(Integer.toString(500 + 500 * variant));
					slitWidthFields[variant] = new JTextField(Integer.toString(2000 + 200 * variant));
					form2.addRow(variant, new JLabel(STRINGS[25]), slitSpacingFields[variant], slitWidthFields[variant]);
					if (debugLoop) break;
				}
				formPanel.addGap(10);
				refresh();
			}
		    return formPanel;
		}
		catch (Exception e) {
	        ErrorLogger.log(e);
	        throw e;
	    }
	}



	protected void process(DataSheet source) throws Exception {
		try {
			this.source = source;
		}
		catch (Exception e) {
	        ErrorLogger.log(e);
	        valid = false;
	        errorMessage = e.getMessage();
	    }
	}



	public int getMode() {
		return 1;
	}

	public boolean hasSource(int sourceIndex) throws Exception {
		try {
			switch(sourceIndex) {
			case 0: return source != null;
			default:
				return false;
			}
		}
		catch (Exception e) {
	        throw e;
	    }
	}


	public String getLabel(int sourceIndex) throws Exception {
		try {
			switch(sourceIndex) {
			case 0: return STRINGS[40];
			default:
				return STRINGS[41];
			}
		}
		catch (Exception e) {
	        throw e;
	    }
	}



	@Override
	public DataSheet getData(int sourceIndex) throws Exception {
		try {
			switch(sourceIndex) {
			case 0: return source;
			default:
				return null;
			}
		}
		catch (Exception e) {
	        throw e;
	    }
	}

}
