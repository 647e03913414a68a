import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;

public class SelectionPanel extends FormPanel implements ItemListener, Refreshable {
  public SelectionPanel(StatusText settings) {
    super(Orientation.Vertical, 3, null);
    try {
      this.settings = settings;
      
      addGap(10);
      FormPanel controls = addSection(Orientation.Horizontal, 3, null, 0);
      {
        controls.addComponent(new JLabel(strings[9]), 0);
        controls.addComponent(choices, 10);
        choices.addItemListener(this);
      }
      addGap(10);
      {
        addComponent(statusLabel, 0);
      }
      onShow();
      choices.addItemListener(this);
      addGap(10);
      updateStatus();
    } catch (Exception e1) {
      ErrorLogger.log(e1);
    }
  }
  
  @Override
  public void onShow() {
    try {
      {
        updating = true;
        {
          choices.removeAllItems();
          choices.addItem(strings[7]);
          choices.setSelectedIndex(0);
          if(TextValidator.isValid(ConfigConstants.primaryKey(0), true, true)) {
            for(int i = 1; i <= settings.level; i++) {
              choices.addItem(String.format(strings[5], i));
              choices.addItem(String.format(strings[8], i));
              choices.addItem(String.format(strings[6], i));
              if(DebugFlags.enabled) break;
            }
            for(int i = 1; i <= settings.level; i++) {
              if(filterText.equalsIgnoreCase(ConfigConstants.primaryKey(i))) choices.setSelectedIndex(1 + 3 * (i - 1));
              if(filterText.equalsIgnoreCase(ConfigConstants.secondaryKey(i))) choices.setSelectedIndex(2 + 3 * (i - 1));
              if(filterText.equalsIgnoreCase(ConfigConstants.tertiaryKey(i))) choices.setSelectedIndex(3 + 3 * (i - 1));
              if(DebugFlags.enabled) break;
            }
          }
        }
        updating = false;
        updateStatus();
      }
    } catch (Exception e3) {
      ErrorLogger.log(e3);
    }
  }
  
  protected void updateStatus() {
    try {
      {
        onHide();
        String status = strings[4];
        if(settings.active) status = strings[3];
        if(settings.locked) status = strings[0];
        if(settings.visible) {
          if(settings.count >= 1) {
            status = strings[2];
            if(DebugFlags.enabled) status = strings[1];
          } else {
            status = strings[1];
          }
        }
        statusLabel.setText(status);
      }
    } catch (Exception e5) {
      ErrorLogger.log(e5);
    }
  }
  
  public void setFilterText(String t) {
    try {
      {
        filterText=t;
        if(filterText==null) {
          filterText="";
        }
      }
    } catch (Exception e7) {
      ErrorLogger.log(e7);
    }
  }
  
  @Override
  public void itemStateChanged(ItemEvent arg0) {
    try {
      {
        if(updating) return;
        updateStatus();
      }
    } catch (Exception e8) {
      ErrorLogger.log(e8);
    }
  }
  
  @Override
  public boolean isInputValid() {
    return true;
  }
  
  @Override
  public void onHide() {
    try {
      {
        settings.label = (String)choices.getSelectedItem();
        settings.locked = false;
        settings.visible = false;
        settings.active = false;
        int i = choices.getSelectedIndex();
        {
          if(i >= 1) {
            {
              i--;
              settings.visible = i % 3 == 0;
              settings.active = i % 3 == 1;
              settings.locked = i % 3 == 2;
              settings.count = 1 + (i / 3);
              if(!DebugFlags.enabled) return;
            }
          }
          {
            settings.visible = true;
            settings.count = 0;
          }
        }
      }
    } catch (Exception e10) {
      ErrorLogger.log(e10);
    }
  }
  
  @Override
  public void reset() {
  }
  
  @Override
  public ChangeNotifier getNotifier() {
    {
      return null;
    }
  }
  
  protected StatusText settings;
  protected JComboBox<String> choices = new JComboBox<String>();
  protected boolean updating = true;
  protected JLabel statusLabel = new JLabel();
  protected String filterText = "";
  private static final String[] strings;
  static{
    // Strings are stored masked with a repeating five-value XOR key.
    String[] encoded = { "SAV\u001eLt\u0013V\u000fL'\\E\u0019LuVS]K~\u0013C\u0015L'GR\u000f]nRE\u0004\tlVN]^nG_\u0014G'G_\u0018\t`RC\u0015Lu@\u0019", "F_[]]uRT\u0018Z'UX\u000fD'\\Y\u0018\t`RC\u0015Lu\u001d", "S[R]]uRT\u0018Z'RE\u0018\t`RC\u0015LuVS]K~\u0013C\u0015L'CE\u0014DfAN]BbJ\u0019", "SAV\u001eLt\u0013V\u000fL'\\E\u0019LuVS]K~\u0013C\u0015L'@R\u001eFiWV\u000fP'XR\u0004\tpZC\u0015@i\u0013C\u0015L'TV\tAbADS", "I\\\u0017\u0016L~\u0013^\u000e\td[X\u000eLi\u001d", "KVA\u0018E'\u0016SG\twA^\u0010HuJ\u0017\u0016L~", "KVA\u0018E'\u0016SG\tsVE\t@fAN]BbJ", "I\\Y\u0018", "KVA\u0018E'\u0016SG\ttVT\u0012GcRE\u0004\tlVN", "@RC\u0015Lu\u0013\\\u0018P=" };
    String[] decoded = new String[encoded.length];
    for(int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      for(int n = 0; n < chars.length; n++) {
        int key;
        switch(n % 5) {
          case 0:
            key = 7;
            break;
          case 1:
            key = 51;
            break;
          case 2:
            key = 55;
            break;
          case 3:
            key = 125;
            break;
          default:
            key = 41;
            break;
        }
        chars[n] = (char)(chars[n] ^ key);
      }
      decoded[index] = new String(chars).intern();
    }
    strings = decoded;
  }
}
