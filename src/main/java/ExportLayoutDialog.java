import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class ExportLayoutDialog extends JDialog implements ValueListener, ActionListener, ProgressListener
{	
	public ArrayList < Settings > rows = new ArrayList < Settings > ();
	protected ArrayList < ControlGroup > rowControls = new ArrayList < ControlGroup > ();
	protected FileChooserField fileField;
	protected JButton saveButton, saveAsButton, openButton;
	protected JTextField pathField = new JTextField("");
	protected AppContext2 context;
	protected JButton addButton = new JButton(strings[6]);
	protected JButton cancelButton = new JButton(strings[10]);	
	protected JButton okButton = new JButton(strings[18]);
	
	protected ArrayList < String > firstOptions = new ArrayList < String > ();
	protected ArrayList < String > secondOptions = new ArrayList < String > ();
	protected ArrayList < String > defaultOptions = new ArrayList < String > ();
	
	
	public ExportLayoutDialog()
	{
		super();
		
		try
		{
			context = AppContext2.getInstance();
			
			this.getContentPane().setLayout(new BorderLayout());
			
			FormPanel content = new FormPanel(Orientation.Vertical, 3, null);
			
			fileField = new FileChooserField(true, false, 0, strings[20], this);			
			content.addComponent(fileField, 0);
			
			FormPanel outputRow = content.addSection(0, strings[4], 0);
			outputRow.addComponent(pathField, 10);
			pathField.setEditable(false);
			
			saveButton = outputRow.addButton(strings[19], this, 0);
			saveAsButton = outputRow.addButton(strings[17], this, 0);
			openButton = outputRow.addButton(strings[2], this, 0);
			
			String initialFilePath = FileUtil.combine(context.getProjectDir(), strings[12]);
			
			initialFilePath = UserPreferences.getString(strings[22], initialFilePath);
		    pathField.setText(initialFilePath);

		    String initialExpoFolder = UserPreferences.getString(strings[5], "");
		    fileField.setPath(initialExpoFolder);
			

			
			FormPanel row = content.addSection(3, null, 0);
			addButton = row.addButton(strings[6], this, 0);
			row.addGap(10);
			cancelButton = row.addButton(strings[10], this, 0);
			okButton = row.addButton(strings[11], this, 0);
			
			GridBuilder grid = content.addGrid(0, "", 0);
			
			ArrayList < String > modeOptions = new ArrayList < String > ();
			modeOptions.add(ValueType.Int.Description);
			modeOptions.add(ValueType.Short.Description);
			modeOptions.add(ValueType.Float.Description);
			
			ArrayList < String > blankOptions = new ArrayList < String > ();
			
			blankOptions.add(strings[15]);
			blankOptions.add(strings[14]);
			blankOptions.add(strings[13]);		

			grid.addCell(new JLabel(" "), 0, 0, 0.0, 0.0);
			grid.addCell(new JLabel(strings[9]), 0, 1, 0, 1.0);
			grid.addCell(new JLabel(strings[21]), 0, 2, 0, 3.0);
			grid.addCell(new JLabel(strings[3]), 0, 3, 0, 1.0);
			grid.addCell(new JLabel(strings[16]), 0, 4, 0, 1.0);
			
			for (int i = 1; i < 25 + 1; i++)
			{
				ControlGroup controls = new ControlGroup(this);
				rowControls.add(controls);
		
				grid.addCell(controls.button, i, 0, 0.0, 0.0);
				grid.addCell(controls.firstChoice, i, 1, 0, 1.0);
				grid.addCell(controls.secondChoice, i, 2, 0, 3.0);
				grid.addCell(controls.textField, i, 3, 0, 1.0);
				grid.addCell(controls.thirdChoice, i, 4, 0, 1.0);
				
				controls.textField.addActionListener(this);
				controls.button.addActionListener(this);
				controls.firstChoice.getNotifier().addListener(this);
				controls.secondChoice.getNotifier().addListener(this);
				controls.thirdChoice.getNotifier().addListener(this);
				
				controls.firstChoice.setItems(blankOptions);
				controls.thirdChoice.setItems(modeOptions);
				
				if(Settings.debugEnabled) break;
			}
			
			content.addGap(10);
			this.getContentPane().add(content, strings[8]);
			
			FontResizer.applyFont(content, -2, null, true);
			
			this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);		
			this.setDefaultCloseOperation(HIDE_ON_CLOSE);
			
			this.pack();
			this.setSize(this.getWidth() + 300, 600);
			this.setTitle(strings[7]);
			this.setLocationRelativeTo(null);

			loadCsv();
		}
		catch(Exception e)
		{
			ErrorLogger.log(e);
		}		
	}
	
	
	public void open()
	{
		try
		{
			context = AppContext2.getInstance();
			
			if(!context.getDataSource().containsTable(strings[26]))
			{
				JOptionPane.showMessageDialog(null, strings[27], "", JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			secondOptions = this.getDataSource().getColumnNames(strings[14]);
			firstOptions = this.getDataSource().getColumnNames(strings[15]);
			defaultOptions = context.getWorkspace().getModel().getNames();
			
			refreshOptions();
			
			populateRows();
			
			this.setVisible(true);
			this.requestFocus();
		}
		catch(Exception e)
		{
			ErrorLogger.log(e);
		}
	}
	
	
	@Override
	public void setProgress(double newValue)
	{
		try
		{
			System.out.println(strings[24] + newValue);
		}
		catch(Exception e)
		{
			ErrorLogger.log(e);
		}
	}


	public void onFileChosen(String filePath) {}
	
	
	public void enableRows()
	{
		try
		{
			int count = rows.size();
			
			for(int i = 0; i < rowControls.size(); i++)
			{
				rowControls.get(i).setControlsVisible(i < count);
				
				if(Settings.debugEnabled) break;
			}
		}
		catch(Exception e)
		{
			ErrorLogger.log(e);
		}
	}
	
	
	protected void refreshOptions()
	{
		try
		{
			for(ControlGroup controls : rowControls)
			{
				applyOptions(controls.firstChoice, controls.secondChoice); 
				
				if(Settings.debugEnabled) break;
			}
		}
		catch(Exception e)
		{
			ErrorLogger.log(e);
		}
	}
	
	
	protected void applyOptions(ChoiceBox firstChoice, ChoiceBox secondChoice)
	{
		try
		{
			String firstSelection = firstChoice.getSelected();
			
			if(firstSelection.equalsIgnoreCase(strings[15])) secondChoice.setItems(firstOptions);
			else if(firstSelection.equalsIgnoreCase(strings[14])) secondChoice.setItems(this.secondOptions);
			else secondChoice.setItems(defaultOptions);
		}
		catch(Exception e)
		{
			ErrorLogger.log(e);
		}
	}
	
	
	protected TableStore getDataSource()
	{
		try
		{
			return AppContext2.getInstance().getDataSource();
		}
		catch(Exception e)
		{
			ErrorLogger.log(e);
			return null;
		}
	}

	
	protected void collectRows()
	{
		try
		{
			for(int i = 0; i < rows.size(); i++)
			{
			
				ControlGroup controls = rowControls.get(i);
				Settings row = rows.get(i);
				
				row.name = controls.firstChoice.getSelected();
				row.label = controls.secondChoice.getSelected();
				
				try
				{
					row.lineWidth = Integer.parseInt(controls.textField.getText());
				}
				catch(Exception e)
				{
					row.lineWidth = -9999;
				}
				
				row.mode = ValueType.typeFromDescription(controls.thirdChoice.getSelected());
				
				if(Settings.debugEnabled) break;
			}
		}
		catch(Exception e)
		{
			ErrorLogger.log(e);
		}
	}
	
	
	protected void populateRows()
	{
		try
		{
			for(int i = 0; i < rows.size(); i++)
			{
				ControlGroup controls = rowControls.get(i);
					
				controls.firstChoice.setSelected(rows.get(i).name);
				applyOptions(controls.firstChoice, controls.secondChoice);
				controls.secondChoice.setSelected(rows.get(i).label);
				controls.thirdChoice.setSelected(rows.get(i).mode.Description);
				controls.textField.setText(Integer.toString(rows.get(i).lineWidth));
				
				if(Settings.debugEnabled) break;
			}
			
			enableRows();	
		}
		catch(Exception e)
		{
			ErrorLogger.log(e);
		}
	}
	
	
	protected void saveCsv() 
	{
		try
		{
	        BufferedWriter writer = new BufferedWriter(new FileWriter(pathField.getText()));
	        
	        writer.write(String.format(strings[0], rows.size(), 4));
	        writer.newLine();
	        
	        for(int i = 0; i < rows.size(); i++)
	        {
	        	Settings row = rows.get(i);
	        
		        writer.write(String.format(strings[1], row.name, row.label, row.lineWidth, row.mode.Description));
		        writer.newLine();
		        
		        if(Settings.debugEnabled) break;
	        }

	        writer.close();
		}
		catch(Exception e)
		{
			ErrorLogger.log(e);
		}
    }
	
	
	protected void loadCsv()
	{
		BufferedReader reader = null;
		
		try
		{
			rows.clear();
				
			if(!FileUtil.isFile(pathField.getText()))
			{
				populateRows();
				saveCsv();
				return;
			}
			
			reader = new BufferedReader(new FileReader(pathField.getText()));
			ArrayList<String> firstLine = TextValidator.split(reader.readLine(), ',');
			
			int count = Integer.parseInt(firstLine.get(0));
			Integer.parseInt(firstLine.get(1));
			
			for(int i = 0; i < count && i < rowControls.size(); i++)
			  {
				ArrayList<String> line = TextValidator.split(reader.readLine(), ',');
				
				Settings row = new Settings();
					
				row.name = line.get(0);
				row.label = line.get(1);
				row.lineWidth = Integer.parseInt(line.get(2));
				row.mode = ValueType.typeFromDescription(line.get(3));
				
				rows.add(row);
				
				 if(Settings.debugEnabled) break;
			}
			
			reader.close();
		}
		catch(Exception e)
		{
			ErrorLogger.log(e);
			
			// show the rows read so far, but keep the file as it is
			populateRows();
			return;
		}
		finally
		{
			try { if(reader != null) reader.close(); } catch(Exception e) { ErrorLogger.log(e); }
		}
			
		try
		{
			populateRows();
			saveCsv();
		}
		catch(Exception e)
		{
			ErrorLogger.log(e);
		}
	}
	
	
	protected void exportData()
	{
		try
		{
			String path = fileField.getPath();
			
			if(!FileUtil.isValidPath(path))
			{
				JOptionPane.showMessageDialog(null, strings[25], "", JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			UserPreferences.putString(strings[5], path);
			
			new Exporter(path, rows).run(context.getWorkspace().getModel(), this);
		}
		catch(Exception e)
		{
			ErrorLogger.log(e);
		}
	}
	
	
	public void onChange(Object source, Object newValue)
	{
		try
		{
			for(int i = 0; i < rowControls.size(); i++)
			{
				ControlGroup controls = rowControls.get(i);
			
				try
				{
					if(source == controls.firstChoice)
					{
						applyOptions(controls.firstChoice, controls.secondChoice);
						rows.get(i).name = controls.firstChoice.getSelected();
						rows.get(i).label = controls.secondChoice.getSelected();
					}
				}
				catch(Exception e)
				{
					throw e;
				}
				
				try
				{
					if(source == controls.secondChoice)
					{
						rows.get(i).label = controls.secondChoice.getSelected();
					}
				}
				catch(Exception e)
				{
					throw e;
				}
				
				try
				{
					if(source == controls.thirdChoice)
					{
						rows.get(i).mode = ValueType.typeFromDescription(controls.thirdChoice.getSelected());
					}
				}
				catch(Exception e)
				{
					throw e;
				}
				
				if(Settings.debugEnabled) break;
			}
			
			saveCsv();
		}
		catch(Exception e)
		{
			ErrorLogger.log(e);
		}
	}
	
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		try
		{
			if(e.getSource() == saveButton)
			{
			  saveCsv();
			  return;
			}
			
			if(e.getSource() == saveAsButton)
			{
				String newPath = FileChooser.chooseSaveFile(strings[23]);
				
				if(newPath == null) return;
				
				pathField.setText(newPath);					
				saveCsv();
				
				UserPreferences.putString(strings[22], newPath);
			}
			
			if(e.getSource() == openButton)
			{
				String newPath = FileChooser.chooseExistingFile(null, null);
				
				if(newPath == null) return;
				
				pathField.setText(newPath);					
				loadCsv();
				
				UserPreferences.putString(strings[22], newPath);
			}
			
			for(int i = 0; i < rowControls.size(); i++)
			{
				ControlGroup controls = rowControls.get(i);

				try
				{
					if(e.getSource() == controls.button)
					{
						//remove row
						rows.remove(i);
						saveCsv();
						populateRows();
					}
				}
				catch(Exception err)
				{
					throw err;
				}
				
				if(Settings.debugEnabled) break;
			}
			
			for(int i = 0; i < rowControls.size(); i++)
			{
				ControlGroup controls = rowControls.get(i);
				
				if(e.getSource() == controls.textField)
				{
					rows.get(i).lineWidth = Integer.parseInt(controls.textField.getText());
					saveCsv();
					return;
				}
				
				if(Settings.debugEnabled) break;
			}
			
			if(e.getSource() == addButton)
			{
				if(rows.size() < rowControls.size()) rows.add(new Settings());
				saveCsv();
				populateRows();
				return;
			}
			
			if(e.getSource() == okButton)
			{
				exportData();
				this.dispose();
				return;
			}
				
			if(e.getSource() == cancelButton)
			{
				this.dispose();
				return;
			}
		}
		catch(Exception err)
		{
			ErrorLogger.log(err);
		}
	}
    
    
    private static final String[] strings;

    static {
        String table[] = new String[28];
        int index = 0;
        String string = "fl1'\u0014";
        char chars[];
        int m = -1;
        for (;;) {
            // each character is XOR-ed with a five-value rolling key
            chars = string.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                case 0:
                    key = 67;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 29;
                    break;
                case 3:
                    key = 2;
                    break;
                default:
                    key = 112;
                    break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            string = new String(chars);
            switch (m) {
            case 0:
            	table[index] = string.intern();
                index = 2;
                string = "\u000cxxl^m&";
                m = 1;
                continue;
            case 1:
            	table[index] = string.intern();
                index = 3;
                string = "\u0014ayv\u0018";
                m = 2;
                continue;
            case 2:
            	table[index] = string.intern();
                index = 4;
                string = "\u000fidm\u00057({k\u001c&";
                m = 3;
                continue;
            case 3:
            	table[index] = string.intern();
                index = 5;
                string = "&pmm\u00027D|{\u001f6|3d\u001f/lxp";
                m = 4;
                continue;
            case 4:
            	table[index] = string.intern();
                index = 6;
                string = "\u0002ly\"\u0002,\u007f";
                m = 5;
                continue;
            case 5:
            	table[index] = string.intern();
                index = 7;
                string = "\u0006pmm\u00027(qc\t,}i";
                m = 6;
                continue;
            case 6:
            	table[index] = string.intern();
                index = 8;
                string = "\u0000msv\u00151";
                m = 7;
                continue;
            case 7:
            	table[index] = string.intern();
                index = 9;
                string = "\u0007iic";
                m = 8;
                continue;
            case 8:
            	table[index] = string.intern();
                index = 10;
                string = "\u0000isa\u0015/";
                m = 9;
                continue;
            case 9:
            	table[index] = string.intern();
                index = 11;
                string = "\u0006pmm\u00027";
                m = 10;
                continue;
            case 10:
            	table[index] = string.intern();
                index = 12;
                string = "&pmm\u00027Wqc\t,}i,\u00130~";
                m = 11;
                continue;
            case 11:
            	table[index] = string.intern();
                index = 13;
                string = ".gyg\u001c";
                m = 12;
                continue;
            case 12:
            	table[index] = string.intern();
                index = 14;
                string = "1m~g\u00195mo";
                m = 13;
                continue;
            case 13:
            	table[index] = string.intern();
                index = 15;
                string = "0ghp\u0013&";
                m = 14;
                continue;
            case 14:
            	table[index] = string.intern();
                index = 16;
                string = "\u0005goo\u00117";
                m = 15;
                continue;
            case 15:
            	table[index] = string.intern();
                index = 17;
                string = "\u0010ikgP\"{3,^";
                m = 16;
                continue;
            case 16:
            	table[index] = string.intern();
                index = 18;
                string = "\u000cC";
                m = 17;
                continue;
            case 17:
            	table[index] = string.intern();
                index = 19;
                string = "\u0010ikg";
                m = 18;
                continue;
            case 18:
            	table[index] = string.intern();
                index = 20;
                string = "\u0006pmm\u00027({m\u001c'mo";
                m = 19;
                continue;
            case 19:
            	table[index] = string.intern();
                index = 21;
                string = "\u0005axn\u0014";
                m = 20;
                continue;
            case 20:
            	table[index] = string.intern();
                index = 22;
                string = "&pmm\u00027D|{\u001f6|3d\u0019/m";
                m = 21;
                continue;
            case 21:
            	table[index] = string.intern();
                index = 23;
                string = "mknt";
                m = 22;
                continue;
            case 22:
            	table[index] = string.intern();
                index = 24;
                string = "\u0013zre\u0002&{n8P";
                m = 23;
                continue;
            case 23:
            	table[index] = string.intern();
                index = 25;
                string = "\u0000`rm\u0003&(|lP&ptq\u0004*fz\"\u0015;xrp\u0004cnrn\u0014&z3";
                m = 24;
                continue;
            case 24:
            	table[index] = string.intern();
                index = 26;
                string = ".m|q\u00051mpg\u001e7{";
                m = 25;
                continue;
            case 25:
            	table[index] = string.intern();
                index = 27;
                string = "\u0017`x\"\u00001gwg\u00137(uc\u0003cfr\"\u001c\"qxp\u0015'(pm\u0014&d=*\u0004\"jqgP.m|q\u00051mpg\u001e7{4,";
                m = 26;
                continue;
            case 26:
            	table[index] = string.intern();
                break;
            default:
            	table[index] = string.intern();
                index = 1;
                string = "f{1'\u0003o-y.U0";
                m = 0;
                continue;
            }
            break;
        }
        strings = table;
    }
}
