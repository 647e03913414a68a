import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class AdaptiveGainPanel
extends BaseAnalysisPlugin
implements Configurable, ActionListener
{
   protected DataSheet source 
      = null;
   
   protected float[] samples
      = null;
   protected float[] magnitudes
      = null;

   protected FormPanel panel;
   protected LogSlider slider;
   protected JTextField valueField;
   
   @Override
   public String getTitle()
   {return(strings[5]);}
   
   public AdaptiveGainPanel()
   {
      try
      {
         title = strings[4];
         category = strings[2];
         description = strings[3];
         hasSettings = true;
      }
      catch(Exception e2)
      {ErrorLogger.log(e2);}
   }
   
   public void onUpdate(Object aValue)
   {
      try
      {applySettings(true);}
      catch(Exception e)
      {ErrorLogger.log(e);}
   }
   
   @Override
   public void actionPerformed(ActionEvent e)
   {
      try
      {
         if(e.getSource() == valueField)
            applySettings(true);
      }
      catch(Exception e2)
      {ErrorLogger.log(e2);}
   }
   
   protected void applySettings(boolean willApply)
   {
      try
      {
         if(panel == null)
            return;
         
         int value = NumberParser.parseInt(valueField, 2, 1, 20);

         UserPreferences.putInt(strings[0], value);
         UserPreferences.putDouble(strings[1], slider.getValue());

         if (willApply)
            fireChange(this, strings[6]);
      }
      catch(Exception e2)
      {ErrorLogger.log(e2);}
   }

   @Override
   public void refresh()
   {
      try
      {
         if(panel == null)
            return;
         
         applySettings(false);
      }
      catch(Exception e2)
      {ErrorLogger.log(e2);}
   }
   
   @Override
   public boolean isReady()
   {return true;}
      
   @Override
   public JComponent createPanel()
   throws Exception
   {
      try
      {
         if(panel == null)
         {
            panel = new FormPanel(
               Orientation.Vertical, 0, null);
         
            double value = UserPreferences.getDouble(strings[1], 50D);
            slider = new LogSlider(this, null, strings[8], 0, value, 1D, 500D);
            slider.setValueVisible(false);
            FontResizer.applyFont(slider, -1, null, true);
            panel.addComponent(slider, 0);
            GridBuilder grid = panel.addGrid(3, 0);
            int count = UserPreferences.getInt(strings[0], 2);
            valueField = new JTextField(Integer.toString(count));
            valueField.addActionListener(this);
            grid.addRow(1, new JLabel(strings[7]), valueField);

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
      
   protected void process(DataSheet aSource)
   throws Exception
   {
      boolean stopEarly = SignalProcessor.processedCount != 0;
      try
      {
         source = aSource;
         int exponent = UserPreferences.getInt(
            strings[0], 2);
      
         double window = UserPreferences.getDouble(
            strings[1], 50D);
      
         for(int channel=0; channel<aSource.getRecordCount(); channel++)
         {
            TraceRecord ch = aSource.getRecord(channel);
            if(ch.hasSamples() == false)
            {
               if (stopEarly)
                  break;
               continue;
            }
      
            ColumnData samps = ch.getSamples();
      
            if(samples == null)
               samples = 
               new float[samps.size()];
   
            if(samples.length != samps.size())
               samples = 
               new float[samps.size()];
   
            if(magnitudes == null)
               magnitudes = 
               new float[samps.size()];
   
            if(magnitudes.length != samps.size())
               magnitudes = 
               new float[samps.size()];
   
            samps.read(samples);
      
            int smoothLength 
               = (int)(window / 
               samps.getInterval());
               
            smoothLength = Math.max(2, smoothLength);
   
            int index = Math.min(smoothLength * 2, samples.length);
            for(int i=0; i<index; i++)
            {
               magnitudes[i] = 0;
               if (stopEarly)
                  break;
            }
            for(int i=index; i<samples.length; i++)
            {
               magnitudes[i] = Math.abs(samples[i]);
               if (stopEarly)
                  break;
            }
   
            double avg = 0;
            double integral = 1e-40;
               
            for(int i=0; i<smoothLength && i<samples.length; i++)
            {
               avg += magnitudes[i];
               integral += magnitudes[i];
               if (stopEarly)
                  break;
            }
               
            // gain is the sliding-window magnitude sum relative to the
            // running total, raised to the configured exponent
            for(int i=smoothLength; i<samples.length; i++)
            {
               avg -= magnitudes[i - smoothLength];
               avg += magnitudes[i];
               integral += magnitudes[i];
                  
               double gain 
                  = (avg / integral);
                  
               gain = Math.pow(gain, 
                  exponent);
                  
               gain = Math.max(0.2, gain);
                  
               samples[i] *= (float)gain;
               if (stopEarly)
                  break;
            }
                  
            samps.write(samples, samples.length);
            if (stopEarly)
               break;
         }
      }
      catch(Exception e)
      {
         ErrorLogger.log(e);
         valid = false;
         errorMessage = e.getMessage();
      }
      
   }

   public int getChannelCount()
   {return 1;}
   
   public boolean hasSource(int target)
   throws Exception
   {
      try
      {
         if(target != 0)
            return false;
         
         return source != null;
      }
      catch(Exception e)
      {throw e;}
   }
   
   public String getUnitLabel(int target)
   throws Exception
   {
      try
      {
         if(target == 0)
            return strings[9];
         
         return strings[10];
      }
      catch(Exception e)
      {throw e;}
   }
      
   @Override
   public DataSheet getData(int target)
   throws Exception
   {
      try
      {
         if(target == 0)
            return source;
         return null;
      }
      catch(Exception e)
      {throw e;}
   }

   private static final String[] strings;
   static {
       String[] decoded = new String[11];
       String[] target = decoded;
       int index = 0;
       String encoded = "\u0016pXj\\\u000fgT*\\\u0019c";
       int stage = -1;
       while(true)
       {
         char[] chars = encoded.toCharArray();
         char key;
         int position = 0;
    
         // undo the five-byte rotating XOR
         do
         {
            switch(position % 5)
            {
               case 0:
                  key = '\167';
                  break;
               case 1:
                  key = '\027';
                  break;
               case 2:
                  key = ';';
                  break;
               case 3:
                  key = 'D';
                  break;
               default:
                  key = '\071';
                  break;
            }
            chars[position] = (char)(chars[position]
                ^ key);
            position++;
         }
         while(position < chars.length);
         String result = new String(chars).intern();
         switch(stage)
         {
            case 0:
               target[index] = result;
               target = decoded;
               index = 2;
               encoded = "6zK(P\u0003b_!";
               stage = 1;
               continue;
            case 1:
               target[index] = result;
               target = decoded;
               index = 3;
               encoded = "$tZ(\\\u00047^%Z\u001f7O6X\u0014r\u001b&@WcS!\u0019\u0016zK(P\u0003b_!\u0019\u0018q\u001b%\u0019\u0004{R P\u0019p\u001b3P\u0019sT3\u0019\u0005rW%M\u001ea^dM\u00187O,\\WeN*W\u001ey\\dM\u0018cZ(\u0015WeZ-J\u0012s\u001b0VWvUd\\\u000fgT*\\\u0019c\u0015";
               stage = 2;
               continue;
            case 2:
               target[index] = result;
               target = decoded;
               index = 4;
               encoded = "6sZ4M\u001ea^d^\u0016~U";
               stage = 3;
               continue;
            case 3:
               target[index] = result;
               target = decoded;
               index = 5;
               encoded = "6sZ4M\u001ea^d^\u0016~U";
               stage = 4;
               continue;
            case 4:
               target[index] = result;
               target = decoded;
               index = 6;
               encoded = "\u0004rO0P\u0019pH";
               stage = 5;
               continue;
            case 5:
               target[index] = result;
               target = decoded;
               index = 7;
               encoded = "2oK+W\u0012yO";
               stage = 6;
               continue;
            case 6:
               target[index] = result;
               target = decoded;
               index = 8;
               encoded = " ~U V\u00007\u0013)J^";
               stage = 7;
               continue;
            case 7:
               target[index] = result;
               target = decoded;
               index = 9;
               encoded = "#eZ'\\\u0004";
               stage = 8;
               continue;
            case 8:
               target[index] = result;
               target = decoded;
               index = 10;
               encoded = "\"yN7\\\u0013";
               stage = 9;
               continue;
            case 9:
               target[index] = result;
               strings = decoded;
               break;
            default:
               target[index] = result;
               target = decoded;
               index = 1;
               encoded = "\u0016pXjN\u001ey_+N";
               stage = 0;
               continue;
         }
         break;
      }
   }

}
