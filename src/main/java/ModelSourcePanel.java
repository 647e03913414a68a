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
			
			addComponent(l, 0);
			
			addGap(30);
			
			//
			// Current model

			addSection(0, strings[10], 0).addComponent(pathField, 10);

			pathField.setEditable(false);
			
			//
			// Create/open
			
			FormPanel panel = addSection(0, null, 0);
			openButton = panel.addButton(strings[7], this, 0);
			createButton = panel.addButton(strings[9], this, 0);
			
			panel.addGap(10);
			
			addComponent(messageLabel, 0);

			addGap(30);

			FormPanel runPanel = addSection(0, strings[6], 0);
			runButton = runPanel.addButton(strings[8], this, 0);
			runPanel.addComponent(statusLabel, 10);
			
			addGap(10);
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
	public boolean isInputValid()
	{
		try
		{
			runButton.setEnabled(false);
			statusLabel.setText("");
			
			if (! model.constants.isValid())
			{
				messageLabel.setForeground(Color.red);
				messageLabel.setText(strings[5]);
				return false;
			}
			else
			{
				messageLabel.setText(" ");
			}
			
			if (model.constants.isReady())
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
	public void reset()
	{
		try
		{
			isInputValid();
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
				commands.fireChange(this, strings[1]);
			}
			else if (e.getSource() == createButton)
			{
				String path = FileChooser.chooseSaveFile(AppConstants.MODEL_EXTENSION);
				
				if (path==null)
				{
					return;
				}
				
				model.constants.close();
				model.constants.clear();
				model.constants.create(path);
				
				pathField.setText(path);
				isInputValid();
				commands.fireChange(this, path);
			}
			else if (e.getSource() == openButton)
			{
				FileNameExtensionFilter binaryFilter = new FileNameExtensionFilter(strings[2], AppConstants.MODEL_EXTENSION);
				String path = FileChooser.chooseExistingFile(strings[0], binaryFilter);
				
				if (path == null)
				{
					return;
				}

				model.constants.open(path);
				pathField.setText(model.constants.getPath());
				isInputValid();
				commands.fireChange(this, path);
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
		String[] encoded = { "YfO\t*~sK\u0003od6G\u0008nsz", "dcD", "^sK\u0003od6G\u0008nszYG\"<8G\u0003f?", "B~OGgyrO\u000b*dsK\u0003y6xEGbswN\u0002x6aE\u0015n8", "B~OGgyrO\u000b*\u007fe\n\u0015owrS]*DcDGxswN\u0014*\u007fbYG}ydN\u0014*pdE\n*b~OGl\u007fdY\u0013*bdK\u0004o8", "Xy\n\nersFGl\u007fzO]*yfO\t*yd\n\u0004xsw^\u0002*yxOI", "[yN\u0002f", "YfO\t$88", "DcD", "UdO\u0006~s8\u0004I", "[yN\u0002f6pC\u000bo", "B~OGbswN\u0002x6{E\u0003oz,\n\u0006*p\u007fF\u0002*b~K\u0013*}sO\u0017y6bB\u0002*bdK\u0004o;~O\u0006nsd\n\nkf6E\u0001*b~OGc{fE\u0015~8" };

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
