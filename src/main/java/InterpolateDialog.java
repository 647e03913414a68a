import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class InterpolateDialog extends JDialog implements ValueListener, ActionListener {

  protected String mode;
  protected AppContext2 context;
  protected JButton cancelButton = new JButton(strings[6]);
  protected JButton okButton = new JButton(strings[4]);
  protected ChoiceBox sourceSelector = new ChoiceBox();
  protected ChoiceBox valueSelector = new ChoiceBox();
  protected ChoiceBox xSelector = new ChoiceBox();
  protected ChoiceBox ySelector = new ChoiceBox();
  protected JTextField minValueField = new JTextField(strings[10]);
  protected ChoiceBox targetColumnSelector = new ChoiceBox();

  public InterpolateDialog(String mode) {
    try {
      this.mode = mode;
      context = AppContext2.getInstance();
      getContentPane().setLayout(
          new BorderLayout());
      FormPanel formPanel = new FormPanel(Orientation.Vertical, 3, null);
      formPanel.addSection(Orientation.Vertical, 3, strings[8], 0).addComponent(targetColumnSelector, 0);
      targetColumnSelector.setItems(context.getDataSource().getColumnNames(this.mode));

      GridBuilder sourceGridBuilder = formPanel.addGrid(3, strings[7], 0);
      sourceGridBuilder.addRow(0, new JLabel(strings[11]), sourceSelector);
      sourceGridBuilder.addRow(1, new JLabel(strings[0]), xSelector);
      sourceGridBuilder.addRow(2, new JLabel(strings[9]), ySelector);
      sourceGridBuilder.addRow(3, new JLabel(strings[5]), valueSelector);
      sourceGridBuilder.addRow(4, new JLabel(strings[3]), minValueField);

      sourceSelector.getNotifier().addListener(this);
      sourceSelector.setItems(context.getDataSource().getTableNames());
      context.getDataSource().getColumnNames(sourceSelector.getSelected());

      FormPanel buttonPanel = new FormPanel(Orientation.Horizontal, 3, null);
      buttonPanel.addGap(10);
      buttonPanel.addComponent(okButton, 0);
      buttonPanel.addComponent(cancelButton, 0);
      buttonPanel.addGap(10);
      okButton.addActionListener(this);
      cancelButton.addActionListener(this);

      getContentPane().add(formPanel, strings[12]);
      getContentPane().add(buttonPanel, strings[2]);
      setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
      setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
      pack();
      reloadSelectors();
      setSize(getSize().width + 200, getSize().height);
      setTitle(strings[1]);
      setLocationRelativeTo(null);
    }
    catch(Exception e) {
      ErrorLogger.log(e);
    }
  }

  public void open() {
    try {
      try {
        sourceSelector.setItems(context.getDataSource().getTableNames());
        reloadSelectors();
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

  protected void reloadSelectors() {
    try {
      ArrayList columns = context.getDataSource().getColumnNames(sourceSelector.getSelected());
      valueSelector.setItems(columns);
      xSelector.setItems(columns);
      ySelector.setItems(columns);
    }
    catch(Exception e) {
      ErrorLogger.log(e);
    }
  }

  protected TableStore getDataSource() {
    try {
      return AppContext2.getInstance().getDataSource();
    }
    catch(Exception e) {
      ErrorLogger.log(e);
    }
    return null;
  }

  public void onChange(Object selector, Object id) {
    try {
      if(selector == sourceSelector)
        reloadSelectors();
    }
    catch(Exception e) {
      ErrorLogger.log(e);
    }
  }

  protected boolean interpolateNearest() {
    try {
      String targetColumn = targetColumnSelector.getSelected();
      // reserved target columns may not be overwritten
      boolean reservedColumn = targetColumn.equalsIgnoreCase(strings[20])
          || targetColumn.equalsIgnoreCase(strings[16])
          || targetColumn.equalsIgnoreCase(strings[18])
          || targetColumn.equalsIgnoreCase(strings[15])
          || targetColumn.equalsIgnoreCase(strings[13])
          || targetColumn.equalsIgnoreCase(strings[17])
          || targetColumn.equalsIgnoreCase(strings[14]);
      if(reservedColumn) {
        JOptionPane.showMessageDialog(null, strings[22], " ",
            JOptionPane.ERROR_MESSAGE);
        return false;
      }
      DataTable targetTable = null;
      if(mode.equalsIgnoreCase(strings[23])) {
        targetTable = context.getPrimaryTable();
      }
      if(mode.equalsIgnoreCase(strings[21])) {
        targetTable = context.getSecondaryTable();
      }
      String sourceName = sourceSelector.getSelected();
      String xCol = xSelector.getSelected();
      String yCol = ySelector.getSelected();
      String valueCol = valueSelector.getSelected();
      double minValue = NumberParser.parseDouble(minValueField, -1000d, -1e20d,
          1e20d);
      DataTable sourceTable = context.getDataSource().query(sourceName,
          String.format(strings[19], xCol, yCol, valueCol, sourceName),
          ConfigConstants.DEFAULT_QUERY);
      int sourceX = sourceTable.getColumnIndex(xCol);
      int sourceY = sourceTable.getColumnIndex(yCol);
      int sourceValue = sourceTable.getColumnIndex(valueCol);
      int targetX = targetTable.getColumnIndex(strings[20]);
      int targetY = targetTable.getColumnIndex(strings[16]);
      int targetValue = targetTable.getColumnIndex(targetColumn);
      for(int r1 = 0; r1 < targetTable.getRowCount(); r1++) {
        double minDistance = 1e80d;
        double result = 0d;
        double x1 = targetTable.getDouble(r1, targetX);
        double y1 = targetTable.getDouble(r1, targetY);
        for(int r2 = 0; r2 < sourceTable.getRowCount(); r2++) {
          double dx = x1 - sourceTable.getDouble(r2, sourceX);
          double dy = y1 - sourceTable.getDouble(r2, sourceY);
          double currentValue = sourceTable.getDouble(r2, sourceValue);
          double currentDistance = dx * dx + dy * dy;
          if(currentDistance < minDistance
              && currentValue >= minValue) {
            minDistance = currentDistance;
            result = currentValue;
          }
        }
        targetTable.setDouble(r1, targetValue, result);
      }
      context.getDataSource().updateColumn(targetTable, targetColumn);
    }
    catch(Exception e) {
      ErrorLogger.log(e);
      return false;
    }
    return true;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    try {
      if(e.getSource() == okButton) {
        if(this.interpolateNearest()) {
          dispose();
        }
        return;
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
        "8\u0017_b`\u0015ZR", ".R]\u007fi\u0013C\u001c~m\rGPh", "3XIyd", "-^Rda\u0015Z\u001c{m\u000cBY",
        "/|", "6VPxi@TSay\rY", "#VRni\u000c", "'RS-h\u0001C]",
        "4VNji\u0014\u0017_b`\u0015ZR", "9\u0017_b`\u0015ZR", "P", "4V^ai",
        "#RRyi\u0012", "\u0013XI\u007fo\u0005hUi", "\u0010XPl~\tCE", "\u0013C]ye\u000fY",
        "\u0019", "\u0012R_he\u0016RNRe\u0004", "\u001a", "3rpHO4\u0017\u001e(\u007fB\u001b\u001c/)\u0013\u0015\u0010-.ED\u001e-J2xq-.ED\u001e",
        "\u0018", "\u0012R_he\u0016RN", "4_U~,\u0003XPxa\u000e\u0017_lb\u000eXH-n\u0005\u0017S{i\u0012@Ndx\u0014RR#", "\u0013XI\u007fo\u0005"
    };
    strings = new String[encoded.length];
    for(int c = 0; c < encoded.length; c++) {
      char[] chars = encoded[c].toCharArray();
      int keybase = 0;
      do {
        int key1;
        switch(keybase % 5) {
          case 0:
            key1 = '`';
            break;
          case 1:
            key1 = '7';
            break;
          case 2:
            key1 = '<';
            break;
          case 3:
            key1 = '\r';
            break;
          default:
            key1 = '\f';
            break;
        }
        chars[keybase] = (char)(chars[keybase] ^ key1);
        keybase++;
      } while(keybase < chars.length);
      strings[c] = new String(chars).intern();
    }
  }
}
