import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class ValueDialog extends JDialog implements ValueListener, ActionListener
{
    protected JButton cancelButton;
    protected JButton okButton;
    protected ChoiceBox choiceBox;
    protected JTextField amountField;
    protected AppContext2 app;
    protected DebugFlags usagePanel = new DebugFlags("Values above the maximum:");
    protected double total;
    protected double offset;
    protected double weightSum;
    private static final String[] strings;
	
	// Decodes the string table: every character is XORed with a rotating five-value key.
	static {
        final String[] encoded = { "Hi|c", "`epnB\u000corkCAb=qW@yxt", "amen[Ya", "\u007fchs^", "oissS^", "ocqr[B", "omsdS@", "\u001d<-7", "cG", "I`xq", "T", "U", "V", "_x|s_Cb", "_chuUIStc", "^i~b_ZioX_H", "\\cqfDExd", "_chuUI", "^i~b_Zio" };
        final String[] strs = new String[19];
        for (int n = 0; n < strs.length; n++) {
            final char[] chars = encoded[n].toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 5) {
                    case 0: {
                        key = 44;
                        break;
                    }
                    case 1: {
                        key = 12;
                        break;
                    }
                    case 2: {
                        key = 29;
                        break;
                    }
                    case 3: {
                        key = 7;
                        break;
                    }
                    default: {
                        key = 54;
                        break;
                    }
                }
                chars[pos] = (char)(chars[pos] ^ key);
                ++pos;
            }
            while (pos < chars.length);
            strs[n] = new String(chars).intern();
        }
        strings = strs;
	}
	
	public ValueDialog() {
        this.cancelButton = new JButton(ValueDialog.strings[6]);
        this.okButton = new JButton(ValueDialog.strings[8]);
        this.choiceBox = new ChoiceBox();
        this.amountField = new JTextField(ValueDialog.strings[7]);
        this.total = 0.0;
        this.offset = 0.0;
        this.weightSum = 1.0E-40;
        try {
            this.app = AppContext2.getInstance();
            this.getContentPane().setLayout(new BorderLayout());
            final FormPanel formPanel = new FormPanel(Orientation.Vertical, 3, null);
            formPanel.addSection(Orientation.Vertical, 3, ValueDialog.strings[5], 0).addComponent(this.choiceBox, 0);
            this.choiceBox.getNotifier().addListener(this);
            this.choiceBox.setSelected(ValueDialog.strings[9]);
            final FormPanel amountPanel = formPanel.addSection(Orientation.Horizontal, 3, null, 0);
            amountPanel.addComponent(new JLabel(ValueDialog.strings[2]), 0);
            amountPanel.addComponent(this.amountField, 10);
            formPanel.addComponent(this.usagePanel, 0);
            final FormPanel buttonPanel = new FormPanel(Orientation.Horizontal, 3, null);
            buttonPanel.addGap(10);
            buttonPanel.addComponent(this.okButton, 0);
            buttonPanel.addComponent(this.cancelButton, 0);
            buttonPanel.addGap(10);
            this.okButton.addActionListener(this);
            this.cancelButton.addActionListener(this);
            this.getContentPane().add(formPanel, ValueDialog.strings[4]);
            this.getContentPane().add(buttonPanel, ValueDialog.strings[3]);
            this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
            this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            this.pack();
            this.refreshChoices();
            this.setTitle(ValueDialog.strings[1]);
            this.setLocationRelativeTo(null);
            this.setVisible(true);
            this.requestFocus();
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

	protected void refreshChoices() {
        try {
            // Both column kinds are requested, so only the combined lookup applies.
            final int useFirstKind = 1;
            final int useSecondKind = 1;
            ArrayList list = null;
            if (useSecondKind == 1 && useFirstKind == 0) {
                list = this.getDataModel().getColumnNames(ValueDialog.strings[18]);
            }
            if (useSecondKind == 0 && useFirstKind == 1) {
                list = this.getDataModel().getColumnNames(ValueDialog.strings[17]);
            }
            if (useSecondKind == 1 && useFirstKind == 1) {
                list = this.getDataModel().getCombinedEntries(ValueDialog.strings[17], ValueDialog.strings[18]);
            }
            this.choiceBox.setEnabled(list != null);
            if (list != null) {
                this.choiceBox.setItems(list);
            }
        }
        catch (Exception ex5) {
            ErrorLogger.log(ex5);
        }
    }

	
	protected void accumulateTotals(final DataTable dataTable) {
        final boolean forceStringsEnabled = Settings.forceStringsEnabled;
        try {
            final String selected = this.choiceBox.getSelected();
            if (!dataTable.hasColumn(selected)) {
                return;
            }
            final int column = dataTable.getColumnIndex(selected);
            final int requiredColumn = dataTable.getColumnIndex(ValueDialog.strings[0]);
            int i = 0;
            do {
                if (i >= dataTable.getRowCount()) {
                    return;
                }
                if (!dataTable.isMissing(i, requiredColumn)) {
                    this.total += dataTable.getDouble(i, column);
                    ++this.weightSum;
                }
                ++i;
            }
            while (!forceStringsEnabled);
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
    
    protected void applyOffset(final DataTable dataTable) {
        final boolean forceStringsEnabled = Settings.forceStringsEnabled;
        try {
            final String selected = this.choiceBox.getSelected();
            if (!dataTable.hasColumn(selected)) {
                return;
            }
            final int column = dataTable.getColumnIndex(selected);
            final int requiredColumn = dataTable.getColumnIndex(ValueDialog.strings[0]);
            int i = 0;
            do {
                if (i >= dataTable.getRowCount()) {
                    return;
                }
                if (!dataTable.isMissing(i, requiredColumn)) {
                    dataTable.setDouble(i, column, dataTable.getDouble(i, column) - this.offset);
                }
                ++i;
            }
            while (!forceStringsEnabled);
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
    
    protected void runCalculation() {
        try {
            final double amount = NumberParser.parseDouble(this.amountField, 1000.0, 10.0, 100000.0);
            final String selected = this.choiceBox.getSelected();
            if (selected.equalsIgnoreCase(ValueDialog.strings[14])) {
                return;
            }
            if (selected.equalsIgnoreCase(ValueDialog.strings[16])) {
                return;
            }
            if (selected.equalsIgnoreCase(ValueDialog.strings[13])) {
                return;
            }
            if (selected.equalsIgnoreCase(ValueDialog.strings[11])) {
                return;
            }
            if (selected.equalsIgnoreCase(ValueDialog.strings[10])) {
                return;
            }
            if (selected.equalsIgnoreCase(ValueDialog.strings[15])) {
                return;
            }
            if (selected.equalsIgnoreCase(ValueDialog.strings[12])) {
                return;
            }
            Analyzer.process(selected, -9.999999E06, amount, this.usagePanel.modeCombo.selectedMode());
            this.app.refresh();
        }
        catch (Exception ex7) {
            ErrorLogger.log(ex7);
        }
        try {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        catch (Exception ex8) {
            ErrorLogger.log(ex8);
        }
    }
    
    protected TableStore getDataModel() {
        try {
            return AppContext2.getInstance().getDataSource();
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
            return null;
        }
    }
    
    @Override
    public void onChange(final Object o, final Object o2) {
    }
    
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        try {
            if (actionEvent.getSource() == this.okButton) {
                this.runCalculation();
                this.dispose();
                return;
            }
            if (actionEvent.getSource() != this.cancelButton) {
                return;
            }
            this.dispose();
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
