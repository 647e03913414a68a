import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class PickHistogramSettings extends BaseAnalysisPlugin implements Configurable, ActionListener, ItemListener
{
  protected HistogramBuilder histogramBuilder = new HistogramBuilder();
  
  protected DataSheet source = null;
  protected float[]      pickValues = null;
  protected FormPanel panel;
  protected JTextField widthField;
  protected JTextField gapField;
  protected JTextField binsField;
   
  private static final String[] STRINGS = decode(new String[]
  { "w!@&9F", "r&V>9FoA'=A*F", "R&V>\u0014K<A:;P.X{+K+A=", "R&V>\u0014K<A:;P.X{;C?", "R&V>\u0014K<A:;P.X{0M(s4?V G", "R&V>\u0014K<A:;P.X{>K!F", "Q*A!5L(F", "r&V>|J&F!3E=T8", "s:T95V6\u001563L;G:0", "j&F!3E=T8|M)\u0015!4GoF<;L.Yx(Mb[:5Q*\u0015'=V&Zu=VoA=9\u0002?\\67\u0002 Su9C,]u(P.V0", "R&V>\u0014K<A:;P.X{/W\"X4.[", "r&V>|J&F!3E=T8f\u0002", "r&V>|J&F!3E=T8", "u&[13UoB<8V'\u0015}1Qf", "`&[&|R*Gu)L&A", "e.Eu(MoA=9\u0002?\\67\u0002gX&u" });
  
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
          case 0:  mask = 34; break;
          case 1:  mask = 79; break;
          case 2:  mask = 53; break;
          case 3:  mask = 85; break;
          default: mask = 92; break;
        }
        cs[i] = (char) (cs[i] ^ mask);
      }
      encoded[n] = new String(cs).intern();
    }
    return encoded;
  }
  
   public PickHistogramSettings() 
   {
    try
    {
    title       = STRINGS[7];
    category    = STRINGS[8];
    description = STRINGS[9];
    hasSettings = true;
    }
    catch (Exception x) { ErrorLogger.log(x); }
  }
  
  @Override
  public String getTitle()      { return STRINGS[12]; }
  public   void onUpdate(Object source) { try { applySettings(); } catch (Exception x_) { ErrorLogger.log(x_); } }
  @Override
  public void   refresh()
  {
    try
    {
    if (panel == null) return;
    
    applySettings();
    }
    catch (Exception x) { ErrorLogger.log(x); }
  }
  
  @Override
  public boolean  hasPanel() { return true; }
  
  @Override
  public JComponent  createPanel() throws Exception
  {
   try
   {
    if (panel == null)
    {
      AppContext2.getInstance().initialize();
      
      panel      = new FormPanel(Orientation.Vertical, 0, null);
      
      int   bins   = UserPreferences.getInt(STRINGS[5], 2);
      double width  = UserPreferences.getDouble(STRINGS[2], 48.0);
      double gap    = UserPreferences.getDouble(STRINGS[3], 16.0);
     
      widthField = new JTextField( Double.toString(width));
      gapField   = new JTextField( Double.toString(gap));
      binsField  = new JTextField( Integer.toString(bins));
      
      widthField.addActionListener(this);
      gapField.addActionListener(this);
      binsField.addActionListener(this);
      
      GridBuilder grid   = panel.addGrid(3, 0);
      
      int   row    = 0;

      grid.addRow(row++, new JLabel(STRINGS[13]), widthField);
      grid.addRow(row++, new JLabel(STRINGS[15]), gapField);
      grid.addRow(row++, new JLabel(STRINGS[14]), binsField);
     
      panel.addGap(10);
      
      FontResizer.applyFont(panel, -2, null, true);
    }

    return panel;
   }
   catch (Exception x) { ErrorLogger.log(x); throw x; }
  }
  
  protected void applySettings()
  {
   try
   {
    int bins           = NumberParser.parseInt(binsField, 1,   1,   10);
    UserPreferences.putInt(STRINGS[5], bins);
    
    double width  = NumberParser.parseDouble(widthField, 100.0, 32.0, 500.0);
    
    UserPreferences.putDouble(STRINGS[2], width);
    
    double gap   = NumberParser.parseDouble( gapField,   8.0,   4.0, 64.0);
    
    UserPreferences.putDouble(STRINGS[3], gap);
    
    fireChange(this, STRINGS[6]);
   }
   catch (Exception x) { ErrorLogger.log(x); }
  }
  
    public String getSummary() 
    { 
    try
    {
    return STRINGS[11] + UserPreferences.getString(STRINGS[10], "");
    }
    catch (Exception x) { ErrorLogger.log(x); return ""; }
    }

  @Override
  public void    itemStateChanged(ItemEvent x)
  {
   try
   {
    applySettings();
   }
   catch (Exception xx) { ErrorLogger.log(xx); }
  }

  @Override
  public void     actionPerformed(ActionEvent x)
  {
    try
    {
    applySettings();
    }
    catch (Exception xx) { ErrorLogger.log(xx); }
  }

  protected void process(DataSheet source) throws Exception
  {
   int counter = CounterHolder.counter;
   try
   {
    this.source = source;
    
    int   nbins = UserPreferences.getInt(STRINGS[5], 2);
    
    double width  = UserPreferences.getDouble(STRINGS[2], 48.0);
    
    double gap   = UserPreferences.getDouble(STRINGS[3], 16.0);
    
    double logs  = UserPreferences.getDouble(STRINGS[4], 0.0);
    
    gap = Math.min(gap, width / 2.0);
    
    histogramBuilder.build(source, nbins, (float) width, (float) gap);
    histogramBuilder.configure(logs);
   }
   catch (Exception x) { ErrorLogger.log(x); valid = false; errorMessage = x.getMessage(); }
   try
   {
    if (AppContext2.runMode != 0)
    {
     counter++;
     CounterHolder.counter = counter;
    }
   }
   catch (Exception x) { throw x; }
  }
  
  public int getInputCount() { return 1; }

  public boolean  hasData(int index) throws Exception
  {
   try
   {
    if (index != 0) return false;
    
    return source != null;
   }
   catch (Exception x) { throw x; }
  }

  public String getTitle( int index) throws Exception
  {
   try
   {
    if (index == 0) return STRINGS[1];
    
    return STRINGS[0];
   }
   catch (Exception x) { throw x; }
  }

  @Override
  public DataSheet getData(int index) throws Exception
  {
   try
   {
    if (index == 0) return source;
    
    return null;
   }
   catch (Exception x) { throw x; }
  }
  
}
