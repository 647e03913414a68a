import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Model and creation properties.
 */

public class ModelSourcePanel extends FormPanel implements Refreshable, ActionListener
{
	protected AnalysisSession model;
	protected ChangeNotifier commands = new ChangeNotifier();
	protected JTextField pathField = new JTextField("");
	protected JButton createButton;
	protected JButton openButton;
	protected JButton runButton;
	protected JLabel statusLabel = new JLabel(" ");
	protected JLabel messageLabel = new JLabel(" ");

	public ModelSourcePanel(AnalysisSession aModel) 
	{
		super(Orientation.Vertical, 3, null);

		try
		{
			model = aModel;

			JLabel l = new JLabel(strings[11]);
			l.setBorder(BorderFactory.createRaisedBevelBorder());
			
			addVertical(l, 0);
			
			addVerticalSpace(30);
			
			//
			// Current model

			addSubPanel(0, strings[10], 0).addVertical(pathField, 10);

			pathField.setEditable(false);
			
			//
			// Create/open
			
			FormPanel panel = addSubPanel(0, null, 0);
			openButton = panel.addButton(strings[7], this, 0);
			createButton = panel.addButton(strings[9], this, 0);
			
			panel.addFiller(10);
			
			addVertical(messageLabel, 0);

			addVerticalSpace(30);

			FormPanel phmodelPanel = addSubPanel(0, strings[6], 0);
			runButton = phmodelPanel.addButton(strings[8], this, 0);
			phmodelPanel.addVertical(statusLabel, 10);
			
			addFiller(10);
		}
		catch(Exception e)
		{
			ErrorLogger.log(e);
		}
	}

	@Override
	public void onHide()
	{
	}
	
	@Override
	public ChangeNotifier getNotifier() 
	{
		return commands;
	}

	@Override
	public boolean updateStatus()
	{
		try
		{
			runButton.setEnabled(false);
			statusLabel.setText("");
			
			if (! model.modelStore.isValid())
			{
				messageLabel.setForeground(Color.red);
				messageLabel.setText(strings[5]);
				return false;
			}
			else
			{
				messageLabel.setText(" ");
			}
			
			if (model.modelStore.isReady())
			{
				runButton.setEnabled(true);
				statusLabel.setForeground(Color.blue);
				statusLabel.setText(strings[4]);
			}
			else 
			{
				statusLabel.setForeground(Color.red);
				statusLabel.setText(strings[3]);
			}
			
			return true;
		}
		catch(Exception e)
		{
			ErrorLogger.log(e);
			return false;
		}
	}
	
	
	@Override
	public void onShow()
	{
	}



	@Override
	public void refresh()
	{
		try
		{
			updateStatus();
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
			if (e.getSource() == runButton)
			{
				commands.notifyChange(this, strings[1]);
			}
			else if (e.getSource() == createButton)
			{
				String path = FileChooser.chooseNewFile(AppConstants.MODEL_EXTENSION);
				
				if (path==null)
				{
					return;
				}
				
				model.modelStore.close();
				model.modelStore.clear();
				model.modelStore.create(path);
				
				pathField.setText(path);
				updateStatus();
			}
			else if (e.getSource() == openButton)
			{
				FileNameExtensionFilter binaryFilter = new FileNameExtensionFilter(strings[2], AppConstants.MODEL_EXTENSION);
				String path = FileChooser.chooseExistingFile(strings[0], binaryFilter);
				
				if (path == null)
				{
					return;
				}

				model.modelStore.open(path);
				pathField.setText(model.modelStore.getPath());
				updateStatus();
			}
		}
		catch(Exception ee)
		{
			ErrorLogger.log(ee);
		}
	}
	

	static private final String strings[];

	static
	{
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };

		strings = new String[encoded.length];

		for (int n = 0; n < encoded.length; n++)
		{
			char[] chars = encoded[n].toCharArray();

			// Each character is XORed with a key that repeats every five positions.
			for (int p = 0; p < chars.length; p++)
			{
				int key;

				switch (p % 5)
				{
					case 0:
						key = 22;
						break;
					case 1:
						key = 22;
						break;
					case 2:
						key = 42;
						break;
					case 3:
						key = 103;
						break;
					default:
						key = 10;
						break;
				}

				chars[p] = (char)(chars[p] ^ key);
			}

			strings[n] = new String(chars).intern();
		}
	}
}
