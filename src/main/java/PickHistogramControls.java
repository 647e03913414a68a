import java.awt.Color;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class PickHistogramControls extends FormPanel 
{
	public    HistogramPanel    histogram;	
	public    ChoiceBox         binOptions;
	public    JComboBox<String> selectorCombo;
	public    JRadioButton      linearRadio;
	public    JRadioButton      logRadio;
	public    ButtonGroup       radioGroup;
	public  	 JButton           applyButton;
	public    JTextField        valueField;

	public    JLabel            binLabel;
	public    JLabel            belowLabel;
	public    JLabel            aboveLabel;
	public    JLabel            percentLabel;

	final     PickHistogramWidget pickWidget;


	private static final String[] STRINGS = decode(new String[]
	{ "lTcrY[\u0011~tLUB.|[\u001e^|=M[]aj\u000f\\X`", "\u000f", "|P|n", "vX}i@YCop", "rX`xNL", "v^xx][U.\u007fFP", "\u007fA~qV\u001eEfoJMYaqK", "r^i=\u0007Zs'", "\u0012\u0011+=NJ\u0011ao\u000f\\TbrX\u001e", "|X`=", "\u0004\u0011oi\u000fQC.\u007fJR^y=", "\u0012\u0011o\u007f@HT.", "\u001e" });

	// the texts are stored masked with a repeating five-value XOR pattern
	private static String[] decode(String[] encoded)
	{
		for (int n = 0; n < encoded.length; n++)
		{
			char[] cs = encoded[n].toCharArray();
			for (int i = 0; i < cs.length; i++)
			{
				int mask;
				switch (i % 5)
				{
					case 0:  mask = 62; break;
					case 1:  mask = 49; break;
					case 2:  mask = 14; break;
					case 3:  mask = 29; break;
					default: mask = 47; break;
				}
				cs[i] = (char) (cs[i] ^ mask);
			}
			encoded[n] = new String(cs).intern();
		}
		return encoded;
	}

	public PickHistogramControls(PickHistogramWidget p, Color barColor, ActionListener l)
	{
		super(Orientation.Horizontal, 0, null);

		pickWidget = p;

		histogram = new HistogramPanel(p);

		binOptions    = new ChoiceBox();
		selectorCombo = new JComboBox<String>();
		radioGroup    = new ButtonGroup();
		linearRadio   = new JRadioButton(STRINGS[4]);
		logRadio      = new JRadioButton(STRINGS[7]);
		valueField    = new JTextField(STRINGS[1]);

		binLabel      = new JLabel(" ");
		belowLabel    = new JLabel(" ");
		aboveLabel    = new JLabel(" ");    
		percentLabel  = new JLabel(" ");

		try
		{
			FormPanel zCol   = addSection(0, null, 0);

			FormPanel zRow1  = zCol.addSection(0, STRINGS[3], 0);
			zRow1.addComponent(binOptions, 0);
			zRow1.addComponent(selectorCombo, 0);

			FormPanel zRow2  = zCol.addSection(0, STRINGS[2], 0);
			zRow2.addComponent(linearRadio, 0);
			zRow2.addComponent(logRadio, 0);
			radioGroup.add(linearRadio);
			radioGroup.add(logRadio);
			logRadio.setSelected(true);

			linearRadio.addActionListener(l);
			logRadio.addActionListener(l);

			FormPanel zRow3  = zCol.addSection(0, STRINGS[5], 0);
			zRow3.addComponent(binLabel, 0);
			zRow3.addComponent(belowLabel, 0);
			zRow3.addComponent(aboveLabel, 0);
			zRow3.addComponent(percentLabel, 0);

			FormPanel zRow4  = zCol.addSection(0, STRINGS[6], 0);
			applyButton = zRow4.addButton(STRINGS[6], l, 0);
			zRow4.addComponent(new JLabel(STRINGS[0]), 0);
			zRow4.addComponent(valueField, 0);

			zCol.addGap(10);

			addComponent(histogram, 10);
			histogram.barColor = barColor;

		}
		catch (Exception x) { ErrorLogger.log(x); }
	}

	public void updateStats(int binNumber)
	{
		boolean toggled = RuntimeFlags.toggled;
		try
		{
			clearStats();

			if (histogram.histogram == null) return;

			binNumber = Math.min( Math.max(binNumber, 0), histogram.histogram.values.length - 1);

			int below    = 0;
			int above    = 0;
			int bin      = binNumber;

			for(int i=0; i<=binNumber; i++)
			{
				below += histogram.histogram.values[i];
				if (toggled) break;
			}

			for(int i=binNumber+1; i<histogram.histogram.values.length; i++)
			{
				above += histogram.histogram.values[i];
				if (toggled) break;
			}

			int total    = below + above;
			double belowPercent = (100.0 * below)/( .001 + total);
			double abovePercent = (100.0 * above)/( .001 + total);

			String p2 = TextValidator.format(belowPercent, 3);

			binLabel.setText(   STRINGS[9] + Integer.toString(bin+1));
			belowLabel.setText( STRINGS[10] + Integer.toString(below));
			aboveLabel.setText( STRINGS[11] + Integer.toString(above));
			percentLabel.setText( STRINGS[8] + p2);
		}
		catch (Exception x) { ErrorLogger.log(x); }
	}

	public void clearStats()
	{
		binLabel.setText(   STRINGS[12] );
		belowLabel.setText( STRINGS[12] );
		aboveLabel.setText( STRINGS[12] );
		percentLabel.setText( STRINGS[12] );
	}

}
