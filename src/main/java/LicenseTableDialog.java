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
            tableModel = ArrayRecordBuffer.load(session.getDataSource(), decStr[5]);
            getContentPane().setLayout(new BorderLayout());
            FormPanel formPanel = new FormPanel(Orientation.Vertical, 3, null);
            FormPanel toolPanel = formPanel.addSection(Orientation.Horizontal, 3, null, 0);
            addButton = toolPanel.addButton(decStr[3], this, 0);
            applySelectedButton = toolPanel.addButton(decStr[4], this, 0);
            toolPanel.addGap(10);
            formPanel.addComponent(new JScrollPane(table), 10);
            table.setGridColor(Color.LIGHT_GRAY);
            table.setShowGrid(true);
            FormPanel buttonPanel = new FormPanel(Orientation.Horizontal, 3, null);
            try
            {
                buttonPanel.addGap(10);
                saveButton = buttonPanel.addButton(decStr[1], this, 0);
                closeButton = buttonPanel.addButton(decStr[6], this, 0);
                buttonPanel.addGap(10);
                getContentPane().add(formPanel, decStr[0]);
                getContentPane().add(buttonPanel, decStr[7]);
                setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
                setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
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
            int fileColumn = tableModel.getColumnIndex(decStr[15]);
            int folderColumn = tableModel.getColumnIndex(decStr[10]);
            int statusColumn = tableModel.addColumn(decStr[13], ValueType.Text);
            for(int row = 0; row < tableModel.getRowCount(); row++)
            {
                String file = tableModel.getText(row, fileColumn);
                String folder = tableModel.getText(row, folderColumn);
                String path = folder + "/" + file;
                String suffixedPath = path + decStr[16];
                try
                {
                    if(FileUtil.exists(path))
                    {
                        tableModel.setText(row, statusColumn, decStr[11]);
                        if(!flag)
                        {
                            continue;
                        }
                    }
                    try
                    {
                        if(FileUtil.exists(suffixedPath))
                        {
                            tableModel.setText(row, statusColumn, decStr[14]);
                            if(!flag)
                            {
                                continue;
                            }
                        }
                        tableModel.setText(row, statusColumn, decStr[12]);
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
                int rows[] = table.getSelectedRows();
                if(rows == null)
                {
                    return;
                }
                if(rows.length < 1)
                {
                    return;
                }
                String folder = FileChooser.chooseExistingFile(decStr[8], null);
                if(folder == null)
                {
                    return;
                }
                int folderColumn = tableModel.getColumnIndex(decStr[10]);
                for(int index = 0; index < rows.length; index++)
                {
                    tableModel.setText(rows[index], folderColumn, folder);
                    if(flag)
                    {
                        break;
                    }
                }

                refreshTable();
            }
            if(actionevent.getSource() == addButton)
            {
                String folder = FileChooser.chooseExistingFile(decStr[9], null);
                if(folder == null)
                {
                    return;
                }
                int folderColumn = tableModel.getColumnIndex(decStr[10]);
                for(int row = 0; row < tableModel.getRowCount(); row++)
                {
                    tableModel.setText(row, folderColumn, folder);
                    if(flag)
                    {
                        break;
                    }
                }

                refreshTable();
            }
            if(actionevent.getSource() == saveButton)
            {
                DataTable savedTable = ArrayRecordBuffer.load(session.getDataSource(), decStr[5]);
                int savedColumn = savedTable.getColumnIndex(decStr[10]);
                int folderColumn = tableModel.getColumnIndex(decStr[10]);
                for(int row = 0; row < tableModel.getRowCount(); row++)
                {
                    savedTable.setText(row, savedColumn, tableModel.getText(row, folderColumn));
                    if(flag)
                    {
                        break;
                    }
                }

                session.getDataSource().updateColumn(savedTable, decStr[10]);
                session.refresh();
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
            "1s.J_\u0000", "!w6[", "6w4_\u001a\u0014\u007f,[I", "!s4\u001e\\\u001dz$[HRp/L\u001a\u0013z,\u0010\u0014\\", "!s4\u001e\\\u001dz$[HRp/L\u001a\u0001s,[Y\u0006s$\u0010\u0014\\", "\u0014\u007f,[I", "1z/M_", "!y5JR", "4y,Z_\u00006/X\u001a\u0006~%\u001eI\u0017z%]N\u0017r`XS\u001es3",
            "4y,Z_\u00006/X\u001a\u0013z,\u001e\\\u001bz%M", "\u0014y,Z_\u0000", "\u0014y5P^", "\u001f\u007f3MS\u001cq", "\u0001b!JO\u0001", "\u0011y-NH\u0017e3[^", "\u0014\u007f,[", "\\q:", "\u0014\u007f,[e\u001br"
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
