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
    public DynamicsPanel( AnalysisSession config_ )
    {
        super(Orientation.Vertical, 3, null);
        try
        {
            config = config_;
            addItem(createInputPanel(), 0);
            addItem(createCompPanel(), 0);
            addItem(createGatePanel(), 0);
            addSpacing(10);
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
    public ChangeNotifier getPreset()
    {
        return null;
    }

    @Override
    public boolean isInputValid()
    {
        return true;
    }

    @Override
    public void applyToConfig()
    {
        try
        {
            config.inputEnabled = enableBox.isSelected();
            config.sampleRate = (float)NumberParser.parse(sampleRateField, 2000.0d, 200.0d, 1e4d);
            config.ratio = (float)NumberParser.parse(ratioField, 4.0d, 2d, 8d);
            config.limitsLinked = linkBox.isSelected();
            config.lowLimit = (float)NumberParser.parse(lowLimitField, 0.0d, 0.0d, 50000d);
            config.highLimit = (float)NumberParser.parse(highLimitField, 20000d, 0.0d, 510000d);
            config.compEnabled = compBox.isSelected();
            config.compAttack = (float)NumberParser.parse(compAttackField, 200D, 40d, 1000d) * 0.5F;
            config.compThreshold = (float)NumberParser.parse(compThresholdField, 5000d, 800d, 10000d);
            config.gateEnabled = gateBox.isSelected();
            config.gateTime = (float)NumberParser.parse(gateTimeField, 100d, 40d, 1000d);
            config.gateRatio = (float)NumberParser.parse(gateRatioField, 10d, 1d, 99d);
        }
        catch ( Exception e )
        {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void syncControls()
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

    public void refreshControls( Object arg0, Object arg1 )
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
            refreshControls(null, null);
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
            FormPanel panel = FormPanel.createTitled(3, strings[8]);
            panel.addItem(compWarning, 0);
            panel.addItem(gateBox, 0);
            panel.addLabeled(new JLabel(strings[21]), 0, gateTimeField, 10);
            panel.addLabeled(new JLabel(strings[23]), 0, gateRatioField, 10);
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
            FormPanel panel = FormPanel.createTitled(3, strings[3]);
            String comment = strings[2];
            panel.addItem(compWarning, 0);
            panel.addItem(new JLabel(comment), 0);
            panel.addItem(compBox, 0);
            panel.addLabeled(new JLabel(strings[1]), 0, compThresholdField, 10);
            panel.addLabeled(new JLabel(strings[0]), 0, compAttackField, 10);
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
            FormPanel f = FormPanel.createTitled(3, strings[19]);
            String mainComment = strings[20];
            JLabel introLabel = new JLabel(mainComment);
            f.addItem(introLabel, 0);
            f.addItem(enableBox, 0);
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
        String tmp = "";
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
               default: decoded[index]=s; index=1; tmp=""; break;
               case 0: decoded[index]=s; index=2; tmp=""; break;
               case 1: decoded[index]=s; index=3; tmp=""; break;
               case 2: decoded[index]=s; index=4; tmp=""; break;
               case 3: decoded[index]=s; index=5; tmp=""; break;
               case 4: decoded[index]=s; index=6; tmp=""; break;
               case 5: decoded[index]=s; index=7; tmp=""; break;
               case 6: decoded[index]=s; index=8; tmp=""; break;
               case 7: decoded[index]=s; index=9; tmp=""; break;
               case 8: decoded[index]=s; index=10; tmp=""; break;
               case 9: decoded[index]=s; index=11; tmp=""; break;
               case 10: decoded[index]=s; index=12; tmp=""; break;
               case 11: decoded[index]=s; index=13; tmp=""; break;
               case 12: decoded[index]=s; index=14; tmp=""; break;
               case 13: decoded[index]=s; index=15; tmp=""; break;
               case 14: decoded[index]=s; index=16; tmp=""; break;
               case 15: decoded[index]=s; index=17; tmp=""; break;
               case 16: decoded[index]=s; index=18; tmp=""; break;
               case 17: decoded[index]=s; index=19; tmp=""; break;
               case 18: decoded[index]=s; index=20; tmp=""; break;
               case 19: decoded[index]=s; index=21; tmp=""; break;
               case 20: decoded[index]=s; index=22; tmp=""; break;
               case 21: decoded[index]=s; index=23; tmp=""; break;
               case 22: decoded[index]=s; index=24; tmp=""; break;
               case 23: decoded[index]=s; break;
            }
            if(mode>=23)
            break;
            mode++;
        }
        strings=decoded;
    }
}
