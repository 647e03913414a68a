import javax.swing.JComponent;

/**
 * T = T^exponent, applied to the magnitude of each value so that its sign is kept.
 */

public class PowerFilter extends BaseAnalysisPlugin implements Configurable
{
	protected DataSheet input;
	protected float[] buffer;

	protected FormPanel panel;
	protected LogSlider slider;

	public PowerFilter()
	{
		try
		{
			input = null;
			buffer = null;

			category = strings[4];
			title = strings[3];
			description = strings[2];
			hasSettings = true;
		}
		catch(Exception e)
		{
			ErrorLogger.log(e);
		}
	}
	
	@Override
	public String getTitle()
	{
		return strings[1];
	}

	public void setExponent(double power)
	{
		try
		{
			power = Math.max(0.1, power);
			
			UserPreferences.putDouble(strings[0], power);
		}
		catch(Exception e)
		{
			ErrorLogger.log(e);
		}
	}

	public void onUpdate(Object source)
	{
		try
		{
			refresh();

			fireChange(this, strings[7]);
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
		}
	}

	
	@Override
	public boolean isReady()
	{
		return true;
	}

	@Override
	public JComponent createPanel() throws Exception
	{
		try
		{
			if (panel == null)
			{
				panel = new FormPanel(Orientation.Vertical, 0, null);

				double init = UserPreferences.getDouble(strings[0], 1.0);
				slider = new LogSlider(this, null, strings[0], 0, init, 0.1, 10.0);
				slider.setValueVisible(true);

				FontResizer.applyFont(slider, -1, null, true);

				panel.addComponent(slider, 0);

				panel.addGap(10);
			}

			return panel;
		}
		catch(Exception e)
		{
			ErrorLogger.log(e);
			throw e;
		}
	}

	@Override
	public void refresh()
	{
		try
		{
			if (panel == null)
			{
				return;
			}

			UserPreferences.putDouble(strings[0], slider.getValue());
		}
		catch(Exception e)
		{
			ErrorLogger.log(e);
		}
	}


	protected void process(DataSheet sheet) throws Exception
	{
		try
		{
			input = sheet;

			double power = UserPreferences.getDouble(strings[0], 1.0);
			
			for (int i = 0; i < sheet.getRecordCount(); i++)
			{
				TraceRecord record = sheet.getRecord(i);

				if (! record.hasSamples())
				{
					continue;
				}

				ColumnData c = record.getSamples();

				try
				{
					if (buffer == null) {buffer = new float[c.size()];}
				}
				catch(Exception e)
				{
					throw e;
				}

				try
				{
					if (buffer.length != c.size()) {buffer = new float[c.size()];}
				}
				catch(Exception e)
				{
					throw e;
				}

				c.read(buffer);

				for (int j = 0; j < buffer.length; j++)
				{
					float value = buffer[j];

					// Raise the magnitude to the exponent and keep the sign.

					if (value > 0)
					{
						value = (float)Math.exp(power * Math.log(value));
					}	
					if (value < 0)
					{
						value = 0 - (float)Math.exp(power * Math.log(0 - value));
					}
						
					buffer[j] = value;
				}

				c.write(buffer, buffer.length);
			}
		}
		catch(Exception e)
		{
			ErrorLogger.log(e);
			valid = false;
			errorMessage = e.getMessage();
		}
	}


	public int getInputCount()
	{
		return 1;
	}

	public boolean hasInput(int n) throws Exception
	{
		try
		{
			if (n != 0)
			{
				return false;
			}
	
			return input != null;
		}
		catch(Exception e)
		{
			throw e;
		}
	}

	public String getInputLabel(int n) throws Exception
	{
		try
		{
			if (n == 0)
			{
				return strings[5];
			}
		}
		catch(Exception e)
		{
			throw e;
		}

		return strings[6];
	}

	@Override
	public DataSheet getData(int n) throws Exception
	{
		try
		{
			if (n == 0) {return input;}
		
			return null;
		}
		catch(Exception e)
		{
			throw e;
		}
	}



	static private final String strings[];

	static
	{
		String[] encoded = { ")'S\u00118Y-\\\u0004%\u0017-J\u0000", ")'S\u00118Y/E\u001d$",
			"+)M\u0007/\nhP\u001c/Y%E\u0013$\u0010<Q\u0010/Y'BT/\u0018+LT9\u0018%T\u0018/Y<KT+Y8K\u0003/\u000bhE\u001a.Y#A\u0011:\nhM\u00009Y;M\u0013$W",
			")'S\u00118Y/E\u001d$", "8%T\u0018#\r=@\u0011", "-:E\u0017/\n", ",&Q\u0007/\u001d", "\u001c0T\u001b$\u001c&P" };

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
						key = 121;
						break;
					case 1:
						key = 72;
						break;
					case 2:
						key = 36;
						break;
					case 3:
						key = 116;
						break;
					default:
						key = 74;
						break;
				}

				chars[p] = (char)(chars[p] ^ key);
			}

			strings[n] = new String(chars).intern();
		}
	}
	
}
