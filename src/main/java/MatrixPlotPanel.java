import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MatrixPlotPanel 
extends FormPanel
implements ListSelectionListener,
	ActionListener, ValueListener, Configurable
{
	// change tracking...
	protected ChangeNotifier runner = new ChangeNotifier();
	public ChangeNotifier getRunner() { return runner; }
	
	// controls...
	protected JCheckBox enableCheck = new JCheckBox(MatrixPlotPanel.strings[14]);
	protected ChoiceBox sourceBox = new ChoiceBox();
	protected JButton loadButton = new JButton(MatrixPlotPanel.strings[11]);
	protected ChoiceBox rowBox = new ChoiceBox();
	protected ChoiceBox columnBox = new ChoiceBox();
	protected ChoiceBox labelBox = new ChoiceBox();
	protected LogSlider weightSlider;
	protected LogSlider scaleSlider;
	protected RadioPanel controlPanel;
	protected JButton runButton;
	
	// state...
	protected DataTable samples;
	protected String columnName;
	protected CurveModel model;
		
	public MatrixPlotPanel()
	{
		//super
		super(Orientation.Vertical, 3, null);

		//try..
		try
		{

		//title
		JLabel titleLabel = new JLabel(MatrixPlotPanel.strings[8]);
		titleLabel.setBorder(BorderFactory.createRaisedBevelBorder());
		addComponent(titleLabel, 0);

		//separator
		addSeparator(12);

		//enable..
		addComponent(enableCheck, 0);
		enableCheck.addActionListener(this);

		//new..
		GridBuilder gridBuilder = addGrid(0, MatrixPlotPanel.strings[2], 0);
		int i = 0;

		//source..
		gridBuilder.addRow(
			i++,
			new JLabel(MatrixPlotPanel.strings[4]),
			sourceBox
			);
		gridBuilder.addRow(
			i++,
			new JLabel(" "),
			loadButton
			);
		loadButton.addActionListener(this);

		//boxes...
		gridBuilder.addRow(i++, new JLabel(MatrixPlotPanel.strings[5]), rowBox);
		gridBuilder.addRow(i++, new JLabel(MatrixPlotPanel.strings[10]), columnBox);
		gridBuilder.addRow(i++, new JLabel(MatrixPlotPanel.strings[6]), labelBox);
		sourceBox.getNotifier().addListener(this);
		rowBox.getNotifier().addListener(this);
		columnBox.getNotifier().addListener(this);
		labelBox.getNotifier().addListener(this);

		//slider...
		addComponent((weightSlider = new LogSlider(
			this,
			null,
			MatrixPlotPanel.strings[1], 0, 500.0, 0.0, 4000.0
			)), 0);

		//radio panel...
		controlPanel = new RadioPanel(
			Orientation.Vertical,				
			MatrixPlotPanel.strings[12],		
			MatrixPlotPanel.strings[9],	
			MatrixPlotPanel.strings[13],	
			MatrixPlotPanel.strings[0] 				
			);
		controlPanel.selectIndex(1);
		addComponent(controlPanel, 0);
		controlPanel.getNotifier().addListener(this);

		//scale...
		addComponent((scaleSlider = new LogSlider(
			this,
			null,
			MatrixPlotPanel.strings[3], 0, 10000.0, 100.0, 15000.0
			)), 0);

		// run...
		runButton = addButton(MatrixPlotPanel.strings[15], this, 0);
		addGap(10);

		//install font...
		FontResizer.applyFont(this, -2, null, true);

		//load...
		loadSources();

		//defaults (once the boxes hold the columns)...
		rowBox.setSelected(MatrixPlotPanel.strings[5]);
		columnBox.setSelected(MatrixPlotPanel.strings[10]);
		labelBox.setSelected(MatrixPlotPanel.strings[7]);

		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
		}
	}

	protected TableStore getDataSource() { 
		return AppContext2.getInstance().getDataSource(); 
	}
	
	public void computeCurves(DataSheet sheet, String columnName)
	{
		try
		{
			// check enabled...
			if (!enableCheck.isSelected())
			{
				return;
			}

			// check sheet..
			if (sheet == null)
			{
				return;
			}

			// check model...
			if (model == null)
			{
				buildModel();
			}
			if (model == null)
			{
				return;
			}

			// get the sensitivities...
			boolean sensitivities = false;
			SpatialModel workspaceModel = AppContext2.getInstance().getWorkspace().getModel();
			if (controlPanel.getSelectedIndex() == 1)
			{
				if (workspaceModel != null)
				{
					if (workspaceModel.getLayerCount() > 0)
					{
						sensitivities = true;
					}
				}
			}

			// get addition behavior...
			boolean addition = controlPanel.getSelectedIndex() == 2;

			// initialize plot...
			PlotModel plot = sheet.getPlot();
			plot.clear();

			// add series...
			plot.addSeries(
				columnName, // column
				Color.black, // color
				3,
				MarkerStyle.FilledSquare  // marker style
				);

			// add columns...
			int i = 0;
			int l = 0;
			int u = 0;
			u = sheet.getSchema().addColumn(MatrixPlotPanel.strings[18], columnName, ValueType.Float);
			l = sheet.getSchema().addColumn(MatrixPlotPanel.strings[18], strings[17], ValueType.Float);

			// reset values...
			for (i = 0; i < sheet.getRecordCount(); i++)
			{
				// value...
				sheet.getRecord(i).getValues().setFloat(u, -9999.0f);
				sheet.getRecord(i).getValues().setFloat(l, -9999.0f);
			}

			// look up sample columns...
			samples.getColumnIndex("x");
			samples.getColumnIndex("y");
			samples.getColumnIndex("resid");

			// get indices...
			int x = 0;
			int y = 1;

			// get coordinates...
			if (!sheet.getSchema().hasColumn(MatrixPlotPanel.strings[18], MatrixPlotPanel.strings[19]))
			{
				return;
			}
			if (!sheet.getSchema().hasColumn(MatrixPlotPanel.strings[18], MatrixPlotPanel.strings[16]))
			{
				return;
			}
			x = sheet.getSchema().findColumn(MatrixPlotPanel.strings[18], MatrixPlotPanel.strings[19]);
			y = sheet.getSchema().findColumn(MatrixPlotPanel.strings[18], MatrixPlotPanel.strings[16]);

			// get sliders...
			double scaleWeight = weightSlider.getValue();
			double unitVolume = scaleSlider.getValue();

			// do each point...
			double dX = 0;
			double dY = 0;
			double weight = 0;
			double value = 0;
			for (i = 0; i < sheet.getRecordCount(); i++)
			{
				// get values...
				dX = sheet.getRecord(i).getValues().getDouble(x);
				dY = sheet.getRecord(i).getValues().getDouble(y);

				// get volume...
				if (sensitivities)
				{
					unitVolume = workspaceModel.valueAt(dX, dY, scaleWeight);
				}

				// calc weight...
				weight = model.valueAt(dX, dY);

				// calc volume...
				value = scaleWeight - (2000.0 * weight / unitVolume);
				if (addition)
				{
					value = scaleWeight + weight;
				}

				// store weight...
				sheet.getRecord(i).getValues().setDouble(l, weight);

				// store value...
				sheet.getRecord(i).getValues().setDouble(u, value);
			}
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
		}
	}

	public void computeWeights(DataSheet sheet, String columnName)
	{
		try
		{
			// check sheet..
			if (sheet == null)
			{
				return;
			}

			// initialize plot...
			PlotModel plot = sheet.getPlot();
			plot.clear();

			// add series...
			plot.addSeries(
				columnName, // column
				Color.black, // color
				3,
				MarkerStyle.FilledSquare  // marker style
				);

			// add columns...
			int i = 0;
			int l = 0;
			int z = 0;
			int u = 0;
			u = sheet.getSchema().addColumn(MatrixPlotPanel.strings[18], columnName, ValueType.Float);
			l = sheet.getSchema().addColumn(MatrixPlotPanel.strings[18], strings[17], ValueType.Float);
			z = sheet.getSchema().addColumn(MatrixPlotPanel.strings[18], this.columnName, ValueType.Float);

			// reset values...
			for (i = 0; i < sheet.getRecordCount(); i++)
			{
				// value...
				sheet.getRecord(i).getValues().setFloat(u, -9999.0f);
				sheet.getRecord(i).getValues().setFloat(l, -9999.0f);
				sheet.getRecord(i).getValues().setFloat(z, -9999.0f);
			}

			// check enabled...
			if (!enableCheck.isSelected())
			{
				return;
			}

			// check samples..
			if (samples == null)
			{
				return;
			}
			if (samples.getRowCount() < 1)
			{
				return;
			}

			// get indices...
			int x = samples.getColumnIndex("x");
			int y = samples.getColumnIndex("y");
			int v = samples.getColumnIndex("resid");
			int d = samples.getColumnIndex(this.columnName);

			// get coordinates...
			if (!sheet.getSchema().hasColumn(MatrixPlotPanel.strings[18], MatrixPlotPanel.strings[19]))
			{
				return;
			}
			if (!sheet.getSchema().hasColumn(MatrixPlotPanel.strings[18], MatrixPlotPanel.strings[16]))
			{
				return;
			}
			int dx = sheet.getSchema().findColumn(MatrixPlotPanel.strings[18], MatrixPlotPanel.strings[19]);
			int dy = sheet.getSchema().findColumn(MatrixPlotPanel.strings[18], MatrixPlotPanel.strings[16]);

			// get sliders...
			double scaleWeight = weightSlider.getValue();
			double unitVolume = scaleSlider.getValue();

			// do each point...
			double duX = 0;
			double duY = 0;
			double dlX = 0;
			double dlY = 0;
			double dlV = 0;
			double dlD = 0;
			double dmW = 0;
			double dmV = 0;
			double weight = 0;
			double dz = 0;
			double value = 0;
			for (i = 0; i < sheet.getRecordCount(); i++)
			{
				// get values...
				duX = sheet.getRecord(i).getValues().getDouble(dx);
				duY = sheet.getRecord(i).getValues().getDouble(dy);

				// scan over sample points...
				dmV = 0;
				dz = 0;
				dmW = 1e-60;
				for (int j = 0; j < samples.getRowCount(); j++)
				{
					// eval distance...
					dlX = (duX - samples.getDouble(j, x));
					dlY = (duY - samples.getDouble(j, y));

					// eval...
					dlV = samples.getDouble(j, v);
					dlD = samples.getDouble(j, d);

					// calc weight...
					weight = 1.0 / (1.0 + (dlX * dlX) + (dlY * dlY));
					weight = weight * weight;

					// accumulate...
					dmV += dlD * weight;
					dz += dlV * weight;
					dmW += weight;
				}

				// normalize...
				dmV = dmV / dmW;
				dz = dz / dmW;

				// calc volume...
				value = scaleWeight - (2000.0 * dz / unitVolume);

				// store interpolated value...
				sheet.getRecord(i).getValues().setDouble(z, dmV);

				// store weight...
				sheet.getRecord(i).getValues().setDouble(l, dz);

				// store value...
				sheet.getRecord(i).getValues().setDouble(u, value);
			}
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
		}
	}

	protected void buildModel()
	{
		try
		{

		// initialize...
		model = null;
		samples = null;

		// get parameters...
		String tableName = sourceBox.getSelected();
		String rowName = rowBox.getSelected();
		String columnName = columnBox.getSelected();
		this.columnName = labelBox.getSelected();

		// get table...
		samples = ResidualGridBuilder.queryTable(
			tableName,
			rowName,
			columnName,
			this.columnName
			);
		if (samples == null)
		{
			return;
		}
		int n = samples.getRowCount();
		if (n < 1)
		{
			return;
		}

		// get indices...
		int x = samples.getColumnIndex("x");
		int y = samples.getColumnIndex("y");
		int v = samples.getColumnIndex("resid");

		// encode arrays...
		double[] xs = new double[n];
		double[] ys = new double[n];
		double[] ws = new double[n];
		int i = 0;
		for (i = 0; i < n; i++)
		{
			// read values...
			xs[i] = samples.getDouble(i, x);
			ys[i] = samples.getDouble(i, y);
			ws[i] = samples.getDouble(i, v);
		}

		// create model...
		model = new CurveModel();

		// fit countours to values...
		model.setData(xs, ys, ws);

		// set border...
		double border = 200.0;
		if (AppContext2.getInstance().useLargeBorder())
		{
			border = 500.0;
		}

		// create range...
		model.useBorder = true;
		model.compute(2000.0, border, true);

		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
		}
	}

	public void loadSources()
	{
		try
		{

		// clear model...
		model = null;

		// get list of sources...
		sourceBox.setItems(getDataSource().getTableNames());

		// load parameters...
		loadSamples();

		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
		}
	}

	public void loadSamples()
	{
		try
		{

		// get current source...
		String source = sourceBox.getSelected();
		if (source == null)
		{
			return;
		}
		if (source.length() < 1)
		{
			return;
		}

		// get parameters...
		ArrayList parameters = getDataSource().getColumnNames(source);
		rowBox.setItems(parameters);
		columnBox.setItems(parameters);
		labelBox.setItems(parameters);

		// clear model...
		model = null;

		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
		}
	}

	public void onUpdate(Object source)
	{
		try
		{

		runner.fireChange(this, null);

		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
		}
	}
	@Override
	public void valueChanged(ListSelectionEvent v)
	{

	}
	@Override
	public void actionPerformed(ActionEvent v)
	{
		try
		{

		if (v.getSource() == loadButton)
		{
			loadSources();
			return;
		}
		else if (v.getSource() == enableCheck)
		{
			runner.fireChange(this, null);
			return;
		}
		else if (v.getSource() != runButton)
		{
			return;
		}
		runner.fireChange(this, null);

		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
		}
	}
	public void onChange(Object sender, Object item)
	{
		try
		{

		if (sender == sourceBox)
		{
			loadSamples();
			model = null;
			return;
		}
		else if ((sender == rowBox) || (sender == columnBox) || (sender == labelBox))
		{
			// clear model...
			model = null;
			return;
		}

		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
		}
	}
    private static final String[] strings;
    static
    {
        String[] encoded = {
"n(T@RG)\u0010\u0013S]*Q\u0003C\u000fd]\u0013\u000f", "k-D\u0015K", "|-]\u0010JJ?", "y)\\\u000fEF8I@\u000eBcCI", "{-R\u000cC",
            "W", "y-\\\u0015C", "])C\tBZ-\\", "})C\tBZ-\\@UZ>V\u0001EJ", "l#^\u0013RN\"D",
            "V", "})\\\u000fGKlD\u0001DC)C", "y)\\\u000fEF8I", "c-I\u0005T\u000f!_\u0004CC", "j\"Q\u0002JJ",
            "}9^", "V", "\\9B\u0006GL)", "[>Q\u0003C", "W"
        };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            for (int c = 0; c < chars.length; c++)
            {
                int key;
                switch (c % 5)
                {
                    case 0:
                        key = 47;
                        break;
                    case 1:
                        key = 76;
                        break;
                    case 2:
                        key = 48;
                        break;
                    case 3:
                        key = 96;
                        break;
                    default:
                        key = 38;
                        break;
                }
                chars[c] = (char) (chars[c] ^ key);
            }
            strings[n] = new String(chars).intern();
        }
    }
}
