import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;

public class HistogramPanel extends JPanel implements MouseMotionListener
{
  public PageInfo histogram  = null;
  public boolean      layoutReady = false;
  public int[]        barCenters  = new int[100];
  public Color        barColor;
  public ChangeNotifier notifier = new ChangeNotifier();
  public int             hoveredIndex = 0;
  
  final PickHistogramWidget  owner;
  private static final String AXIS_LABEL = decode(">\n\u0005");
  
  // the text is stored masked with a repeating five-value XOR pattern
  private static String decode(String encoded)
  {
    char[] cs = encoded.toCharArray();
    for (int i = 0; i < cs.length; i++)
    {
      int mask;
      switch (i % 5)
      {
        case 0:  mask = 124; break;
        case 1:  mask = 99;  break;
        case 2:  mask = 107; break;
        case 3:  mask = 18;  break;
        default: mask = 3;   break;
      }
      cs[i] = (char) (cs[i] ^ mask);
    }
    return new String(cs).intern();
  }
  
  public HistogramPanel(PickHistogramWidget owner )
  {
    boolean toggled = RuntimeFlags.toggled;
    this.owner = owner;
    addMouseMotionListener(this);
    if (AppContext2.runMode != 0) RuntimeFlags.toggled = !toggled;
  }
  
  @Override
  public void mouseDragged(MouseEvent e)
  {
  }
  
  @Override
  public void mouseMoved(MouseEvent e)
  {
    boolean toggled = RuntimeFlags.toggled;
    try
    {
    if (!layoutReady) return;
    
    hoveredIndex = 0;
    int d = 100000;
    
    for(int i=0; i<barCenters.length; i++)
    {
      if (Math.abs(e.getX() - barCenters[i]) < d)
      {
        d  = Math.abs(e.getX() - barCenters[i]);
        hoveredIndex  = i;
      }
      if (toggled) break;
    }
    
    notifier.fireChange(this, null);
    }
    catch(Exception ee)  { ErrorLogger.log(ee);  }
  }
  
  @Override
  public void paintComponent(Graphics g)
  {
   boolean toggled = RuntimeFlags.toggled;
   try
   {
    layoutReady = false;

    Dimension size = getSize();
     
    Graphics2D  g2 = (Graphics2D) g;
    
    g2.setColor(barColor);
    g2.fillRect(0,0,size.width, size.height);
    
    if ((histogram == null) || histogram.values.length == 0) return;
    
    int axisWidth   = 90;
    int axisHeight  = 40;
    int barWidth    = Math.max( (size.width - axisWidth) / histogram.values.length, 5);
    int drawnWidth   = barWidth-3;
    try
    {
    
    if ((drawnWidth % 2) == 0) drawnWidth++;
    
    }
    catch (Exception exc) { throw exc; }
    int halfBar    =  drawnWidth / 2;
    int gapWidth   =  barWidth - drawnWidth;
    int maxCount   =  histogram.maxValue();
    int max        =  10;
    
    while ( maxCount > max )
    {
      max = max * 10;
      if (toggled) break;
    }
    
    int graphBottom =  size.height - axisHeight;
    int yBottom     =  graphBottom - 7; 
    int yTop        =  7;   
    
    double logRange =  (yTop - yBottom) / Math.log10(max);
    double logBase  = yBottom;
    
    int lineHeight  = g2.getFontMetrics().getHeight();
    
    for( int i=1; i<=max; i = i * 10)
    {
      int y = (int) (logBase + logRange * Math.log10(i));
      g2.setColor( Color.LIGHT_GRAY);
      g2.drawLine(axisWidth, y, size.width, y);
      
      String value = Integer.toString(i);
      
      int    width = g2.getFontMetrics().stringWidth(value);
      
      g2.setColor( Color.black);
      
      g2.drawString( value, axisWidth-width-3, y+4);
      
      if (toggled) break;
    }
    
   try
   {
    g2.setColor( Color.LIGHT_GRAY);
    
    g2.drawLine( axisWidth, 0, axisWidth, graphBottom);
    g2.drawLine( axisWidth, graphBottom, size.width, graphBottom);
    
    if (barCenters.length != histogram.values.length) barCenters = new int[histogram.values.length];
    
   }
   catch (Exception x) { throw x; }
    
    int center     =  axisWidth+1 +  barWidth / 2;
    
    int nextLabelX       =  -9999;
    
    for(int i=0; i<histogram.values.length; i++)
    {
     barCenters[i] = center;
     
     if (histogram.values[i] >= 1)
     {
      int y = (int) (logBase + logRange * Math.log10(histogram.values[i]));
      
      g2.setColor(Color.BLUE);
      
      for( int j=-halfBar; j<=halfBar; j++)
      {
        g2.drawLine( center+j, graphBottom, center+j, y);
        if (toggled) break;
      }
     }
     
      String value = Integer.toString(i+1);
    
      int    width = g2.getFontMetrics().stringWidth(value);
      
      int    x    = center  - width/2;
      
      if (x > nextLabelX)
      {
       g2.setColor( Color.black);
     
       g2.drawString( value, x, graphBottom+2+lineHeight);
       
       nextLabelX       = x+width+12;
      }
         
      center        += barWidth;
      
      if (toggled) break;
    }
    
    g2.setColor(Color.black);
    g2.drawString(AXIS_LABEL, size.width / 2, size.height - 3);
    
    layoutReady     = true;
    
   }
    catch(Exception x)  { ErrorLogger.log(x); }
  }
  
  
  
  
}
