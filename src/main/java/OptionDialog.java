import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;

public class OptionDialog extends JDialog implements ActionListener, ValueListener {
  protected AppContext2 context;
  protected RadioPanel optionGroup;
  protected JButton okButton = new JButton(strings[4]);
  protected JButton cancelButton = new JButton(strings[2]);
  public boolean confirmed = false;

  public OptionDialog() {
    try {
      context = AppContext2.getInstance();
      getContentPane().setLayout(new BorderLayout());
      FormPanel form = new FormPanel(Orientation.Vertical, 3, null);
      optionGroup = new RadioPanel(Orientation.Vertical,
          strings[0],
          Option.values()[0].Description,
          Option.values()[1].Description,
          Option.values()[2].Description);
      form.addComponent(optionGroup, 0);
      FormPanel buttonPanel = new FormPanel(Orientation.Horizontal, 3, null);
      buttonPanel.addComponent(okButton, 0);
      buttonPanel.addComponent(cancelButton, 0);
      buttonPanel.addGap(10);
      okButton.addActionListener(this);
      cancelButton.addActionListener(this);
      getContentPane().add(form, strings[1]);
      getContentPane().add(buttonPanel, strings[5]);
      setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
      setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
      pack();
      setTitle(strings[3]);
      setLocationRelativeTo(null);
    }
    catch(Exception e) {
      ErrorLogger.log(e);
    }
  }

  public void open() {
    try {
      confirmed = false;
      try {
        optionGroup.selectIndex(context.getOption().ordinal());
      }
      catch(Exception e) {
      }
      setVisible(true);
      requestFocus();
    }
    catch(Exception e) {
      ErrorLogger.log(e);
    }
  }

  public void onChange(Object selector, Object id) {
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    try {
      if(e.getSource() == okButton) {
        Option option = Option.values()[optionGroup.getSelectedIndex()];
        context.setOption(option);
        confirmed = true;
        dispose();
      }
      if(e.getSource() == cancelButton) {
        dispose();
        return;
      }
    }
    catch(Exception et) {
      ErrorLogger.log(et);
    }
  }

  private static final String[] strings;

  // decodes the embedded strings with a cyclic five-value XOR key
  static {
    String[] encoded = {
        "u\u0006hU4T", "y\u0013rH>H", "y\u0017r_>V", "j\u0004sV>Y\u0002<S+N\u001fsR", "u=", "i\u0019iH3"
    };
    strings = new String[encoded.length];
    for(int c = 0; c < encoded.length; c++) {
      char[] chars = encoded[c].toCharArray();
      int keybase = 0;
      do {
        int key1;
        switch(keybase % 5) {
          case 0:
            key1 = ':';
            break;
          case 1:
            key1 = 'v';
            break;
          case 2:
            key1 = '\34';
            break;
          case 3:
            key1 = '<';
            break;
          default:
            key1 = '[';
            break;
        }
        chars[keybase] = (char)(chars[keybase] ^ key1);
        keybase++;
      } while(keybase < chars.length);
      strings[c] = new String(chars).intern();
    }
  }
}
