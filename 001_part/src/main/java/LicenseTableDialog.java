import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class LicenseTableDialog extends JDialog implements ActionListener, ValueListener
{

    public LicenseTableDialog()
    {
        table = new JTable();
        try
        {
            session = AppContext2.getInstance();
            tableModel = ArrayRecordBuffer.load(session.getDatabase(), decStr[5]);
            getContentPane().setLayout(new BorderLayout());
            FormPanel formpanel = new FormPanel(Orientation.Vertical, 3, null);
            FormPanel formpanel1 = formpanel.addPanel(Orientation.Horizontal, 3, null, 0);
            addButton = formpanel1.createButton(decStr[3], this, 0);
            applySelectedButton = formpanel1.createButton(decStr[4], this, 0);
            formpanel1.addSpacing(10);
            JScrollPane jscrollpane = new JScrollPane(table);
            formpanel.addComponent(jscrollpane, 10);
            table.setGridColor(Color.LIGHT_GRAY);
            table.setShowGrid(true);
            FormPanel formpanel2 = new FormPanel(Orientation.Horizontal, 3, null);
            try
            {
                formpanel2.addSpacing(10);
                saveButton = formpanel2.createButton(decStr[1], this, 0);
                closeButton = formpanel2.createButton(decStr[6], this, 0);
                formpanel2.addSpacing(10);
                getContentPane().add(formpanel, decStr[0]);
                getContentPane().add(formpanel2, decStr[7]);
                setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
                setDefaultCloseOperation(2);
                if(tableModel == null)
                {
                    dispose();
                }
            }
            catch(Exception exception)
            {
                throw exception;
            }
            refreshTable();
            setSize(750, 450);
            setTitle(decStr[2]);
            setLocationRelativeTo(null);
            setVisible(true);
            requestFocus();
        }
        catch(Exception exception1)
        {
            ErrorLogger.log(exception1);
        }
    }

    protected void refreshTable()
    {
        boolean flag = Settings.debugEnabled;
        try
        {
            tableModel.getColumnIndex(decStr[17]);
            int i = tableModel.getColumnIndex(decStr[15]);
            int j = tableModel.getColumnIndex(decStr[10]);
            int k = tableModel.addColumn(decStr[13], ValueType.Text);
            for(int l = 0; l < tableModel.getRowCount(); l++)
            {
                String s = tableModel.getString(l, i);
                String s1 = tableModel.getString(l, j);
                String s2 = s1 + "" + s;
                String s3 = s2 + decStr[16];
                try
                {
                    if(FileUtil.exists(s2))
                    {
                        tableModel.setValue(l, k, decStr[11]);
                        if(!flag)
                        {
                            continue;
                        }
                    }
                    try
                    {
                        if(FileUtil.exists(s3))
                        {
                            tableModel.setValue(l, k, decStr[14]);
                            if(!flag)
                            {
                                continue;
                            }
                        }
                        tableModel.setValue(l, k, decStr[12]);
                    }
                    catch(Exception exception)
                    {
                        throw exception;
                    }
                }
                catch(Exception exception1)
                {
                    throw exception1;
                }
                if(flag)
                {
                    break;
                }
            }

            table.setModel(new IndexTableModel(tableModel));
        }
        catch(Exception exception2)
        {
            ErrorLogger.log(exception2);
        }
    }

    public void onChange(Object obj, Object obj1)
    {
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        boolean flag = Settings.debugEnabled;
        try
        {
            if(actionevent.getSource() == applySelectedButton)
            {
                int ai[] = table.getSelectedRows();
                if(ai == null)
                {
                    return;
                }
                if(ai.length < 1)
                {
                    return;
                }
                String s = FileChooser.choosePath(decStr[8]);
                if(s == null)
                {
                    return;
                }
                int i = tableModel.getColumnIndex(decStr[10]);
                for(int l1 = 0; l1 < ai.length; l1++)
                {
                    int i2 = ai[l1];
                    tableModel.setValue(i2, i, s);
                    if(flag)
                    {
                        break;
                    }
                }

                refreshTable();
            }
            if(actionevent.getSource() == addButton)
            {
                String s1 = FileChooser.choosePath(decStr[9]);
                if(s1 == null)
                {
                    return;
                }
                int j = tableModel.getColumnIndex(decStr[10]);
                for(int j1 = 0; j1 < tableModel.getRowCount(); j1++)
                {
                    tableModel.setValue(j1, j, s1);
                    if(flag)
                    {
                        break;
                    }
                }

                refreshTable();
            }
            if(actionevent.getSource() == saveButton)
            {
                DataTable datatable = ArrayRecordBuffer.load(session.getDatabase(), decStr[5]);
                int k = datatable.getColumnIndex(decStr[10]);
                int k1 = tableModel.getColumnIndex(decStr[10]);
                for(int j2 = 0; j2 < tableModel.getRowCount(); j2++)
                {
                    datatable.setValue(j2, k, tableModel.getString(j2, k1));
                    if(flag)
                    {
                        break;
                    }
                }

                datatable.save(session.getDatabase());
                session.setModified(false);
                dispose();
            }
            if(actionevent.getSource() == closeButton)
            {
                dispose();
            }
        }
        catch(Exception exception)
        {
            ErrorLogger.log(exception);
        }
    }

    protected AppContext2 session;
    protected DataTable tableModel;
    protected JTable table;
    protected JButton applySelectedButton;
    protected JButton addButton;
    protected JButton saveButton;
    protected JButton closeButton;
    private static final String decStr[];

    static
    {
        String as[] = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };
        for(int i = 0; i < as.length; i++)
        {
            as[i] = decode(as[i]);
        }
        decStr = as;
    }

    // Strings are stored XOR-masked with a five-value repeating key.
    private static String decode(String s)
    {
        char ac[] = s.toCharArray();
        for(int i = 0; i < ac.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 114;
                break;

            case 1:
                key = 22;
                break;

            case 2:
                key = 64;
                break;

            case 3:
                key = 62;
                break;

            default:
                key = 58;
                break;
            }
            ac[i] = (char)(ac[i] ^ key);
        }
        return new String(ac).intern();
    }
}
