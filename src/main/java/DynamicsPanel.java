import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class DynamicsPanel extends FormPanel
    implements Refreshable, ActionListener, ValueListener
{
    public DynamicsPanel( AnalysisSession session )
    {
        super(Orientation.Vertical, 3, null);
        try
        {
            config = session;
            addComponent(createInputPanel(), 0);
            addComponent(createCompPanel(), 0);
            addComponent(createGatePanel(), 0);
            addGap(10);
        }
        catch ( Exception e )
        {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void reset()
    {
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
            config.inputEnabled = enableBox.isSelected();
            config.sampleRate = (float)NumberParser.parseDouble(sampleRateField, 2000.0d, 200.0d, 1e4d);
            config.ratio = (float)NumberParser.parseDouble(ratioField, 4.0d, 2d, 8d);
            config.limitsLinked = linkBox.isSelected();
            config.lowLimit = (float)NumberParser.parseDouble(lowLimitField, 0.0d, 0.0d, 50000d);
            config.highLimit = (float)NumberParser.parseDouble(highLimitField, 20000d, 0.0d, 510000d);
            config.compEnabled = compBox.isSelected();
            config.compAttack = (float)NumberParser.parseDouble(compAttackField, 200D, 40d, 1000d) * 0.5F;
            config.compThreshold = (float)NumberParser.parseDouble(compThresholdField, 5000d, 800d, 10000d);
            config.gateEnabled = gateBox.isSelected();
            config.gateTime = (float)NumberParser.parseDouble(gateTimeField, 100d, 40d, 1000d);
            config.gateRatio = (float)NumberParser.parseDouble(gateRatioField, 10d, 1d, 99d);
        }
        catch ( Exception e )
        {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onShow()
    {
        try
        {
            updateEnabledStates();
        }
        catch ( Exception e )
        {
            ErrorLogger.log(e);
        }
    }

    public void onChange( Object sender, Object hint )
    {
        try
        {
            updateEnabledStates();
        }
        catch ( Exception e )
        {
            ErrorLogger.log(e);
        }
    }
    
    protected void updateEnabledStates()
    {
        try
        {
            boolean comp = config.mode.equalsIgnoreCase(strings[24]);
            boolean allow = enableBox.isSelected();
            sampleRateField.setEnabled(enableBox.isSelected());
            ratioField.setEnabled(enableBox.isSelected());
            lowLimitField.setEnabled(linkBox.isSelected() ? enableBox.isSelected() : false);
            highLimitField.setEnabled(linkBox.isSelected() ? enableBox.isSelected() : false);
            if ( !comp || !allow )
            {
                compBox.setSelected(false);
                compBox.setEnabled(false);
            } else
            {
                compBox.setEnabled(true);
            }
            compThresholdField.setEnabled( comp ? compBox.isSelected() : false);
            compAttackField.setEnabled( comp ? compBox.isSelected() : false);
            gateBox.setEnabled(allow);
            if ( !allow )
                gateBox.setSelected(false);
            gateRatioField.setEnabled(gateBox.isSelected());
            gateTimeField.setEnabled(gateBox.isSelected());
            Iterator i = new ArrayList<>().iterator();
            do
            {
                if ( !i.hasNext())
                    break;
                float view[] = (float[])i.next();
            } while ( true );
        }
        catch ( Exception e )
        {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void actionPerformed( ActionEvent e )
    {
        try
        {
            onChange(null, null);
        }
        catch ( Exception ex )
        {
            ErrorLogger.log(ex);
        }
    }

    protected JComponent createGatePanel()
    {
        try
        {
            JLabel compWarning = new JLabel(strings[22]);
            compWarning.setForeground(Color.red);
            FormPanel panel = FormPanel.create(3, strings[8]);
            panel.addComponent(compWarning, 0);
            panel.addComponent(gateBox, 0);
            panel.addRow(new JLabel(strings[21]), 0, gateTimeField, 10);
            panel.addRow(new JLabel(strings[23]), 0, gateRatioField, 10);
            gateTimeField.setEnabled(false);
            gateRatioField.setEnabled(false);
            gateBox.addActionListener(this);
            gateBox.setEnabled(false);
            return panel;
        }
        catch ( Exception e )
        {
            ErrorLogger.log(e);
            return null;
        }
    }

    protected JComponent createCompPanel()
    {
        try
        {
            JLabel compWarning = new JLabel(strings[4]);
            compWarning.setForeground(Color.red);
            FormPanel panel = FormPanel.create(3, strings[3]);
            panel.addComponent(compWarning, 0);
            panel.addComponent(new JLabel(strings[2]), 0);
            panel.addComponent(compBox, 0);
            panel.addRow(new JLabel(strings[1]), 0, compThresholdField, 10);
            panel.addRow(new JLabel(strings[0]), 0, compAttackField, 10);
            compThresholdField.setEnabled(false);
            compAttackField.setEnabled(false);
            compBox.addActionListener(this);
            compBox.setEnabled(false);
            return panel;
        }
        catch ( Exception e )
        {
            ErrorLogger.log(e);
            return null;
        }
    }

    protected JComponent createInputPanel()
    {
        try
        {
            FormPanel f = FormPanel.create(3, strings[19]);
            JLabel introLabel = new JLabel(strings[20]);
            f.addComponent(introLabel, 0);
            f.addComponent(enableBox, 0);
            GridBuilder gb = f.addGrid(0, 0);
            int y = 0;
            gb.addRow(y++, new JLabel(strings[18]), sampleRateField);
            gb.addRow(y++, new JLabel(strings[16]), ratioField);
            gb.addRow(y++, new JLabel(" "), linkBox);
            gb.addRow(y++, new JLabel(strings[17]), lowLimitField);
            gb.addRow(y++, new JLabel(strings[15]), highLimitField);
            sampleRateField.setEnabled(false);
            ratioField.setEnabled(false);
            lowLimitField.setEnabled(false);
            highLimitField.setEnabled(false);
            enableBox.addActionListener(this);
            linkBox.addActionListener(this);
            return f;
        }
        catch ( Exception e )
        {
            ErrorLogger.log(e);
        }
        return null;
    }

    protected AnalysisSession config;
    protected JCheckBox enableBox = new JCheckBox(strings[7]);
    protected JTextField sampleRateField = new JTextField(strings[12]);
    protected JTextField ratioField = new JTextField("");
    protected JCheckBox linkBox = new JCheckBox(strings[14]);
    protected JTextField lowLimitField = new JTextField("");
    protected JTextField highLimitField = new JTextField(strings[11]);
    protected JCheckBox compBox = new JCheckBox(strings[5]);
    protected JTextField compThresholdField = new JTextField(strings[9]);
    protected JTextField compAttackField = new JTextField(strings[10]);
    protected JCheckBox gateBox = new JCheckBox(strings[8]);
    protected JTextField gateTimeField = new JTextField(strings[6]);
    protected JTextField gateRatioField = new JTextField(strings[13]);
    
    private static final String strings[];

    // Decodes the XOR-masked string table.
    static
    {
        String[] decoded = new String[25];
        int index=0;
        String tmp = "6\u0014[h\u0017\u001c@\u0007d\u0007^Z";
        int mode=-1;
        while(true)
        {
            char cs[] = tmp.toCharArray();
            int i=0,last = cs.length;

            for(;i<last;i++)
            {
               char c = cs[i];
               byte key;
               switch(i%5)
               {
               default: key=116; break;
               case 0: key=119; break;
               case 1: key=96; break;
               case 2: key=47; break;
               case 3: key=9; break;
               }
               cs[i]=(char)(key^c);
            }

            String s = (new String(cs)).intern();
             
            switch(mode)
            {
               default: decoded[index]=s; index=1; tmp="#\u0008]l\u0007\u001f\u000fCmN"; break;
               case 0: decoded[index]=s; index=2; tmp=";\tB`\u0000\u0004@[a\u0011W\u0001By\u0018\u001e\u0014Zm\u0011\u0004@Nk\u001b\u0001\u0005\u000f}\u001c\u0012@[a\u0006\u0012\u0013Gf\u0018\u0013N"; break;
               case 1: decoded[index]=s; index=3; tmp="4\u000fBy\u0006\u0012\u0013\\f\u0006"; break;
               case 2: decoded[index]=s; index=4; tmp="8\u000eCpT\u0011\u000f])=5-\u000fo\u0018\u0018\u0001[)\u0010\u0016\u0014N'"; break;
               case 3: decoded[index]=s; index=5; tmp="4\u000fBy\u0006\u0012\u0013\\)\u0000\u001f\u0005\u000fh\u0019\u0007\u000cF}\u0001\u0013\u0005\\"; break;
               case 4: decoded[index]=s; index=6; tmp="FP\u001f"; break;
               case 5: decoded[index]=s; index=7; tmp="4\u0008Ng\u0013\u0012@[a\u0011W\u0013Nd\u0004\u001b\u0005\\)\u0015\u0004@[a\u0011\u000e@N{\u0011W\u0012Jh\u0010"; break;
               case 6: decoded[index]=s; index=8; tmp="9\u000fFz\u0011W\u0007N}\u0011"; break;
               case 7: decoded[index]=s; index=9; tmp="BP\u001f9"; break;
               case 8: decoded[index]=s; index=10; tmp="EP\u001f"; break;
               case 9: decoded[index]=s; index=11; tmp="EP\u001f9D"; break;
               case 10: decoded[index]=s; index=12; tmp="EP\u001f9"; break;
               case 11: decoded[index]=s; index=13; tmp="FP"; break;
               case 12: decoded[index]=s; index=14; tmp="4\u000cFyT\u0003\u0008J)\u0015\u001a\u0010C`\u0000\u0002\u0004JzT\u0003\u000f\u000f}\u001c\u0012@C`\u0019\u001e\u0014\\"; break;
               case 13: decoded[index]=s; index=15; tmp="?\tHaT\u001b\tB`\u0000M"; break;
               case 14: decoded[index]=s; index=16; tmp="%\u0001[`\u001bM"; break;
               case 15: decoded[index]=s; index=17; tmp=";\u000fX)\u0018\u001e\rF}N"; break;
               case 16: decoded[index]=s; index=18; tmp="$\u0001By\u0018\u0012@]h\u0000\u0012@\u0007|\u0007^Z"; break;
               case 17: decoded[index]=s; index=19; tmp=">\u000e_|\u0000"; break;
               case 18: decoded[index]=s; index=20; tmp="%\u0005\\h\u0019\u0007\u000cFg\u0013W\u0001AmT\u0014\u000cFy\u0004\u001e\u000eH)\u001b\u0011@[a\u0011W\u0013Nd\u0004\u001b\u0005\\)\u0006\u0012\u0001K'"; break;
               case 19: decoded[index]=s; index=21; tmp="0\u0001[lT\u0003\tBlT_\r\\ N"; break;
               case 20: decoded[index]=s; index=22; tmp="9\u0005Jm\u0007W\u0014GlT\u001e\u000e_|\u0000W\u0003Gh\u001a\u0010\u0005\\)\u001b\u0019N"; break;
               case 21: decoded[index]=s; index=23; tmp="0\u0001[lT\u0005\u0001[`\u001bM"; break;
               case 22: decoded[index]=s; index=24; tmp=">\"bO\u0018\u0018\u0001["; break;
               case 23: decoded[index]=s; break;
            }
            if(mode>=23)
            break;
            mode++;
        }
        strings=decoded;
    }
}
