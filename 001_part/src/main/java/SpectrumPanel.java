import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class SpectrumPanel extends BaseAnalysisPlugin implements Configurable, ActionListener {
   protected OptionStore analyzer = new OptionStore();
   protected DataSheet track = null;
   protected float[] spectrum = null;

   protected FormPanel panel;
   protected LogSlider levelSlider;
   protected JCheckBox autoCheck;
   protected JTextField thresholdField;
   protected JCheckBox smoothCheck;
   protected JTextField windowField;

   protected BatchFields resultCollector = new BatchFields();

    public static int count;

@Override public String getTitle() { return strings[19]; }

//   _____________________
//   |                   |
//   |  Initializing...  |
//   |___________________|
//
public SpectrumPanel() {
   try {
      pluginName = strings[17];
      pluginGroup = strings[16];
      pluginDescription = strings[18];
      hasSettings = true;
   } catch(Exception ex) {
      ErrorLogger.log(ex);
   }
}


 protected void saveSettings(boolean showMsg) {
 try {
 Preferences2.put(strings[0], levelSlider.getCurrentValue());
   double param = NumberParser.parse(thresholdField, 10.0, 0.01, 100.0);
   Preferences2.put(strings[1], param);
   Preferences2.put(strings[5], autoCheck.isSelected());
   Preferences2.put(strings[8], smoothCheck.isSelected());
   param = NumberParser.parse(windowField, 100.0, 10.0, 3000.0);
   try {
   Preferences2.put(strings[10], param);
   if (showMsg) notifyChange(this, strings[20]);
   } catch (Exception ex) {
 throw ex;
 }
 } catch (Exception ex) {
 ErrorLogger.log(ex);
}
}

//   _________________
//   |               |
//   |  EVENTS       |
//   |_______________|
//

//-----------------------------------------------------------------------------
@Override public void actionPerformed(ActionEvent event) {
 try {saveSettings(true);
 } catch (Exception ex) {
 ErrorLogger.log(ex);
}
}

//-----------------------------------------------------------------------------
public void onEdited(Object source) {
 try {saveSettings(true);
 } catch (Exception ex) {
 ErrorLogger.log(ex);
}
}

//-----------------------------------------------------------------------------
@Override public void reloadSettings() {
 try {if (panel == null) return;
   saveSettings(false);
   } catch (Exception ex) {
 ErrorLogger.log(ex);
}
}

@Override public boolean isCompatible() { return true; }

//   ____________________
//   |                  |
//   |  BUILD PANEL     |
//   |__________________|
//
@Override
public JComponent buildPanel() throws Exception {
try {if (panel == null) {
panel = new FormPanel(Orientation.Vertical, 0, null);

double sliderVal = Preferences2.get(strings[0], 100.0);

levelSlider = new LogSlider(this, null, strings[6],
     0, sliderVal, 12, 2000);
levelSlider.setShowValue(false);

FontResizer.applyFont(levelSlider, -1, null, true);

panel.addRow(levelSlider, 0);

FormPanel panel2 = panel.addGroup(0, strings[4], 0);

boolean saved = Preferences2.get(strings[5], true);

autoCheck = new JCheckBox(strings[7]);

autoCheck.setSelected(saved); autoCheck.addActionListener(this);

panel2.addRow(autoCheck, 0);

double minVal = Preferences2.get(strings[1], 20.0);

thresholdField = panel2.addTextField(strings[11],
 Double.toString(minVal), this);

FormPanel box = panel.addGroup(0, strings[3], 0);

boolean enabled2 = Preferences2.get(strings[8], true);

smoothCheck = new JCheckBox(strings[9]);

smoothCheck.setSelected(enabled2);
smoothCheck.addActionListener(this);

box.addRow(smoothCheck, 0);

double widthVal = Preferences2.get(strings[10], 150.0);

windowField = box.addTextField(strings[2],
Double.toString(widthVal), this);

windowField.addActionListener(this);

panel.addGap(10);

 }
return (panel);
} catch (Exception ex) {
ErrorLogger.log(ex);
throw ex;
}
}

//   ___________________
//   |                 |
//   |  PARAMS         |
//   |_________________|
//

 public void setLevel(double value) {
 try {Preferences2.put(strings[0], value);
} catch (Exception ex) {
 ErrorLogger.log(ex);
}
}


 public void setThreshold(double value) {
 try {Preferences2.put(strings[1], value);
} catch (Exception ex) {
ErrorLogger.log(ex);
}
}

 public void setAutoMode(boolean value) {
 try {Preferences2.put(strings[5], value);
} catch (Exception ex) {
ErrorLogger.log(ex);
}
}

 public void setSmoothing(boolean value) {
try {
 Preferences2.put(strings[8], value);
} catch (Exception ex) {
ErrorLogger.log(ex);
}
}


//   ______________________
//   |                    |
//   |  ANALYSIS          |
//   |____________________|
//
protected void analyzeTrack(DataSheet data) throws Exception {
int scanIndex = count;
try {
this.track = data;
double analysisLevel = Preferences2.get(strings[0], 100.0);

double thresholdValue = Preferences2.get(strings[1], 10.0);

boolean autoWindow = Preferences2.get(strings[5], true);

if (Math.abs(analysisLevel) < 4) {
 success = false;
 errorMessage = strings[12];
 return;
}

int tableSlot = data.getSchema().addColumn(
 strings[14], strings[13], ValueType.Double);

int rowIndex = 0;
while (rowIndex < data.getRowCount()) {
 Record2 currentRow = data.getRow(rowIndex);

if (currentRow.hasSamples()) {
ColumnData columnData = currentRow.getSamples();

try {if (spectrum == null) {
spectrum = new float[columnData.size()];

}
} catch (Exception ex) {
throw ex;
}

try {
  if (spectrum.length != columnData.size()) {
  spectrum = new float[columnData.size()]; }
} catch (Exception ex) {
throw ex;
}

columnData.copyTo(spectrum);

int spectrumIndex = (int) (analysisLevel / columnData.getStep());
float result = 100 * analyzer.compute(spectrum, spectrumIndex);

try {
 currentRow.getValues().setDouble(tableSlot, (double)result);

 currentRow.levelFlag = false;

 // in auto mode, rows above the threshold get flagged
 if (autoWindow) {
 if (result > thresholdValue) {
 currentRow.levelFlag = true;
}
}
} catch (Exception ex) {
 throw ex;
}
}
rowIndex++;
if (scanIndex != 0) break;
}

double discreteWidth = Preferences2.get(strings[10], 150.0);
boolean smoothEnabled = Preferences2.get(strings[8], true);

resultCollector.apply(
 data, smoothEnabled, discreteWidth);

// merge the flags into the existing flag column, if there is one
if (data.getSchema().hasColumn(
 strings[14], strings[15])) {
 int discreteTableSlot = data.getSchema().getColumnIndex(
 strings[14], strings[15]);

rowIndex = 0;
while (rowIndex < data.getRowCount()) {
Record2 currentRow = data.getRow(rowIndex);

boolean combinedValue = currentRow.getValues().getBool(
discreteTableSlot);

try {if (autoWindow) {
combinedValue = combinedValue ||
 currentRow.levelFlag;
}
} catch (Exception ex) {
throw ex;
}

try {if (smoothEnabled) {
combinedValue = combinedValue ||
 currentRow.windowFlag;
}
} catch (Exception ex) {
throw ex;
}

currentRow.getValues().setBool(
 discreteTableSlot, combinedValue);

rowIndex++;
if (scanIndex != 0) break;
}
}
} catch (Exception ex) {
ErrorLogger.log(ex);
success = false;
errorMessage = ex.getMessage();
}
}

//   __________________
//   |                |
//   |  DATA CHANNELS |
//   |________________|
//

 public int getChannelCount() { return 1; }


public boolean isTrackPresent(int index)
 throws Exception {
try {if (index != 0) return false;
try {
 return (track != null);
} catch (Exception ex) {
throw ex;
}
} catch (Exception ex) {
throw ex;
}
}


public String getTrackName(int index)
throws Exception {
 try {if (index == 0) return strings[21];
} catch (Exception ex) {
 throw ex;
}
return strings[22];
}

@Override
public DataSheet getTrack(int index)
throws Exception {
 try {if (index == 0) return track;
}catch (Exception ex) {
throw ex;
}
return null;
}

//   ___________
//   |         |
//   |  FIELDS |
//   |_________|
//

   private static final String[] strings;

    // Decodes the string table used by this class.
    static {
        String[] decryptedStrings = new String[23];
        String[] stringArray = decryptedStrings;
        int stringIndex = 0;
        String data = "";
        int state = -1;
        String result;
        char[] dataChars;

        while (true) {
            int matchState = state;
            dataChars = data.toCharArray();
            int mask;
            int charIndex = 0;

            for (int length = dataChars.length; length > charIndex; charIndex++) {
                char c = dataChars[charIndex];

                switch (charIndex % 5) {
                    case 0:
                        mask = 124;
                        break;
                    case 1:
                        mask = 72;
                        break;
                    case 2:
                        mask = 110;
                        break;
                    case 3:
                        mask = 25;
                        break;
                    default:
                        mask = 112;
                        break;
                }

                dataChars[charIndex] = (char) (c ^ mask);
            }

            result = new String(dataChars).intern();

            switch (matchState) {
                case 0:
                    stringArray[stringIndex] = result;
                    stringArray = decryptedStrings;
                    stringIndex = 2;
                    data = "";
                    state = 1;
                    continue;
                case 1:
                    stringArray[stringIndex] = result;
                    stringArray = decryptedStrings;
                    stringIndex = 3;
                    data = "";
                    state = 2;
                    continue;
                case 2:
                    stringArray[stringIndex] = result;
                    stringArray = decryptedStrings;
                    stringIndex = 4;
                    data = "";
                    state = 3;
                    continue;
                case 3:
                    stringArray[stringIndex] = result;
                    stringArray = decryptedStrings;
                    stringIndex = 5;
                    data = "";
                    state = 4;
                    continue;
                case 4:
                    stringArray[stringIndex] = result;
                    stringArray = decryptedStrings;
                    stringIndex = 6;
                    data = "";
                    state = 5;
                    continue;
                case 5:
                    stringArray[stringIndex] = result;
                    stringArray = decryptedStrings;
                    stringIndex = 7;
                    data = "";
                    state = 6;
                    continue;
                case 6:
                    stringArray[stringIndex] = result;
                    stringArray = decryptedStrings;
                    stringIndex = 8;
                    data = "";
                    state = 7;
                    continue;
                case 7:
                    stringArray[stringIndex] = result;
                    stringArray = decryptedStrings;
                    stringIndex = 9;
                    data = "";
                    state = 8;
                    continue;
                case 8:
                    stringArray[stringIndex] = result;
                    stringArray = decryptedStrings;
                    stringIndex = 10;
                    data = "";
                    state = 9;
                    continue;
                case 9:
                    stringArray[stringIndex] = result;
                    stringArray = decryptedStrings;
                    stringIndex = 11;
                    data = "";
                    state = 10;
                    continue;
                case 10:
                    stringArray[stringIndex] = result;
                    stringArray = decryptedStrings;
                    stringIndex = 12;
                    data = "";
                    state = 11;
                    continue;
                case 11:
                    stringArray[stringIndex] = result;
                    stringArray = decryptedStrings;
                    stringIndex = 13;
                    data = "";
                    state = 12;
                    continue;
                case 12:
                    stringArray[stringIndex] = result;
                    stringArray = decryptedStrings;
                    stringIndex = 14;
                    data = "";
                    state = 13;
                    continue;
                case 13:
                    stringArray[stringIndex] = result;
                    stringArray = decryptedStrings;
                    stringIndex = 15;
                    data = "";
                    state = 14;
                    continue;
                case 14:
                    stringArray[stringIndex] = result;
                    stringArray = decryptedStrings;
                    stringIndex = 16;
                    data = "";
                    state = 15;
                    continue;
                case 15:
                    stringArray[stringIndex] = result;
                    stringArray = decryptedStrings;
                    stringIndex = 17;
                    data = "";
                    state = 16;
                    continue;
                case 16:
                    stringArray[stringIndex] = result;
                    stringArray = decryptedStrings;
                    stringIndex = 18;
                    data = "";
                    state = 17;
                    continue;
                case 17:
                    stringArray[stringIndex] = result;
                    stringArray = decryptedStrings;
                    stringIndex = 19;
                    data = "";
                    state = 18;
                    continue;
                case 18:
                    stringArray[stringIndex] = result;
                    stringArray = decryptedStrings;
                    stringIndex = 20;
                    data = "";
                    state = 19;
                    continue;
                case 19:
                    stringArray[stringIndex] = result;
                    stringArray = decryptedStrings;
                    stringIndex = 21;
                    data = "";
                    state = 20;
                    continue;
                case 20:
                    stringArray[stringIndex] = result;
                    stringArray = decryptedStrings;
                    stringIndex = 22;
                    data = "";
                    state = 21;
                    continue;
                case 21:
                    stringArray[stringIndex] = result;
                    strings = decryptedStrings;
                    break;
                default:
                    stringArray[stringIndex] = result;
                    stringArray = decryptedStrings;
                    stringIndex = 1;
                    data = "";
                    state = 0;
                    continue;
            }

            break;
        }
    }
}
