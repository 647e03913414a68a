import java.awt.Color;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class InputDialog extends JDialog
        implements ActionListener, ValueListener
{
    protected FileChooserField sourceField;
    protected FileChooserField targetField;
    protected JTextField keyPositionField = 
            new JTextField(strings[12]);
    protected JTextField offsetField = 
            new JTextField(strings[16]);
    protected JTextField countField = 
            new JTextField(strings[16]);
    protected JLabel statusLabel = new JLabel("");
    protected JButton okButton;
    protected JButton cancelButton;
    
    public InputDialog()
    {
        try
        {
            sourceField = new FileChooserField(
                    false, 3, strings[4], this);
            targetField = new FileChooserField(
                    false, 3, strings[15], this);
            targetField.setSaveMode();
            FormPanel topPanel = FormPanel.create(0, null);
            topPanel.addComponent(sourceField, 0);
            topPanel.addComponent(targetField, 0);
            GridBuilder gb = topPanel.addGrid(3, strings[5], 0);
            gb.addRow(0, new JLabel(strings[11]), keyPositionField);
            gb.addRow(1, new JLabel(strings[14]), offsetField);
            gb.addRow(2, new JLabel(strings[10]), countField);
            FormPanel bottomPanel = new FormPanel(Orientation.Horizontal, 3, null);
            okButton = bottomPanel.addButton(strings[6], this, 0);
            cancelButton = bottomPanel.addButton(strings[7], this, 0);
            bottomPanel.addComponent(statusLabel, 10);
            getContentPane().add(topPanel, strings[8]);
            getContentPane().add(bottomPanel, strings[9]);
            setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            pack();
            setSize(850, getSize().height);
            setTitle(strings[13]);
            setLocationRelativeTo(null);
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

    public boolean copyTraces()
    {
        try
        {
            String srcFile = sourceField.getPath();
            String dstFile = targetField.getPath();
            statusLabel.setForeground(Color.RED);

            if (!FileUtil.exists(srcFile))
            {
                statusLabel.setText(
                        strings[1]);
                return false;
            }

            SegyReader reader = new SegyReader();
            reader.open(srcFile);

            if (!reader.isValid())
            {
                statusLabel.setText(
                        strings[2]);
                return false;
            }

            if (FileUtil.exists(dstFile))
            {
                statusLabel.setText(
                        strings[0]);
                return false;
            }
            
            if (srcFile.equalsIgnoreCase(dstFile))
            {
                statusLabel.setText(
                        strings[3]);
                return false;
            }
            
            statusLabel.setForeground(Color.BLUE);
            statusLabel.setText("Copying records...");
            statusLabel.paintImmediately(0, 0, 1000, 30);
            
            int keyOffset = NumberParser.parseInt(keyPositionField, 1, 
                    1, 237) - 1;
            int first = NumberParser.parseInt(offsetField, 1, 
                    -9999999, 999999999);
            int count = NumberParser.parseInt(countField, 1, 
                    -9999999, 999999999);
            reader.writeTo(dstFile, keyOffset, first, count);
            return true;
        }
        catch (Exception e)
        {
            ErrorLogger.log(e);
            return false;
        }
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        try
        {
            if (e.getSource() == okButton)
            {
                if (!copyTraces())
                    return;
                dispose();
            }

            if (e.getSource() == cancelButton)
            {
                dispose();
            }
        }
        catch (Exception ex)
        {
            ErrorLogger.log(ex);
        }
    }
    
    private static final String[] strings;

    // UI strings are stored XOR-encoded and decoded once at class load
    static
    {
        String[] encoded = { "\u0010cN6(%yLs(dmBz9dnS\u007f/0x\u000bw06nJr%j"
, "\u0010cN6/+~Yu9dmBz9doDs/deDb|!sBe(j"
, "\u0010cN6/+~Yu9dmBz9dbX62+\u007f\u000bw|2jG\u007f8dXnQq\u001d+M\u007f0!%"
, "\u0017d^d?!+Jx8d\u007fJd;!\u007f\u000bw.!+_~9dxJ{9dmBz9j"
, "\u0017d^d?!+M\u007f0!"
, "\u0002bNz8dyNu36oX"
, "\u000b@"
, "\u0007jEu9("
, "\u0007nEb96"
, "\u0017d^b4"
, "\u0016nHy. +Hy)*\u007f"
, "\u0016nHy. +Ec1&nY6>=\u007fN"
, "}"
, "\u0001s_d='\u007f\u000bd9'dYr/"
, "\u0002bYe(dyNu36o"
, "\u0010jYq90+M\u007f0!"
, "u"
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
                    key = 68;
                    break;
                case 1:
                    key = 11;
                    break;
                case 2:
                    key = 43;
                    break;
                case 3:
                    key = 22;
                    break;
                default:
                    key = 92;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

}
