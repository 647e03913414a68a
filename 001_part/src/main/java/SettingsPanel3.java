import java.awt.CardLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collections;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

// Panel with two data tables, a combo box that switches between elevation and depth cards, and a height field.
public class SettingsPanel3 extends FormPanel implements ItemListener, ActionListener, Refreshable
{
	protected SimulationParams settings;

	// selects which card is shown
	protected JComboBox<String> unitCombo;

	// cards for the elevation / depth subpanels
	protected JPanel cardPanel = new JPanel();
	protected CardLayout cardLayout = new CardLayout();
	
	// height
	protected JTextField heightField;

	// subpanel for depth
	protected FormPanel depthPanel;
	// depth field
	protected JTextField depthField = new JTextField(strings[8]);
	// depth limit
	protected JTextField depthLimitField = new JTextField("");
	
	protected FormPanel elevationPanel;  // elevation
	protected JTextField elevationField = new JTextField(strings[2]); 
	
	// tables
	protected JTable pointsTable = new JTable(); // data points
	protected JTable profileTable = new JTable(); // profile
	
	public SettingsPanel3(SimulationParams settings)
	{
		super(Orientation.Vertical, 0, null);
		try
		{
			this.settings = settings;
			
			// data points
			addComponent(new JLabel(strings[4]), 0);
			pointsTable.setShowGrid(true);
			pointsTable.setGridColor (Color.LIGHT_GRAY);

			IndexTableModel model = new IndexTableModel(this.settings.points);
			pointsTable.setModel(model);
			
			addComponent(new JScrollPane(pointsTable), 11);
			
			addComponent(new JLabel(strings[3]), 0);
			profileTable.setShowGrid(true);
			profileTable.setGridColor (Color.LIGHT_GRAY);
			model = new IndexTableModel(this.settings.profile);
			profileTable.setModel(model);
			addComponent(new JScrollPane(profileTable), 11);
			
			cardPanel.setLayout(cardLayout);
			
			// subpanels for depth/elevation
			depthPanel = new FormPanel(Orientation.Vertical, 0, null);
			elevationPanel = new FormPanel(Orientation.Vertical, 0, null);
			
			// depth
			depthField = depthPanel.addTextField(strings[7],strings[8], null);
			depthLimitField = depthPanel.addTextField(strings[9],"", null); 
			depthPanel.addPadding(10);
			
			// elevation text
			elevationField = elevationPanel.addTextField(strings[6],"", null);
			elevationPanel.addPadding(10);
			
			// spacing
			addSpacing(14);
			
			// the combo box selects the card that is shown
			unitCombo=addComboBox(strings[5], this);
			for (Preferences2 i:Preferences2.values())
			{
				unitCombo.addItem(i.Description);
			}
			
			// select default index
			unitCombo.setSelectedIndex(0);			

			cardPanel.add(elevationPanel, Preferences2.FixedElevation.Description);			
			cardPanel.add(depthPanel, Preferences2.FixedDepth.Description);			
			
			
			addComponent(cardPanel, 10);
			
			// height
			heightField = addTextField(strings[1],strings[2], null);
				
			// spacing
			addSpacing(14);

			AppContext2.update();
			// refresh card
			cardLayout.show(cardPanel, (String)this.unitCombo.getSelectedItem());
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
		}
	}

	@Override
	public void refreshTableModel()
	{
		try
		{
			IndexTableModel model = new IndexTableModel(this.settings.points);
			pointsTable.setModel(model);
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
	}
	
	
	protected void applyAndRefresh()
	{
		try
		{
			applyInputs();
			
			Analyzer.refresh(this.settings.data, -888.0, 888.0);
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
		}
	}

	// show the appropriate height/depth options
	@Override
	public void itemStateChanged(ItemEvent e)
	{
		try
		{
			cardLayout.show(cardPanel, (String)this.unitCombo.getSelectedItem());
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}


	@Override
	public ChangeNotifier getOptions()
	{
		return null;
	}

	@Override
	public boolean isReady()
	{
		return true;
	}

	
	@Override
	public void applyInputs()
	{
		try
		{
			// mode
			int i = this.unitCombo.getSelectedIndex();			
			this.settings.mode = Preferences2.values()[i];
			
			// height
			this.settings.height = NumberParser.parse(this.heightField, 200.0, 10.0, 999999.0); //10 and above

			// depth
			this.settings.depth = NumberParser.parse(this.depthField, 200.0, -999999.0, 999999.0);

			// depth limit
			this.settings.depthLimit = NumberParser.parse(this.depthLimitField, 0.0, 0.0, 999999.0);
			
			// elevation
			this.settings.elevation = NumberParser.parse(this.elevationField, 0.0, -999999.0, 999999.0);
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}

	@Override
	public void reloadTables()
	{
		try
		{
			// data points
			IndexTableModel model = new IndexTableModel(this.settings.points);
			pointsTable.setModel(model);
			
			model = new IndexTableModel(this.settings.profile);
			profileTable.setModel(model);
			
			Collections.sort(Analyzer.getList(strings[0]));
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}

	private static final String[] strings;
	static
	{
		String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];

		// each character is XORed with a key that repeats every 5 positions
		for (int n = 0; n < encoded.length; n++)
		{
			char[] chars = encoded[n].toCharArray();
			for (int k = 0; k < chars.length; k++)
			{
				int key;
				switch (k % 5)
				{
					case 0:
						key = 107;
						break;
					case 1:
						key = 45;
						break;
					case 2:
						key = 73;
						break;
					case 3:
						key = 14;
						break;
					default:
						key = 75;
						break;
				}
				chars[k] = (char)(chars[k] ^ key);
			}
			strings[n] = new String(chars).intern();
		}
	}
	
}
