import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class SpectrumPanel extends BaseAnalysisPlugin implements Configurable, ActionListener {
   protected SignalShaper analyzer = new SignalShaper();
   protected DataSheet track = null;
   protected float[] spectrum = null;

   protected FormPanel panel;
   protected LogSlider levelSlider;
   protected JCheckBox autoCheck;
   protected JTextField thresholdField;
   protected JCheckBox smoothCheck;
   protected JTextField windowField;

   protected BatchFields resultCollector = new BatchFields();

   /** Amplitude statistics per channel (trace index in the gather) over a run, written to the project folder. */
   protected ArrayList<SampleStats> channels = new ArrayList<SampleStats>();

    public static int count;

@Override public String getTitle() { return strings[19]; }

//   _____________________
//   |                   |
//   |  Initializing...  |
//   |___________________|
//
public SpectrumPanel() {
   try {
      title = strings[17];
      category = strings[16];
      description = strings[18];
      hasSettings = true;
   } catch(Exception ex) {
      ErrorLogger.log(ex);
   }
}


 protected void saveSettings(boolean showMsg) {
 try {
 UserPreferences.put(strings[0], levelSlider.getValue());
   double param = NumberParser.parseDouble(thresholdField, 10.0, 0.01, 100.0);
   UserPreferences.put(strings[1], param);
   UserPreferences.put(strings[5], autoCheck.isSelected());
   UserPreferences.put(strings[8], smoothCheck.isSelected());
   param = NumberParser.parseDouble(windowField, 100.0, 10.0, 3000.0);
   try {
   UserPreferences.put(strings[10], param);
   if (showMsg) fireChange(this, strings[20]);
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
public void onUpdate(Object source) {
 try {saveSettings(true);
 } catch (Exception ex) {
 ErrorLogger.log(ex);
}
}

//-----------------------------------------------------------------------------
@Override public void refresh() {
 try {if (panel == null) return;
   saveSettings(false);
   } catch (Exception ex) {
 ErrorLogger.log(ex);
}
}

@Override public boolean isReady() { return true; }

//   ____________________
//   |                  |
//   |  BUILD PANEL     |
//   |__________________|
//
@Override
public JComponent createPanel() throws Exception {
try {if (panel == null) {
panel = new FormPanel(Orientation.Vertical, 0, null);

double sliderVal = UserPreferences.get(strings[0], 100.0);

levelSlider = new LogSlider(this, null, strings[6],
     0, sliderVal, 12, 2000);
levelSlider.setValueVisible(false);

FontResizer.applyFont(levelSlider, -1, null, true);

panel.addComponent(levelSlider, 0);

FormPanel autoSection = panel.addSection(0, strings[4], 0);

boolean autoMode = UserPreferences.get(strings[5], true);

autoCheck = new JCheckBox(strings[7]);

autoCheck.setSelected(autoMode); autoCheck.addActionListener(this);

autoSection.addComponent(autoCheck, 0);

double threshold = UserPreferences.get(strings[1], 10.0);

thresholdField = autoSection.addTextField(strings[11],
 Double.toString(threshold), this);

FormPanel smoothSection = panel.addSection(0, strings[3], 0);

boolean smoothing = UserPreferences.get(strings[8], true);

smoothCheck = new JCheckBox(strings[9]);

smoothCheck.setSelected(smoothing);
smoothCheck.addActionListener(this);

smoothSection.addComponent(smoothCheck, 0);

double widthVal = UserPreferences.get(strings[10], 150.0);

windowField = smoothSection.addTextField(strings[2],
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
 try {UserPreferences.put(strings[0], value);
} catch (Exception ex) {
 ErrorLogger.log(ex);
}
}


 public void setThreshold(double value) {
 try {UserPreferences.put(strings[1], value);
} catch (Exception ex) {
ErrorLogger.log(ex);
}
}

 public void setAutoMode(boolean value) {
 try {UserPreferences.put(strings[5], value);
} catch (Exception ex) {
ErrorLogger.log(ex);
}
}

 public void setSmoothing(boolean value) {
try {
 UserPreferences.put(strings[8], value);
} catch (Exception ex) {
ErrorLogger.log(ex);
}
}


//   ______________________
//   |                    |
//   |  ANALYSIS          |
//   |____________________|
//
protected void process(DataSheet data) throws Exception {
int scanIndex = count;
try {
this.track = data;
double analysisLevel = UserPreferences.get(strings[0], 100.0);

double thresholdValue = UserPreferences.get(strings[1], 10.0);

boolean autoWindow = UserPreferences.get(strings[5], true);

if (Math.abs(analysisLevel) < 4) {
 valid = false;
 errorMessage = strings[12];
 return;
}

int tableSlot = data.getSchema().addColumn(
 strings[14], strings[13], ValueType.Double);

int rowIndex = 0;
while (rowIndex < data.getRecordCount()) {
 TraceRecord currentRow = data.getRecord(rowIndex);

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

columnData.read(spectrum);
while (channels.size() <= rowIndex) channels.add(new SampleStats(channels.size()));
for (float v : spectrum) channels.get(rowIndex).addSample(v);

int spectrumIndex = (int) (analysisLevel / columnData.getInterval());
float result = 100 * analyzer.flatness(spectrum, spectrumIndex);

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

saveStats();

double discreteWidth = UserPreferences.get(strings[10], 150.0);
boolean smoothEnabled = UserPreferences.get(strings[8], true);

resultCollector.apply(
 data, smoothEnabled, discreteWidth);

// merge the flags into the existing flag column, if there is one
if (data.getSchema().hasColumn(
 strings[14], strings[15])) {
 int discreteTableSlot = data.getSchema().findColumn(
 strings[14], strings[15]);

rowIndex = 0;
while (rowIndex < data.getRecordCount()) {
TraceRecord currentRow = data.getRecord(rowIndex);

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
valid = false;
errorMessage = ex.getMessage();
}
}

@Override public void reset() {
   super.reset();
   channels.clear();
}

/** Writes the channel statistics to qc.stats in the project folder (their count, then each in version 1000). */
protected void saveStats() throws Exception {
   String dir = AppContext2.getInstance().getProjectDir();
   if (dir == null || !new File(dir).isDirectory()) return;
   RandomAccessFile file = new RandomAccessFile(new File(dir, "qc.stats"), "rw");
   try {
      file.setLength(0);
      file.writeInt(channels.size());
      for (SampleStats stats : channels) stats.writeTo(file, 1000);
   } finally {
      file.close();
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
public DataSheet getData(int index)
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
        String data = "\r+@n\u0019\u0012,\u0001n";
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
                    data = "8-\u000f}P\u000b!\u0000}\u001f\u000bhFt\u0003U";
                    state = 1;
                    continue;
                case 1:
                    stringArray[stringIndex] = result;
                    stringArray = decryptedStrings;
                    stringIndex = 3;
                    data = "+!\u0000}\u001f\u000bh\u001a|\u0003\u0008";
                    state = 2;
                    continue;
                case 2:
                    stringArray[stringIndex] = result;
                    stringArray = decryptedStrings;
                    stringIndex = 4;
                    data = ":$\u000fm\u001e\u0019;\u001d9\u0004\u0019;\u001a";
                    state = 3;
                    continue;
                case 3:
                    stringArray[stringIndex] = result;
                    stringArray = decryptedStrings;
                    stringIndex = 5;
                    data = "\r+@\u007f\u001c\u001d<\u0000|\u0003\u000f\u001c\u000bj\u0004";
                    state = 4;
                    continue;
                case 4:
                    stringArray[stringIndex] = result;
                    stringArray = decryptedStrings;
                    stringIndex = 6;
                    data = "+!\u0000}\u001f\u000bhFt\u0003U";
                    state = 5;
                    continue;
                case 5:
                    stringArray[stringIndex] = result;
                    stringArray = decryptedStrings;
                    stringIndex = 7;
                    data = ":$\u000f~P\u0008 \u000b9\u0004\u000e)\r|\u0003\\)\u000cv\u0006\u0019h\u001aq\u0015\\<\u0006k\u0015\u000f \u0001u\u0014";
                    state = 6;
                    continue;
                case 6:
                    stringArray[stringIndex] = result;
                    stringArray = decryptedStrings;
                    stringIndex = 8;
                    data = "\r+@n\u0019\u0012,\u0001n$\u0019;\u001a";
                    state = 7;
                    continue;
                case 7:
                    stringArray[stringIndex] = result;
                    stringArray = decryptedStrings;
                    stringIndex = 9;
                    data = ":$\u000f~P\u0008 \u000b9\u0004\u000e)\r|\u0003\\?\u0007m\u0018\\)N}\u0015\u001d,Nn\u0019\u0012,\u0001n";
                    state = 8;
                    continue;
                case 8:
                    stringArray[stringIndex] = result;
                    stringArray = decryptedStrings;
                    stringIndex = 10;
                    data = "\r+@}\u0015\u001d,9p\u001e\u0018'\u0019";
                    state = 9;
                    continue;
                case 9:
                    stringArray[stringIndex] = result;
                    stringArray = decryptedStrings;
                    stringIndex = 11;
                    data = "( \u001c|\u0003\u0014'\u0002}PTmG";
                    state = 10;
                    continue;
                case 10:
                    stringArray[stringIndex] = result;
                    stringArray = decryptedStrings;
                    stringIndex = 12;
                    data = "( \u000b9\u0007\u0015&\nv\u0007\\!\u001d9\u0004\u0013'Nj\u0018\u0013:\u001a7";
                    state = 11;
                    continue;
                case 11:
                    stringArray[stringIndex] = result;
                    stringArray = decryptedStrings;
                    stringIndex = 13;
                    data = "\u001a$\u000fm\u001e\u0019;\u001d";
                    state = 12;
                    continue;
                case 12:
                    stringArray[stringIndex] = result;
                    stringArray = decryptedStrings;
                    stringIndex = 14;
                    data = "\u0008:\u000fz\u0015";
                    state = 13;
                    continue;
                case 13:
                    stringArray[stringIndex] = result;
                    stringArray = decryptedStrings;
                    stringIndex = 15;
                    data = "\u0017!\u0002u";
                    state = 14;
                    continue;
                case 14:
                    stringArray[stringIndex] = result;
                    stringArray = decryptedStrings;
                    stringIndex = 16;
                    data = "-=\u000fu\u0019\u00081Nz\u001f\u0012<\u001cv\u001c";
                    state = 15;
                    continue;
                case 15:
                    stringArray[stringIndex] = result;
                    stringArray = decryptedStrings;
                    stringIndex = 17;
                    data = "(:\u000fz\u0015\\\u0019-";
                    state = 16;
                    continue;
                case 16:
                    stringArray[stringIndex] = result;
                    stringArray = decryptedStrings;
                    stringIndex = 18;
                    data = "?'\u0003i\u0005\u0008-\u001d9\u0004\u0014-N\u007f\u001c\u001d<\u0000|\u0003\u000fh\u0001\u007fP\u0019)\rqP\u0008:\u000fz\u0015Ph\u0008u\u0011\u001b;Nm\u0018\u0019h\u001ak\u0011\u001f-\u001d9\u0011\u001e'\u0018|P\u001dh\u001aq\u0002\u0019;\u0006v\u001c\u0018h\u0001kP\u000b!\u001aqP\u001dh\n|\u0011\u0018h\u0019p\u001e\u0018'\u00195P\u001d&\n9\u0011\u0018,\u001d9\u0004\u0014-N\u007f\u001c\u001d/\u001d9\u0004\u0013h\u001aq\u0015\\#\u0007u\u001c\\.\u0002x\u0017R";
                    state = 17;
                    continue;
                case 17:
                    stringArray[stringIndex] = result;
                    stringArray = decryptedStrings;
                    stringIndex = 19;
                    data = "(:\u000fz\u0015\\\u0019-";
                    state = 18;
                    continue;
                case 18:
                    stringArray[stringIndex] = result;
                    stringArray = decryptedStrings;
                    stringIndex = 20;
                    data = "\u000f-\u001am\u0019\u0012/\u001d";
                    state = 19;
                    continue;
                case 19:
                    stringArray[stringIndex] = result;
                    stringArray = decryptedStrings;
                    stringIndex = 21;
                    data = "(:\u000fz\u0015\u000f";
                    state = 20;
                    continue;
                case 20:
                    stringArray[stringIndex] = result;
                    stringArray = decryptedStrings;
                    stringIndex = 22;
                    data = ")&\u001bj\u0015\u0018";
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
                    data = "\r+@m\u0018\u000e-\u001dq\u001f\u0010,";
                    state = 0;
                    continue;
            }

            break;
        }
    }
}
