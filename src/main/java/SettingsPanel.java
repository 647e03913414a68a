import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class SettingsPanel extends BaseAnalysisPlugin implements Configurable, ActionListener, ItemListener, ValueListener {
   protected FormPanel panel;
   protected JTextField valueField;
   protected JTextField labelField;
   protected ProcessingModeComboBox chooser;
   protected JCheckBox enableBox;
   protected JComboBox<String> indexCombo;
   protected JButton runButton;
   protected JCheckBox flagBox;
   protected JTextField minField;
   protected JTextField maxField;
   protected String name = strings[31];
   /** Set by a run: done, and the header field it wrote. */
   protected boolean completed;
   protected String outputName;

   public SettingsPanel() {
      try {
         this.hasSettings = true;
         this.category = strings[32];
         this.title = strings[30];
         this.description = strings[33];
         this.hasSettings = true;
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

   }

   @Override
   public String getTitle() {
      return strings[27];
   }

   protected DataSheet result = null;
   protected float[] samples = null;
   private static final String[] strings;

   // fills the string table, each entry XOR-decoded with a five-value rolling key
   static {
      String[] table = new String[34];
      String[] target = table;
      int slot = 0;
      String encoded = "}@\u007f\"TZ";
      int step = -1;
      decode:
      while(true) {
         int current = step;
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         int pos = 0;
         int limit = length;
         char[] buffer = chars;
         int state;
         if(length <= 1) {
            state = 0;
         } else {
            state = 1;
         }

         while(true) {
            if(state == 0) {
               char[] work = buffer;
               int at = pos;

               while(true) {
                  char ch = work[at];
                  int key;
                  switch(pos % 5) {
                  case 0:
                     key = 41;
                     break;
                  case 1:
                     key = 50;
                     break;
                  case 2:
                     key = 30;
                     break;
                  case 3:
                     key = 65;
                     break;
                  default:
                     key = 49;
                     break;
                  }

                  work[at] = (char)(ch ^ key);
                  ++pos;
                  if(limit != 0) {
                     break;
                  }

                  work = buffer;
                  at = limit;
               }

               state = 1;
               continue;
            }

            if(limit <= pos) {
               String decoded = (new String(buffer)).intern();
               switch(current) {
               case 0:
                  target[slot] = decoded;
                  target = table;
                  slot = 2;
                  encoded = "Y[}*B\u0007Vw3EP";
                  step = 1;
                  continue decode;
               case 1:
                  target[slot] = decoded;
                  target = table;
                  slot = 3;
                  encoded = "Y[}*";
                  step = 2;
                  continue decode;
               case 2:
                  target[slot] = decoded;
                  target = table;
                  slot = 4;
                  encoded = "lD{/E\u0009\u0017z";
                  step = 3;
                  continue decode;
               case 3:
                  target[slot] = decoded;
                  target = table;
                  slot = 5;
                  encoded = "eSm5\u0011LD{/E";
                  step = 4;
                  continue decode;
               case 4:
                  target[slot] = decoded;
                  target = table;
                  slot = 6;
                  encoded = "Y[}*B\u0007@\u007f/VL\u007f\u007f9";
                  step = 5;
                  continue decode;
               case 5:
                  target[slot] = decoded;
                  target = table;
                  slot = 7;
                  encoded = "y[}*XGU";
                  step = 6;
                  continue decode;
               case 6:
                  target[slot] = decoded;
                  target = table;
                  slot = 8;
                  encoded = "Y[}*B\u0007@\u007f/VLtw-EL@";
                  step = 7;
                  continue decode;
               case 7:
                  target[slot] = decoded;
                  target = table;
                  slot = 9;
                  encoded = "y[}*\u0011H\\>$GL\\j";
                  step = 8;
                  continue decode;
               case 8:
                  target[slot] = decoded;
                  target = table;
                  slot = 10;
                  encoded = "dSf(\\\\_";
                  step = 9;
                  continue decode;
               case 9:
                  target[slot] = decoded;
                  target = table;
                  slot = 11;
                  encoded = "f\\r8\u0011]Z{aE[S}$B\u0009[paEAW>3PGU{";
                  step = 10;
                  continue decode;
               case 10:
                  target[slot] = decoded;
                  target = table;
                  slot = 12;
                  encoded = "Y[}*B\u0007@\u007f/VL\u007fw/";
                  step = 11;
                  continue decode;
               case 11:
                  target[slot] = decoded;
                  target = table;
                  slot = 13;
                  encoded = "Y[}*B\u0007Fv3TZZq-U";
                  step = 12;
                  continue decode;
               case 12:
                  target[slot] = decoded;
                  target = table;
                  slot = 14;
                  encoded = "}Zl$BA]r%\u0011\u0001\u00023p\u0018";
                  step = 13;
                  continue decode;
               case 13:
                  target[slot] = decoded;
                  target = table;
                  slot = 15;
                  encoded = "{Sp&T\u0009Tw-EL@";
                  step = 14;
                  continue decode;
               case 14:
                  target[slot] = decoded;
                  target = table;
                  slot = 16;
                  encoded = "d]z$";
                  step = 15;
                  continue decode;
               case 15:
                  target[slot] = decoded;
                  target = table;
                  slot = 17;
                  encoded = "Y[}*B\u0007Gm$t_Wp5";
                  step = 16;
                  continue decode;
               case 16:
                  target[slot] = decoded;
                  target = table;
                  slot = 18;
                  encoded = "\u0018\u0002.q\u0001";
                  step = 17;
                  continue decode;
               case 17:
                  target[slot] = decoded;
                  target = table;
                  slot = 19;
                  encoded = "Y[}*B\u0007Wh$_]";
                  step = 18;
                  continue decode;
               case 18:
                  target[slot] = decoded;
                  target = table;
                  slot = 20;
                  encoded = "y[}*";
                  step = 19;
                  continue decode;
               case 19:
                  target[slot] = decoded;
                  target = table;
                  slot = 21;
                  encoded = "y[}*\u0011]@\u007f\"TZ";
                  step = 20;
                  continue decode;
               case 20:
                  target[slot] = decoded;
                  target = table;
                  slot = 22;
                  encoded = "o[{-U";
                  step = 21;
                  continue decode;
               case 21:
                  target[slot] = decoded;
                  target = table;
                  slot = 23;
                  encoded = "d[p(\\\\_";
                  step = 22;
                  continue decode;
               case 22:
                  target[slot] = decoded;
                  target = table;
                  slot = 24;
                  encoded = "]@\u007f\"T";
                  step = 23;
                  continue decode;
               case 23:
                  target[slot] = decoded;
                  target = table;
                  slot = 25;
                  encoded = "FTx2T]";
                  step = 24;
                  continue decode;
               case 24:
                  target[slot] = decoded;
                  target = table;
                  slot = 26;
                  encoded = "ZWj5XGUm";
                  step = 25;
                  continue decode;
               case 25:
                  target[slot] = decoded;
                  target = table;
                  slot = 27;
                  encoded = "lD{/E\u0009Bw\"Z@\\y";
                  step = 26;
                  continue decode;
               case 26:
                  target[slot] = decoded;
                  target = table;
                  slot = 28;
                  encoded = "Y[}*B\u0007Tw$]M";
                  step = 27;
                  continue decode;
               case 27:
                  target[slot] = decoded;
                  target = table;
                  slot = 29;
                  encoded = "[Gp";
                  step = 28;
                  continue decode;
               case 28:
                  target[slot] = decoded;
                  target = table;
                  slot = 30;
                  encoded = "lD{/E\u0009Bw\"Z@\\y";
                  step = 29;
                  continue decode;
               case 29:
                  target[slot] = decoded;
                  target = table;
                  slot = 31;
                  encoded = "lD{/E\u0009Bw\"Z@\\y";
                  step = 30;
                  continue decode;
               case 30:
                  target[slot] = decoded;
                  target = table;
                  slot = 32;
                  encoded = "y[}*XGU";
                  step = 31;
                  continue decode;
               case 31:
                  target[slot] = decoded;
                  target = table;
                  slot = 33;
                  encoded = "y[}*B\u0009W\u007f\"Y\u0009Fl RL\u0012i)T[W>(EZ\u0012h ]\\W>'X[Aja\u0019F@> E\u0009S>\"YFA{/\u0011LD{/E\u0000\u0012l$PJZ{2\u0011H\u0012m)P[W>.W\u0009[j2\u0011YW\u007f*\u001d\u0009Sp%\u0011DSl*B\u0009Fv$\u0011Y[}*B\u0009]h$C\u0009Fv$\u0011]@\u007f\"TZ\u001c";
                  step = 32;
                  continue decode;
               case 32:
                  target[slot] = decoded;
                  strings = table;
                  break decode;
               default:
                  target[slot] = decoded;
                  target = table;
                  slot = 1;
                  encoded = "|\\k2TM";
                  step = 0;
                  continue decode;
               }
            }

            state = 0;
         }
      }
   }

   public void onUpdate(Object value) {
      try {
         this.save(true);
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

   }

   @Override
   public void refresh() {
      try {
         if(this.panel == null) {
            return;
         }

         this.save(false);
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

   }

   @Override
   public boolean isReady() {
      return true;
   }

   @Override
   public JComponent createPanel() throws Exception {
      boolean variant = BuildFlags.variant;

      try {
         if(this.panel == null) {
            boolean basicMode = AppContext.getInstance().isBasicMode();
            this.panel = new FormPanel(Orientation.Vertical, 0, null);
            JLabel headerLabel = new JLabel(strings[7]);
            headerLabel.setBorder(BorderFactory.createRaisedBevelBorder());
            this.panel.addComponent(headerLabel, 0);
            double value = UserPreferences.getDouble(strings[13], 0.0D);
            this.labelField = new JTextField(strings[3]);
            this.labelField.addActionListener(this);
            this.labelField.setEnabled(false);
            this.valueField = new JTextField(Double.toString(value));
            this.valueField.addActionListener(this);
            this.chooser = new ProcessingModeComboBox();
            this.chooser.getNotifier().addListener(this);
            this.enableBox = new JCheckBox(strings[9]);
            this.enableBox.addActionListener(this);
            this.indexCombo = new JComboBox<>();
            this.indexCombo.addItem(strings[5]);
            int index = 1;

            while(index < 10) {
               this.indexCombo.addItem(String.format(strings[4], Integer.valueOf(index)));
               ++index;
               if(variant) {
                  break;
               }
            }

            int selected = Math.min(Math.max(UserPreferences.getInt(strings[19], 0), 0), 9);
            this.indexCombo.setSelectedIndex(selected);
            this.indexCombo.addItemListener(this);
            boolean enabled = UserPreferences.getBoolean(strings[17], false);
            this.enableBox.setSelected(enabled);
            GridBuilder grid = this.panel.addGrid(3, 0);
            int row = 0;
            grid.addRow(row++, new JLabel(strings[22]), this.labelField);
            grid.addRow(row++, new JLabel(strings[16]), this.chooser);
            grid.addRow(row++, new JLabel(strings[14]), this.valueField);
            this.panel.addRow(this.enableBox, 0, this.indexCombo, 10);
            this.indexCombo.setEnabled(this.enableBox.isSelected());
            this.panel.addGap(20);
            GridBuilder section = this.panel.addGrid(0, strings[15], 0);
            int sectionRow = 0;
            this.flagBox = new JCheckBox(strings[11]);
            this.flagBox.setSelected(UserPreferences.getBoolean(strings[8], false));
            section.addCell(this.flagBox, sectionRow, 1, 1.0D, 10.0D);
            ++sectionRow;
            this.minField = new JTextField(UserPreferences.getString(strings[12], ""));
            this.maxField = new JTextField(UserPreferences.getString(strings[6], strings[18]));
            section.addRow(sectionRow++, new JLabel(strings[23]), this.minField);
            section.addRow(sectionRow++, new JLabel(strings[10]), this.maxField);
            String buttonText;
            if(basicMode) {
               buttonText = strings[20];
               if(variant) {
                  buttonText = strings[21];
               }
            } else {
               buttonText = strings[21];
            }

            this.runButton = this.panel.addButton(buttonText, this, 0);
            this.panel.addGap(10);
            FontResizer.applyFont(this.panel, -2, null, true);
         }

         return this.panel;
      } catch (Exception e) {
         ErrorLogger.log(e);
         throw e;
      }
   }

   public void onChange(Object source, Object value) {
      try {
         if(source != this.chooser) {
            return;
         }

         if(SettingsStore.getInstance().autoUpdate) {
            this.fireChange(this, strings[26]);
         }
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

   }

   public void resetDirty() {
      try {
         UserPreferences.putBoolean(strings[2], true);
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

   }

   protected void save(boolean notify) {
      try {
         if(this.panel == null) {
            return;
         }

         double value = NumberParser.parseDouble(this.valueField, 0.0D, -200000.0D, 200000.0D);

         try {
            UserPreferences.putDouble(strings[13], value);
            UserPreferences.putString(strings[28], this.labelField.getText());
            UserPreferences.putBoolean(strings[17], this.enableBox.isSelected());
            UserPreferences.putInt(strings[19], this.indexCombo.getSelectedIndex());
            this.indexCombo.setEnabled(this.enableBox.isSelected());
            UserPreferences.putBoolean(strings[8], this.flagBox.isSelected());
            UserPreferences.putDouble(strings[12], NumberParser.parseDouble(this.minField, 0.0D, 0.0D, 1000000.0D));
            UserPreferences.putDouble(strings[6], NumberParser.parseDouble(this.maxField, 0.0D, 0.0D, 1000000.0D));
            if(notify) {
               this.fireChange(this, strings[26]);
            }
         } catch (Exception inner) {
            throw inner;
         }
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

   }

   public String getLabel() {
      try {
         return strings[3];
      } catch (Exception e) {
         ErrorLogger.log(e);
         return "";
      }
   }

   @Override
   public void itemStateChanged(ItemEvent event) {
      try {
         this.save(true);
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

   }

   @Override
   public void actionPerformed(ActionEvent event) {
      try {
         if(this.runButton == event.getSource()) {
            this.fireChange(this, strings[29]);
            return;
         }

         this.save(true);
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

   }

   protected void process(DataSheet sheet) throws Exception {
      try {
         if(Features.rangeFilter) {
            boolean useRange = UserPreferences.getBoolean(strings[8], false);
            double low = UserPreferences.getDouble(strings[12], 0.0D);
            double high = UserPreferences.getDouble(strings[6], 0.0D);

            try {
               if(useRange) {
                  sheet.setRange(strings[24], strings[25], low, high);
               }
            } catch (Exception inner) {
               throw inner;
            }
         }

         boolean basicMode = AppContext.getInstance().isBasicMode();
         this.result = sheet;
         double threshold = UserPreferences.getDouble(strings[13], 0.0D);
         String label = strings[3];
         UserPreferences.getBoolean(strings[2], false);
         boolean enabled = UserPreferences.getBoolean(strings[17], false);
         int index = UserPreferences.getInt(strings[19], 0);
         ProcessingMode mode = SettingsStore.getInstance().getProcessingMode();

         try {
            PatchProcUtils.process(sheet, label, mode, (float)threshold, enabled, index);
            sheet.getPlot().clear();
            if(!basicMode) {
               sheet.getPlot().addSeries(label, Color.red, 9, MarkerStyle.FilledOval);
            }
         } catch (Exception inner) {
            throw inner;
         }

         this.completed = true;
         this.outputName = label;
      } catch (Exception e) {
         ErrorLogger.log(e);
         this.valid = false;
         this.errorMessage = e.getMessage();
      }

   }

   @Override
   public DataSheet getData(int index) throws Exception {
      try {
         if(index == 0) {
            return this.result;
         }

         return null;
      } catch (Exception e) {
         throw e;
      }
   }

   public int getType() {
      return 1;
   }

   public boolean hasResult(int index) throws Exception {
      if(index != 0) {
         return false;
      }

      return this.result != null;
   }

   public String getKey(int index) throws Exception {
      try {
         if(index == 0) {
            return strings[0];
         }
      } catch (Exception e) {
         throw e;
      }

      return strings[1];
   }
}
