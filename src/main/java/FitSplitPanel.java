import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class FitSplitPanel extends JSplitPane implements ProjectEventListener, ActionListener, ItemListener, ValueListener
{
	protected ChartView chart;
	protected JButton updateButton;
	protected ChoiceBox leftSelector=new ChoiceBox();
	protected ChoiceBox rightSelector=new ChoiceBox();
	protected JLabel statusLabel=new JLabel(strings[3],SwingConstants.CENTER);
	protected RangeSlider rangeChooser;
	protected JCheckBox autoScaleBox;
	protected JTextField valueField;
	protected CurveFitter solver=new CurveFitter();
	protected JRadioButton toggleRadio=new JRadioButton(strings[2]);
	protected JRadioButton sideBySideRadio=new JRadioButton(strings[1]);
	protected ButtonGroup modeGroup=new ButtonGroup();
	protected JButton playButton=new JButton(strings[4]);
	protected LineProfile dataSource=null;
	public LineProfile getDataSource()
	{
		return dataSource;
	}
	public void setDataSource(LineProfile src)
	{
		try
		{
		dataSource=src;
		refreshStatus();
		}
		catch(Exception e) { ErrorLogger.log(e); }
	}
	private static final String[] strings;

	public static final int SERIES_FIRST=0;
	public static final int SERIES_SECOND=1;
	
	static
	{
		String[] s={"ya'\u0012BXhn\u000eU\u0017}b\u000eUTzb\u0006","dgc\u0007\u0010Uw'\u0011YSk","ca`\u0005\\R","g|h\u0004Y[k","gbf\u001b","qod\u0016_E","ekk\rQS.t\u0007B^kt","dch\rD_gi\u0005","dkd\r^S","sgt\u0012\\Vw","gbf\u001b\u0010D~b\u0007T","g|h\u0004Y[k","Z}","dku\u000bUD","\u0003>","qgu\u0011D","dch\rD_","dzh\u0012"};
		for(int i=0;i<s.length;i++) s[i]=decode(s[i]);
		strings=s;
	}
	// Strings are stored masked with a repeating five-value XOR sequence
	private static String decode(String text)
	{
		char[] chars=text.toCharArray();
		for(int i=0;i<chars.length;i++)
		{
			int k;
			switch(i%5)
			{
				case 0: k=55;break;
				case 1: k=14;break;
				case 2: k=7;break;
				case 3: k=98;break;
				default: k=48;break;
			}
			chars[i]=(char)(chars[i]^k);
		}
		return new String(chars).intern();
	}
	
	public FitSplitPanel()
	{
		super(JSplitPane.HORIZONTAL_SPLIT);
	
		try
		{
		chart=new ChartView(this);
		JComponent controlPanel=buildControlPanel();
		setLeftComponent(controlPanel);
		setRightComponent(chart);
		}
		catch(Exception e) { ErrorLogger.log(e); }
	}
	protected JComponent buildControlPanel()
	{
		try
		{
		FormPanel form=new FormPanel(Orientation.Vertical,3,null);
		FormPanel section=form.addSection(0,strings[11],0);
		statusLabel.setBorder(BorderFactory.createRaisedBevelBorder());
		section.addComponent(statusLabel,10);
		GridBuilder gridPanel=form.addGrid(0,strings[13],0);
		int row=0;
		updateButton=new JButton(strings[6]);
		updateButton.addActionListener(this);
		gridPanel.addCell(updateButton,row,1,0,10);
		row++;
		gridPanel.addCell(new JLabel(strings[15]),row,0,0,0);
		gridPanel.addCell(leftSelector,row,1,0,10);
		row++;
		gridPanel.addCell(new JLabel(strings[8]),row,0,0,0);
		gridPanel.addCell(rightSelector,row,1,0,10);
		row++;
		leftSelector.getNotifier().addListener(this);
		rightSelector.getNotifier().addListener(this);
		rangeChooser=new RangeSlider(strings[10],strings[12]);
		rangeChooser.getNotifier().addListener(this);
		rangeChooser.setRange(250,600);
		form.addComponent(rangeChooser,0);
		autoScaleBox=new JCheckBox(strings[16]);
		autoScaleBox.addActionListener(this);
		valueField=new JTextField(strings[14]);
		valueField.addActionListener(this);
		FormPanel autoscale=form.addSection(3,strings[7],0);
		autoscale.addComponent(autoScaleBox,0);
		autoscale.addComponent(new JLabel(strings[5]),0);
		autoscale.addComponent(valueField,10);
		FormPanel play=form.addSection(0,strings[9],0);
		play.addComponent(toggleRadio,0);
		play.addComponent(playButton,0);
		play.addGap(12);
		play.addComponent(sideBySideRadio,0);
		toggleRadio.addActionListener(this);
		playButton.addActionListener(this);
		sideBySideRadio.addActionListener(this);
		toggleRadio.setSelected(true);
		modeGroup.add(toggleRadio);
		modeGroup.add(sideBySideRadio);
		EventBus.getInstance().subscribe(this);
		form.addGap(10);
		FontResizer.applyFont(form,-2,null,true);
		return form;
		}
		catch(Exception e) { ErrorLogger.log(e); }
		return null;
	}
	public DataSheet fitSeries(String name)
	{
		try
		{
		AppContext2.isProjectOpen();
		if (dataSource==null) return null;
		DataSheet data=dataSource.loadSourceTable(name);
		if (data==null||!autoScaleBox.isSelected()) return data;
		double factor=NumberParser.parseInt(valueField,40,20,1000);
		solver.setSmoothing(factor);
		solver.setData(data);
		data=solver.fit(0);
		solver.setData(data);
		data=solver.fit(0);
		return data;
		}
		catch(Exception e) { ErrorLogger.log(e);return null; }
	}
	protected void updateChart()
	{
		try
		{
		AppContext2.isProjectOpen();
		if (dataSource==null) { chart.clear();return; }
		String leftName=leftSelector.getSelected();
		chart.setSeries(SERIES_FIRST,leftName,fitSeries(leftName));
		String rightName=rightSelector.getSelected();
		chart.setSeries(SERIES_SECOND,rightName,fitSeries(rightName));
		chart.repaint();
		}
		catch(Exception e) { ErrorLogger.log(e); }
	}
	public void handleEvent(ProjectEvent e,Object s,Object k) { }
	public void reloadSeries()
	{
		try
		{
		AppContext2.isProjectOpen();
		if (dataSource==null)
		{
			leftSelector.setItems(new ArrayList<String>());
			rightSelector.setItems(new ArrayList<String>());
			return;
		}
		ArrayList items=dataSource.listFiles();
		leftSelector.setItems(items);
		rightSelector.setItems(items);
		updateChart();
		}
		catch(Exception e) { ErrorLogger.log(e); }
	}
	public void refreshStatus()
	{
		try
		{
		AppContext2.isProjectOpen();
		if (dataSource==null)
		{
			statusLabel.setForeground(Color.red);
			statusLabel.setText(strings[0]);
			return;
		}
		statusLabel.setForeground(Color.blue);
		statusLabel.setText(dataSource.getParentDir());
		reloadSeries();
		}
		catch(Exception e) { ErrorLogger.log(e); }
	}
	public void onChange(Object src,Object extra)
	{
		try
		{
		if (src==rangeChooser)
		{
			chart.overlay.setRange(rangeChooser.getValue(),rangeChooser.getMin(),rangeChooser.getMax());
			chart.repaint();
		}
		else updateChart();
		}
		catch(Exception e) { ErrorLogger.log(e); }
	}
	public void actionPerformed(ActionEvent e)
	{
		try
		{
		if (e.getSource()==updateButton) reloadSeries();
		else if (toggleRadio==e.getSource())
		{
			playButton.setEnabled(true);
			chart.mode=DisplayMode.Toggle;
			chart.repaint();
		}
		else if (sideBySideRadio==e.getSource())
		{
			playButton.setEnabled(false);
			chart.mode=DisplayMode.SideBySide;
			chart.repaint();
		}
		else if (playButton==e.getSource())
		{
			if (chart.playState==0) { chart.playState=1;playButton.setText(strings[17]); }
			else { chart.playState=0;playButton.setText(strings[4]); }
			chart.repaint();
		}
		else updateChart();
		}
		catch(Exception ex) { ErrorLogger.log(ex); }
	}
	public void itemStateChanged(ItemEvent e)
	{
		try
		{
		updateChart();
		}
		catch(Exception ex) { ErrorLogger.log(ex); }
	}
}
