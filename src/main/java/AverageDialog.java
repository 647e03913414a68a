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

public class AverageDialog extends JDialog implements ValueListener, ActionListener
{
    protected AppContext2 app;
    protected JButton cancelButton = new JButton(strings[3]);
    protected JButton okButton = new JButton(strings[11]);
    protected ChoiceBox selector = new ChoiceBox();
    protected JTextField inputField = new JTextField(strings[12]);
    protected JTextField valueField = new JTextField(strings[9]);
    protected JLabel statusLabel = new JLabel(strings[5]);

    protected double sum = 0.0;
    protected double mean = 0.0;
    // Tiny start value keeps the division defined when no row is counted
    protected double count = 1e-40;

    public AverageDialog()
    {
        try
        {
            app = AppContext2.getInstance();
            getContentPane().setLayout(new BorderLayout());

            FormPanel mainPanel = new FormPanel(Orientation.Vertical, 3, null);
            FormPanel pathPanel = mainPanel.addSection(Orientation.Vertical, 3, strings[10], 0);
            pathPanel.addComponent(selector, 0);
            pathPanel.addComponent(statusLabel, 0);
            selector.getNotifier().addListener(this);
            selector.setPrompt(strings[7]);

            FormPanel valuePanel = mainPanel.addSection(Orientation.Vertical, 3, strings[13], 0);
            valuePanel.addComponent(new JLabel(strings[4]), 0);
            GridBuilder displayGrid = valuePanel.addGrid(3, 0);
            displayGrid.addRow(0, new JLabel(strings[6]), inputField);
            displayGrid.addRow(1, new JLabel(strings[2]), valueField);

            FormPanel buttonPanel = new FormPanel(Orientation.Horizontal, 3, null);
            buttonPanel.addGap(10);
            buttonPanel.addComponent(okButton, 0);
            buttonPanel.addComponent(cancelButton, 0);
            buttonPanel.addGap(10);

            okButton.addActionListener(this);
            cancelButton.addActionListener(this);

            getContentPane().add(mainPanel, strings[8]);
            getContentPane().add(buttonPanel, strings[1]);

            setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            pack();
            refreshList();
            setTitle(strings[11]);
            setLocationRelativeTo(null);
            this.setVisible(true);
            requestFocus();
        }

        catch (Exception error)
        { ErrorLogger.log(error); }
    }

    protected void refreshList()
    {
        try
        {
            ArrayList<String> entryList = null;
            boolean canUpdateGroup = true;
            boolean hasNonSeparated = true;

            if (canUpdateGroup && !hasNonSeparated)
                entryList = getStore().getColumnNames(strings[14]);

            if (!canUpdateGroup && hasNonSeparated)
                entryList = getStore().getColumnNames(strings[15]);

            if (canUpdateGroup && hasNonSeparated)
                entryList = getStore().getCombinedEntries(strings[15], strings[14]);

            selector.setEnabled(entryList != null);

            if (entryList != null)
                selector.setItems(entryList);
        }

        catch (Exception error)
        { ErrorLogger.log(error); }
    }

    protected void accumulate(DataTable table)
    {
        boolean debug = Settings.debugEnabled;

        try
        {
            String selection = selector.getSelected();

            if (!table.hasColumn(selection))
                return;

            int colIndex = table.getColumnIndex(selection);
            int flagIndex = table.getColumnIndex(strings[0]);

            for (int row = 0; row < table.getRowCount(); ++row)
            {
                if (!table.getBool(row, flagIndex))
                {
                    double value = table.getDouble(row, colIndex);
                    sum += value;
                    ++count;
                }

                if (debug)
                    break;
            }
        }

        catch (Exception error)
        { ErrorLogger.log(error); }
    }

    protected void subtractMean(DataTable table)
    {
        boolean debug = Settings.debugEnabled;

        try
        {
            String selection = selector.getSelected();

            if (!table.hasColumn(selection))
                return;

            int colIndex = table.getColumnIndex(selection);
            int flagIndex = table.getColumnIndex(strings[0]);

            for (int row = 0; row < table.getRowCount(); ++row)
            {
                if (!table.getBool(row, flagIndex))
                {
                    double value = table.getDouble(row, colIndex) - mean;
                    table.setDouble(row, colIndex, value);
                }

                if (debug)
                    break;
            }
        }

        catch (Exception error)
        { ErrorLogger.log(error); }
    }

    protected void compute()
    {
        try
        {
            accumulate(app.getPrimaryTable());
            accumulate(app.getSecondaryTable());
            mean = sum / count;
            subtractMean(app.getPrimaryTable());
            subtractMean(app.getSecondaryTable());

            String selection = selector.getSelected();
            getStore().updateColumn(app.getPrimaryTable(), selection);
            getStore().updateColumn(app.getSecondaryTable(), selection);

            app.refresh();
        }

        catch (Exception error)
        { ErrorLogger.log(error); }

        try
        { setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)); }

        catch (Exception error)
        { ErrorLogger.log(error); }
    }

    protected TableStore getStore()
    {
        try
        { return AppContext2.getInstance().getDataSource(); }

        catch (Exception error)
        {
            ErrorLogger.log(error);
            return null;
        }
    }

    public void onChange(Object source, Object hint)
    {
    }
    
    @Override
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            if (event.getSource() == okButton)
            {
                compute();
                this.dispose();
                return;
            }

            if (event.getSource() != cancelButton)
                return;

            this.dispose();
        }

        catch (Exception error)
        { ErrorLogger.log(error); }
    }
    
    private static final String[] strings;
    
    // Decodes the XOR-encoded string table
    static
    {
        String[] preDecryption = { "\u001aJQ*", "-@E:\u0004", "-[Q:\u0005\u0011AC", "=N^-\t\u0012", "-ZR:\u001e\u001fLD=L\nGUn\u0001\u001bN^n\u0003\u0018\u000fR!\u0018\u0016\u000fC:\r\nF_ L\nNR\"\t\r\u000fV<\u0003\u0013\u000fD&\t^L_\"\u0019\u0013A\u001e", "=@\\;\u0001\u0010\\\u0010!\n^M_:\u0004^\\D/\u0018\u0017@^n\u0018\u001fM\\+\u001f", "3JQ ", "=G_!\u001f\u001b\u000fQn\u000f\u0011CE#\u0002", "=J^:\t\u000c", "N", "=@\\;\u0001\u0010", "-ZR:\u001e\u001fLDn\u0001\u001bN^", "N\u0001\u0000", "(N\\;\t\r", "\u000cJS+\u0005\u0008JB", "\r@E<\u000f\u001b" };
        String[] postDecryption = new String[16];
        
        for (int blockIndex = 0; blockIndex < postDecryption.length; ++blockIndex)
        {
            char[] blockChar = preDecryption[blockIndex].toCharArray();
            
            for (int charIndex = 0; charIndex < blockChar.length; ++charIndex)
                blockChar[charIndex] = (char)(blockChar[charIndex] ^ (int)((int)(((
                        charIndex % 5) == 0) ? '~' : (((charIndex % 5) == 1) ? '/' :
                        (((charIndex % 5) == 2) ? '0' : (((charIndex % 5) == 3) ?
                        'N' : 'l'))))));
            
            postDecryption[blockIndex] = (new String(blockChar)).intern();
        }
        
        strings = postDecryption;
    }
}
