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
public class SimulationParamsPanel extends FormPanel implements ItemListener, ActionListener, Refreshable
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
	
	public SimulationParamsPanel(SimulationParams settings)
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
			depthPanel.addGap(10);
			
			// elevation text
			elevationField = elevationPanel.addTextField(strings[6],"", null);
			elevationPanel.addGap(10);
			
			// spacing
			addGap(14);
			
			// the combo box selects the card that is shown
			unitCombo=addComboBox(strings[5], this);
			for (HeightMode i:HeightMode.values())
			{
				unitCombo.addItem(i.Description);
			}
			
			// select default index
			unitCombo.setSelectedIndex(0);			

			cardPanel.add(elevationPanel, HeightMode.FixedElevation.Description);			
			cardPanel.add(depthPanel, HeightMode.FixedDepth.Description);			
			
			
			addComponent(cardPanel, 10);
			
			// height
			heightField = addTextField(strings[1],strings[2], null);
				
			// spacing
			addGap(14);

			AppContext2.getInstance().refresh();
			// refresh card
			cardLayout.show(cardPanel, (String)this.unitCombo.getSelectedItem());
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
		}
	}

	@Override
	public void reset()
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
			onHide();
			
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
	public ChangeNotifier getNotifier()
	{
		return null;
	}

	@Override
	public boolean isInputValid()
	{
		return true;
	}

	
	@Override
	public void onHide()
	{
		try
		{
			// mode
			int i = this.unitCombo.getSelectedIndex();			
			this.settings.mode = HeightMode.values()[i];
			
			// height
			this.settings.height = NumberParser.parseDouble(this.heightField, 200.0, 10.0, 999999.0); //10 and above

			// depth
			this.settings.depth = NumberParser.parseDouble(this.depthField, 200.0, -999999.0, 999999.0);

			// depth limit
			this.settings.depthLimit = NumberParser.parseDouble(this.depthLimitField, 0.0, 0.0, 999999.0);
			
			// elevation
			this.settings.elevation = NumberParser.parseDouble(this.elevationField, 0.0, -999999.0, 999999.0);
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}

	@Override
	public void onShow()
	{
		try
		{
			// data points
			IndexTableModel model = new IndexTableModel(this.settings.points);
			pointsTable.setModel(model);
			
			model = new IndexTableModel(this.settings.profile);
			profileTable.setModel(model);
			
			Collections.sort(UserPreferences.getList(strings[0]));
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}

	private static final String[] strings;
	static
	{
		String[] encoded = { "\u0018T'z#\u000eY me\u001b_&h\"\u0007H:", "#H i#\u001f\racbQ", "Y\u001dy", "9H*k\"\u001dH;}", "8E&z8", "8Y(z\"\u0004Cif.\u0002J!zq", ".A,x*\u001fD&`kC@`4", "/H9z#K\u0005$'q", "Y\u001dy", "/H9z#KA c\"\u001f\racbQ" };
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
