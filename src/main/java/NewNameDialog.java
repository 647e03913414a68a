import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class NewNameDialog extends JDialog implements ActionListener, DocumentListener
{

    public NewNameDialog()
    {
        okButton = new JButton(decStr[2]);
        cancelButton = new JButton(decStr[4]);
        nameField = new JTextField("");
        statusLabel = new JLabel("");
        confirmed = false;
        try
        {
            getContentPane().setLayout(new BorderLayout());
            FormPanel formPanel = new FormPanel(Orientation.Vertical, 3, null);
            GridBuilder grid = formPanel.addGrid(3, 0);
            grid.addRow(0, new JLabel(decStr[6]), nameField);
            grid.addRow(1, new JLabel(" "), statusLabel);
            nameField.getDocument().addDocumentListener(this);
            formPanel.addGap(10);
            FormPanel buttonPanel = new FormPanel(Orientation.Horizontal, 3, null);
            buttonPanel.addComponent(okButton, 0);
            buttonPanel.addComponent(cancelButton, 0);
            okButton.addActionListener(this);
            cancelButton.addActionListener(this);
            buttonPanel.addGap(10);
            getContentPane().add(formPanel, decStr[5]);
            getContentPane().add(buttonPanel, decStr[7]);
            setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
            setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
            pack();
            setSize(getSize().width + 100, getSize().height);
            setTitle(decStr[3]);
            setLocationRelativeTo(null);
        }
        catch(Exception exception)
        {
            ErrorLogger.log(exception);
        }
    }

    protected void validateName()
    {
        try
        {
            okButton.setEnabled(false);
            String name = nameField.getText();
            statusLabel.setText("");
            if(name.length() < 3)
            {
                statusLabel.setForeground(Color.red);
                statusLabel.setText(decStr[12]);
                return;
            }
            if(!TextValidator.isValid(name, true, false))
            {
                statusLabel.setForeground(Color.red);
                statusLabel.setText(decStr[11]);
                return;
            }
            if(TextValidator.isReserved(name))
            {
                statusLabel.setForeground(Color.red);
                statusLabel.setText(decStr[10]);
                return;
            }
            String columnName = decStr[1] + name;
            if(AppContext2.getInstance().getDataTable().hasColumn(columnName))
            {
                statusLabel.setForeground(Color.red);
                statusLabel.setText(decStr[9]);
                return;
            }
            okButton.setEnabled(true);
            statusLabel.setForeground(Color.blue);
            statusLabel.setText(decStr[8] + columnName);
        }
        catch(Exception exception)
        {
            ErrorLogger.log(exception);
        }
    }

    @Override
    public void insertUpdate(DocumentEvent documentevent)
    {
        try
        {
            validateName();
        }
        catch(Exception exception)
        {
            ErrorLogger.log(exception);
        }
    }

    @Override
    public void removeUpdate(DocumentEvent documentevent)
    {
        try
        {
            validateName();
        }
        catch(Exception exception)
        {
            ErrorLogger.log(exception);
        }
    }

    @Override
    public void changedUpdate(DocumentEvent documentevent)
    {
        try
        {
            validateName();
        }
        catch(Exception exception)
        {
            ErrorLogger.log(exception);
        }
    }

    public void showDialog()
    {
        try
        {
            confirmed = false;
            validateName();
            setVisible(true);
            requestFocus();
        }
        catch(Exception exception)
        {
            ErrorLogger.log(exception);
        }
    }

    protected boolean isCloseAllowed()
    {
        return true;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            if(event.getSource() == okButton)
            {
                String name = nameField.getText();
                String columnName = decStr[1] + name;
                AppContext2 context = AppContext2.getInstance();
                if(context.getDataTable().hasColumnOfType(ValueType.Float))
                {
                    int answer = JOptionPane.showConfirmDialog(null, decStr[0], "", JOptionPane.YES_NO_OPTION);
                    if(answer != JOptionPane.YES_OPTION)
                    {
                        return;
                    }
                    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    try
                    {
                        context.refresh();
                    }
                    catch(Exception exception) { }
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
                FileTable table = context.getDataTable();
                int column = table.addColumn(columnName, ValueType.Float);
                table.fillColumn(column, -9999F);
                confirmed = true;
                dispose();
            }
            if(event.getSource() == cancelButton)
            {
                dispose();
            }
        }
        catch(Exception exception1)
        {
            ErrorLogger.log(exception1);
        }
    }

    protected JButton okButton;
    protected JButton cancelButton;
    protected JTextField nameField;
    protected JLabel statusLabel;
    public boolean confirmed;
    private static final String decStr[];

    static
    {
        String as[] = {
            "m-\u0007/\u000bX'\u000ej_Q$\u0011/\u001eM1\u0010f\u001dL1\u0007/\u001cV)\u0017b\u0011Je\u0003c\r\\$\u0006vQ\u0019\u0004\u0006k_X+\r{\u0017\\7B`\u0011\\z", "X1\u0016} ", "v\u000e", "w \u0015/\u001eM1\u0010f\u001dL1\u0007/\u001cV)\u0017b\u0011", "z$\u000cl\u001aU", "z \u000c{\u001aK", "w$\u000fj",
            "j*\u0017{\u0017", "w \u0015/\u001cV)\u0017b\u0011\u0003e", "m-\u000b|_Z*\u000ez\u0012We\u0007w\u0016J1\u0011/\u001eU7\u0007n\u001b@k", "m-\u000b|_W$\u000fj_P6B}\u001aJ \u0010y\u001a]k", "l6\u0007/\u0013\\1\u0016j\rJe\u0003a\u001b\u0019!\u000bh\u0016M6B`\u0011U<L", "m-\u0007/\u0011X(\u0007/\u0011\\ \u0006|_\ne\u0001g\u001eK$\u0001{\u001aK6B`\r\u0019(\r}\u001a\u0017"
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
                key = 57;
                break;

            case 1:
                key = 69;
                break;

            case 2:
                key = 98;
                break;

            case 3:
                key = 15;
                break;

            default:
                key = 127;
                break;
            }
            ac[i] = (char)(ac[i] ^ key);
        }
        return new String(ac).intern();
    }
}
