import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;

public class ExportDialog extends JDialog
        implements ActionListener, ItemListener, ProgressListener, ValueListener
{
    protected JButton saveButton = new JButton(strings[8]);
    protected JButton cancelButton = new JButton(strings[13]);
    protected FileChooserField pathField;
    protected JList firstList = new JList();
    protected JList secondList = new JList();
    protected JList thirdList = new JList();
    protected JProgressBar progressBar = new JProgressBar();
    public boolean finished = false;
    protected ArrayList<String> firstItems;
    protected ArrayList<String> secondItems;
    protected ArrayList<String> thirdItems;

    public ExportDialog()
    {
        try
        {
            getContentPane().setLayout(new BorderLayout());
            FormPanel topPanel = new FormPanel(Orientation.Vertical, 3, null);
            pathField = new FileChooserField(false, false
                    , 0, strings[14], null);
            pathField.mustExist = false;
            pathField.setSaveMode();
            topPanel.addComponent(pathField, 0);
            GridBuilder gb = topPanel.addGrid(3, null, 10);
            gb.addCell(new JLabel(strings[11]), 0, 0, 0.0, 5.0);
            gb.addCell(new JScrollPane(firstList), 1, 0, 10.0, 5.0);
            gb.addCell(new JLabel(strings[16]), 0, 1, 0.0, 5.0);
            gb.addCell(new JScrollPane(secondList), 1, 1, 10.0, 5.0);
            gb.addCell(new JLabel(strings[12]), 0, 2, 0.0, 5.0);
            gb.addCell(new JScrollPane(thirdList), 1, 2, 10.0, 5.0);
            progressBar.setMaximum(1000);
            topPanel.addComponent(progressBar, 0);
            FormPanel bottomPanel = new FormPanel(Orientation.Horizontal, 3, null);
            bottomPanel.addComponent(saveButton, 0);
            bottomPanel.addComponent(cancelButton, 0);
            saveButton.addActionListener(this);
            cancelButton.addActionListener(this);
            bottomPanel.addGap(10);
            getContentPane().add(topPanel, strings[10]);
            getContentPane().add(bottomPanel, strings[15]);
            setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
            setDefaultCloseOperation(HIDE_ON_CLOSE);
            pack();
            setSize(getSize().width + 50, getSize().height + 400);
            setTitle(strings[9]);
            setLocationRelativeTo(null);
        }
        catch (Exception e)
        {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void setProgress(double d)
    {
        try
        {
            d = Math.min(Math.max(d, 0), 99.99);
            progressBar.setValue((int)(d
                * 10.0));
            progressBar.paintImmediately(0, 0, 500, 30);
        }
        catch (Exception e)
        {
            ErrorLogger.log(e);
        }
    }

    public void setStatus(String s)
    {
    }

    protected TableStore getRepository()
    {
        try
        {
            return AppContext2.getInstance().getDataSource();
        }
        catch (Exception e)
        {
            ErrorLogger.log(e);
            return null;
        }
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
    }

    protected void loadLists()
    {
        try
        {
            AppContext2 appContext = AppContext2.getInstance();
            FileTable dataTable = appContext.getProject().getDataTable();

            thirdItems = dataTable.getColumnNames();
            
            thirdList.setListData(thirdItems.toArray());

            firstItems = getRepository().getColumnNames(strings[7]);
            firstList.setListData(firstItems.toArray());

            secondItems = getRepository().getColumnNames(strings[6]);
            secondList.setListData(secondItems.toArray());
        }
        catch (Exception e)
        {
            ErrorLogger.log(e);
        }
    }

    public void showDialog()
    {
        try
        {
            finished = false;
            loadLists();
            progressBar.setValue(0);
            setVisible(true);
            requestFocus();
        }
        catch (Exception e)
        {
            ErrorLogger.log(e);
        }
    }

    public void onChange(Object sender, Object newValue)
    {
    }
    
    public ArrayList< ConfigEntry> getSelectedItems(
            ArrayList<String> list
            , JList<String> field
            , FileTable dt)
    {
        try
        {
            ArrayList<ConfigEntry> entries = new ArrayList<ConfigEntry>();
            int[] ids = field.getSelectedIndices();
            if (ids == null)
                return entries;

            for (int i = 0; i < ids.length; i++)
            {
                ConfigEntry f = new ConfigEntry(this);
                f.label = list.get(ids[i]);
                f.index = dt.getColumnIndex(f.label);
                f.valueType = dt.getColumnType(f.index);
                entries.add(f);
            }
            return entries;
        }
        catch (Exception e)
        {
            ErrorLogger.log(e);
            return null;
        }
    }
    
    public ArrayList< ConfigEntry> getSelectedItems(
            ArrayList<String> list
            , JList<String> field
            , DataTable dt)
    {
        try
        {
            ArrayList<ConfigEntry> entries = new ArrayList<ConfigEntry>();
            int[] ids = field.getSelectedIndices();
            if (ids == null)
                return entries;

            for (int i = 0; i < ids.length; i++)
            {
                ConfigEntry f = new ConfigEntry(this);
                f.label = list.get(ids[i]);
                f.index = dt.getColumnIndex(f.label);
                f.valueType = dt.getColumnType(f.index);
                entries.add(f);
            }
            return entries;
        }
        catch (Exception e)
        {
            ErrorLogger.log(e);
            return null;
        }
    }

    protected void exportFile()
    {
        BufferedWriter writer = null;
        try
        {
            final String delim = strings[0];

            AppContext2 appContext = AppContext2.getInstance();
            FileTable dataTable = appContext.getProject().getDataTable();

            // Key columns used to find the matching records in the other tables
            int primaryKeyColumn = dataTable.getColumnIndex(strings[3]);
            int secondaryKeyColumn = dataTable.getColumnIndex(strings[4]);

            DataTable primaryTable = appContext.getPrimaryTable();
            DataTable secondaryTable = appContext.getSecondaryTable();
            IndexMap primaryIndex = appContext.getPrimaryIndex();
            IndexMap secondaryIndex = appContext.getSecondaryIndex();

            ArrayList<ConfigEntry> firstFields;
            ArrayList<ConfigEntry> secondFields;
            ArrayList<ConfigEntry> thirdFields;
            firstFields = getSelectedItems(
                    firstItems, firstList, primaryTable);
            secondFields = getSelectedItems(
                    secondItems, secondList, secondaryTable);
            thirdFields = getSelectedItems(
                    thirdItems, thirdList, dataTable);

            int recNo, fieldCount;
            String recordHeader;
            fieldCount = 0;

            // Write header
            String outFile = pathField.getPath();
            writer = new BufferedWriter(new FileWriter(outFile));
            recordHeader = "";
            for (ConfigEntry f : firstFields)
            {
                if (fieldCount > 0) recordHeader += delim;
                recordHeader += strings[1] + f.label;
                fieldCount++;
            }

            for (ConfigEntry f : secondFields)
            {
                if (fieldCount > 0) recordHeader += delim;
                recordHeader += strings[2] + f.label;
                fieldCount++;
            }

            for (ConfigEntry f : thirdFields)
            {
                if (fieldCount > 0) recordHeader += delim;
                recordHeader += strings[5] + f.label;
                fieldCount++;
            }
            writer.write(recordHeader);
            writer.newLine();

            // Write rows
            for (recNo = 0; recNo < dataTable.getRowCount(); recNo++)
            {
                int primaryRow = primaryIndex.get(
                        dataTable.getInt(recNo, primaryKeyColumn));

                int secondaryRow = secondaryIndex.get(
                        dataTable.getInt(recNo, secondaryKeyColumn));

                fieldCount = 0;

                for (ConfigEntry f : firstFields)
                {
                    if (fieldCount > 0) writer.write(delim);
                    writer.write(primaryTable.getText(
                            primaryRow, f.index));
                    fieldCount++;
                }

                for (ConfigEntry f : secondFields)
                {
                    if (fieldCount > 0) writer.write(delim);
                    writer.write(secondaryTable.getText(
                            secondaryRow, f.index));
                    fieldCount++;
                }
                
                for (ConfigEntry f : thirdFields)
                {
                    if (fieldCount > 0) writer.write(delim);
                    writer.write(dataTable.getText(recNo, f.index));
                    fieldCount++;
                }
                
                if (recNo % 10000 == 0)
                {
                    setProgress((100D * recNo) / dataTable.getRowCount());
                }
                writer.newLine();
            }
            
            writer.close();
            finished = true;
            dispose();
        }
        catch (Exception e)
        {
            ErrorLogger.log(e);
        }
        finally
        {
            try { if (writer != null) writer.close(); } catch (Exception e) { ErrorLogger.log(e); }
        }
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        try
        {
            if (e.getSource() == saveButton)
            {
                exportFile();
                return;
            }

            if (e.getSource() == cancelButton)
            {
                this.dispose();
                return;
            }
        }
        catch (Exception ex)
        {
            setCursor(Cursor.getDefaultCursor());
            ErrorLogger.log(ex);
        }
    }
    
    private static final String[] strings;

    // UI strings are stored XOR-encoded and decoded once at class load
    static
    {
        String[] encoded = { "\u0002"
, "]\u0012\u001c\u001d\u0012KS"
, "\\\u0018\n\n\u0018X\u0018\u001bA"
, "]\u0012\u001c\u001d\u0012K\"\u0000\u000b"
, "\\\u0018\n\n\u0018X\u0018\u001b0\u0018J"
, "Z\u000f\u0008\u000c\u0014\u0000"
, "\\\u0018\n\n\u0018X\u0018\u001b"
, "]\u0012\u001c\u001d\u0012K"
, "k\u0005\u0019\u0000\u0003Z"
, "k\u0005\u0019\u0000\u0003Z]\u0003\u0000\u0018@\u0018\rO\u0005O\u001f\u0005\n"
, "m\u0018\u0007\u001b\u0014\\"
, "}\u0012\u001c\u001d\u0012K]\u000f\u0006\u0014B\u0019\u001a"
, "z\u000f\u0008\u000c\u0014\u000e\u001b\u0000\n\u001dJ\u000e"
, "m\u001c\u0007\u000c\u0014B"
, "a\u0008\u001d\u001f\u0004Z]\u000f\u0006\u001dK"
, "}\u0012\u001c\u001b\u0019"
, "|\u0018\n\n\u0018X\u0018\u001bO\u0017G\u0018\u0005\u000b\u0002"
        };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            strings[n] = decode(encoded[n]);
        }
    }

    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for (int n = 0; n < chars.length; n++)
        {
            int key;
            switch (n % 5)
            {
                case 0:
                    key = 46;
                    break;
                case 1:
                    key = 125;
                    break;
                case 2:
                    key = 105;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 113;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }
}
