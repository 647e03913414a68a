import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class ScenarioDialog extends JDialog implements ActionListener, ItemListener, ValueListener{
		
	protected JButton 
		runButton = new JButton(strings[26]),
		cancelButton = new JButton(strings[32]);	
	
	protected JComboBox<String> scenarioBox = new JComboBox<String>();
	
	protected ChoiceBox
		primaryBox = new ChoiceBox(),
		secondaryBox = new ChoiceBox(),
		tertiaryBox = new ChoiceBox();
	
	protected JCheckBox limitCheck = new JCheckBox(strings[31]);
	
	protected JTextField 
		minField = new JTextField(strings[30]),
		maxField = new JTextField(strings[25]);
	
	protected TablePane table = new TablePane();	
	protected PlotPanel mapPanel = new PlotPanel(false);

    protected JButton runControl;

	protected JTextField nameField = new JTextField(strings[28]);
			
	protected ChartLayer 
		baseLayer = null,
		overlayLayer = null;
	
	protected DataTable result = null;
	protected ChartLayer resultLayer = null;
	
	protected ArrayList<String> categories,items;

	
	public ScenarioDialog(){
		try
		{
			getContentPane().setLayout(new BorderLayout());
							
			JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
			
			JSplitPane rightSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
			rightSplit.setLeftComponent(table);
			rightSplit.setRightComponent(mapPanel);
			
			splitPane.setRightComponent(rightSplit);
			splitPane.setLeftComponent(createControlPanel());
			
			FormPanel toolPanel = new FormPanel(Orientation.Horizontal,3,null);
			
			toolPanel.addComponent(runButton, 0);
			toolPanel.addComponent(cancelButton, 0);
			
			runButton.addActionListener(this);
			cancelButton.addActionListener(this);
			
			toolPanel.addGap(10);
			
			getContentPane().add(splitPane, strings[29]);
			getContentPane().add(toolPanel, strings[24]);
			
			loadLayers();
			
			setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
			setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
			setSize(1050,800);	
			setTitle(strings[27]);
			setLocationRelativeTo(null); 
			setVisible(true);		
			requestFocus();		
		}
		catch(Exception ex){
			ErrorLogger.log(ex);
		}
	}
	
		
	protected JComponent createControlPanel() {
		try
		{
			FormPanel panel = new FormPanel(Orientation.Vertical,3,null);
									
			panel.addSection(Orientation.Vertical,3,strings[11],0)
				.addComponent(scenarioBox,0);
			
			scenarioBox.addItemListener(this);
			
			{
				GridBuilder grid = new GridBuilder(3, strings[10]);
				panel.addComponent(grid, 0);
				
				int row = 0;
				
				grid.addCell(new JLabel(strings[2]), row, 0, 1, 0);
				grid.addCell(primaryBox, row++, 1, 1, 10);
				
				grid.addCell(new JLabel(strings[5]), row, 0, 1, 0);
				grid.addCell(secondaryBox, row++, 1, 1, 10);
				
				grid.addCell(new JLabel(strings[3]), row, 0, 1, 0);
				grid.addCell(tertiaryBox, row++, 1, 1, 10);				
			}
			
			{
				GridBuilder grid = new GridBuilder(3, strings[12]);
				panel.addComponent(grid, 0);
				
				int row = 0;
				
				grid.addCell(limitCheck, row++, 0, 1.0, 1.0, 1, 2);
				
				grid.addCell(new JLabel(strings[6]), row, 0, 1, 0);
				grid.addCell(minField, row++, 1, 1, 10);
				
				grid.addCell(new JLabel(strings[9]), row, 0, 1, 0);
				grid.addCell(maxField, row++, 1, 1, 10);
				
				limitCheck.setSelected(true);
			}
			
			runControl = panel.addButton(strings[4], this, 0);
			
			{
				FormPanel form = panel.addSection(Orientation.Vertical, 3, strings[7],0);
				
				form.addLabel(strings[8], 2, 0);
				form.addComponent(nameField, 0);				
			}

			populateScenarios();
			
			panel.addGap(10);
			
			panel.setMinimumSize(new Dimension(300, 300));
			panel.setPreferredSize(new Dimension(300, 300));
			
			return panel;
		}
		catch(Exception ex)
		{
			ErrorLogger.log(ex);
			return null;
		}
	}

	
	protected final void loadLayers()
	{
		try
		{
			baseLayer = Analyzer.createLayer(strings[14]);
			overlayLayer = Analyzer.createLayer(strings[13]);
		}
		catch(Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}
	
	
	protected void clearResults(boolean updateMap)
	{
		try
		{
			result = null;
			resultLayer = null;			
			table.getTable().setModel(new DefaultTableModel());
			
			if(updateMap)
				refreshMap();
		}
		catch(Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}
	
	
	protected void calculate()
	{
		try
		{
			clearResults(false);
			
			String 
				x = primaryBox.getSelected(),
				y = secondaryBox.getSelected(),
				z = tertiaryBox.getSelected(),
				scenario = (String)scenarioBox.getSelectedItem();			
			
			String query;		
			
			if(limitCheck.isSelected())
			{
				double min = NumberParser.parseDouble(minField, -9998,-1.0E50,+1.0E50);
				double max = NumberParser.parseDouble(maxField, 100000,min,+1.0E50);
							
				query = String.format(strings[0], x, y, z, scenario, z, min, z, max);
								
				result = getService().query(scenario,query,ConfigConstants.DEFAULT_QUERY);					
				if(ScenarioDialog.flag != 0) {
					query = String.format(strings[1], x, y, z, scenario);
									
					result = getService().query(scenario,query,ConfigConstants.DEFAULT_QUERY);
				}
			}
			else						
			{				
				query = String.format(strings[1], x, y, z, scenario);
								
				result = getService().query(scenario,query,ConfigConstants.DEFAULT_QUERY);	
			}

			table.getTable().setModel(new IndexTableModel(result));
												
			resultLayer = new ChartLayer();
			
			resultLayer.setData(result);
			resultLayer.setXColumn(x);
			resultLayer.setYColumn(y);
			resultLayer.setValueColumn(z);
			resultLayer.markerSize = 11;
			resultLayer.markerStyle = MarkerStyle.FilledOval;
			resultLayer.visible = true;
						
			refreshMap();
		}
		catch(Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}


	protected void refreshMap() 
	{
		try
		{						
			EditSession session = mapPanel.getSession();
			 
			session.clear();
								
			try 
			{ 
				session.refresh(); 
			}
			catch(Exception ex) { 
				throw ex;
			}
			
			try {
				if(resultLayer != null) {
					session.addLayer(resultLayer, -9999);
				}
			}
			catch(Exception ex) {
				throw ex;
			}
			
			try{
				if(baseLayer != null) {
					session.addLayer(baseLayer, -9999);
				}
			}
			catch(Exception ex) {
				throw ex;
			}

			try{
				if(overlayLayer != null) {
					session.addLayer(overlayLayer, -9999);
				}
			}
			catch(Exception ex) {
				throw ex;
			}

			session.getView().setStyle(MapStyle.Basemap);
			
			session.zoomToFit();
		 
			try 
			{ 
				session.refresh(); 
			}
			catch(Exception ex) { throw ex; }
			
			session.refresh();
		}
		catch(Exception ex) 
		{ 
			ErrorLogger.log(ex); 
		}
	}
	
	
	protected TableStore getService() {
		try
		{
			return AppContext2.getInstance().getDataSource();
		}
		catch(Exception ex) 
		{ 
			ErrorLogger.log(ex);
			return null;
		}
	}
	
		
	protected void populateScenarios()
	{
		int n = ScenarioDialog.flag;
		try
		{
			primaryBox.removeAllItems();
			secondaryBox.removeAllItems();
			tertiaryBox.removeAllItems();
			
			categories = getService().getTableNames();
									
			scenarioBox.removeAllItems();			
			for(String item: categories){
				this.scenarioBox.addItem(item);
				if(n != 0) {
					break;
				}
			}
						
			scenarioBox.setSelectedIndex(0);
			
			populateFields();				
		}
		catch(Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}

	
	protected void populateFields()
	{
		try
		{
			primaryBox.removeAllItems();
			secondaryBox.removeAllItems();
			tertiaryBox.removeAllItems();

			String scenario = (String)scenarioBox.getSelectedItem();

			items = getService().getColumnNames(scenario);
			
			primaryBox.setItems(items);
			secondaryBox.setItems(items);
			tertiaryBox.setItems(items);
			
							
			refreshMap();
		}
		catch(Exception ex)
		{
			ErrorLogger.log(ex);	
		}
	}

	
	@Override
	public void itemStateChanged(ItemEvent arg0) {
		
		try
		{
			populateFields();
		}
		catch(Exception ex)
		{
			ErrorLogger.log(ex);	
		}
	}


	@Override
	public void onChange(Object sender, Object target) {		

	}

	
	@Override
	public void actionPerformed(ActionEvent arg0) {
		try
		{
			if(arg0.getSource() == runControl) {
				calculate();
				return;
			}
			
			if(arg0.getSource() == runButton) {
				ScenarioTask task = new ScenarioTask();
				double min = NumberParser.parseDouble(minField, -9998,-1.0E50,+1.0E50);
				double max = NumberParser.parseDouble(maxField, 100000,min,+1.0E50);
														
				String 
					x = primaryBox.getSelected(),
					y = secondaryBox.getSelected(),
					z = tertiaryBox.getSelected(),
					scenario = (String)scenarioBox.getSelectedItem();
							
				task.params.put(strings[23], nameField.getText());
				task.params.put(strings[22], getService().getSourceName());
				task.params.put(strings[17], scenario);				
				task.params.put(strings[16], z);				
				task.params.put(strings[21], y);
				task.params.put(strings[20], x);				
				task.params.put(strings[19], limitCheck.isSelected());				
				task.params.put(strings[15], min);
				task.params.put(strings[18], max);
				
				TaskManager tasks = AppContext2.getInstance().getTaskManager();
				tasks.clearTasks();
				tasks.addTask(task);
				
				dispose();
				new TaskRunner(tasks);
			}

			if(arg0.getSource() == cancelButton) {
				dispose();
				return;
			}
		}
		catch(Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}
	
	
	public static int flag;

	
	private static final String[] strings;
	
	static {
		String[] encoded = {
            "\u0007\u000c2^F\u0000i\\>vve^9 'kR;'q:\\;C\u0006\u00063;'q:\\;R\u001c\u000c,^%vl\r9%jt^>vt\u00080_%vl\r9%ht^>v",
            "\u0007\u000c2^F\u0000i\\>vve^9 'kR;'q:\\;C\u0006\u00063;'q:\\",
            "\u000ci\u001dti!$\u0010",
            "\u0002(\u0012n`t*\u0011wp9'",
            "\u0004;\u001bml1>",
            "\ri\u001dti!$\u0010",
            "\u0019 \u0010rh!$",
            "\u0006,\rni ",
            "\u0000(\u001cw`t'\u001fv`",
            "\u0019(\u0006rh!$",
            "\u0017&\u0012nh::",
            "\u0007*\u001bud& \u0011",
            "\u0002(\u0012n`t;\u001fub1",
            "&,\u001d~l\",\u000c",
            "'&\u000bif1",
            "9 \u0010",
            ".",
            "'*\u001bud& \u0011",
            "9(\u0006",
            "8 \u0013rq",
            ",",
            "-",
            "0(\nzg5:\u001b",
            ":(\u0013~",
            "\u0007&\u000bom",
            "eyN",
            "\u0006<\u0010",
            "\u0007*\u001bud& \u0011h",
            "'*\u001bud& \u0011Dw1:\u000bwq",
            "\u0017,\u0010o`&",
            "d",
            "\u0018 \u0013rqt?\u001fwp1:^ojt=\u0016~%&(\u0010|`",
            "\u0017(\u0010x`8"
        };
		strings = new String[encoded.length];
		for(int n = 0; n < encoded.length; n++)
			strings[n] = decode(encoded[n]);
	}

	// Reverses the XOR applied to the string constants
	private static String decode(String text)
	{
		char[] chars = text.toCharArray();
		int i = 0;
		do
		{
			int key;
			switch(i % 5)
			{
				case 0:
					key = 84;
					break;
				case 1:
					key = 73;
					break;
				case 2:
					key = 126;
					break;
				case 3:
					key = 27;
					break;
				default:
					key = 5;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		while(i < chars.length);
		return new String(chars).intern();
	}
}
