import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;

public class DataViewPanel extends FormPanel implements ValueListener, ActionListener, ItemListener, ChangeListener
{
    protected SegyReader source;
    protected boolean updating = false;
    protected TablePane table = new TablePane();
    protected JTextField startField = new JTextField("1");
    protected JSlider slider = new JSlider(0, 100, 0);
    protected JComboBox<String> typeCombo = new JComboBox<String>();
    protected SampleTableModel dataModel = new SampleTableModel(this);
    protected ChangeNotifier notifier = new ChangeNotifier();

    public ChangeNotifier getNotifier()
    { return notifier; }

    public DataViewPanel(SegyReader reader)
    {
        super(Orientation.Vertical, 3, null);

        try
        {
            source = reader;
            source.getNotifier().addListener(this);

            FormPanel topPanel = addSection(Orientation.Horizontal, 3, null, 0);
            topPanel.addComponent(typeCombo, 0);
            typeCombo.addItem(strings[2]);
            typeCombo.addItem(strings[3]);
            typeCombo.addItem(strings[1]);
            typeCombo.addItem(strings[0]);
            typeCombo.setSelectedIndex(0);
            typeCombo.addItemListener(this);
            dataModel.setValueType(ValueType.Int);
            startField.setMinimumSize(new Dimension(100, 13));
            startField.addActionListener(this);
            topPanel.addComponent(startField, 2);
            topPanel.addComponent(slider, 10);
            slider.addChangeListener(this);
            addComponent(table, 10);
        }

        catch (Exception error)
        {
            ErrorLogger.log(error);
        }
    }

    public byte[] getData()
    { return dataModel.getBytes(); }

    public int getStartRow()
    {
        try
        { return Integer.parseInt(startField.getText()) - 1; }

        catch (Exception error)
        {
            ErrorLogger.log(error);
            return 0;
        }
    }

    protected void refresh()
    {
        try
        {
            table.getTable().setModel(new DefaultTableModel());

            if (!source.isValid())
                return;

            // The start field is one-based
            int startRow = Integer.parseInt(startField.getText()) - 1;
            int itemCount = source.getTraceCount();
            dataModel.load(source.getBuffer(), startRow, source.getBinaryHeader().traceSize, itemCount);
            table.getTable().setModel(dataModel);
            notifier.fireChange(this, null);
        }

        catch (Exception error)
        {
            ErrorLogger.log(error);
        }
    }

    @Override
    public void stateChanged(ChangeEvent event)
    {
        try
        {
            if (updating)
                return;

            updating = true;
            startField.setText(Integer.toString(1 + slider.getValue()));
            refresh();
            updating = false;
        }

        catch (Exception error)
        {
            ErrorLogger.log(error);
        }
    }

    @Override
    public void itemStateChanged(ItemEvent event)
    {
        try
        {
            if (updating)
                return;

            if (typeCombo.getSelectedIndex() == 0)
                dataModel.setValueType(ValueType.Int);

            try
            {
                if (typeCombo.getSelectedIndex() == 1)
                    dataModel.setValueType(ValueType.Short);

            }

            catch (Exception error)
            { throw error; }

            try
            {
                if (typeCombo.getSelectedIndex() == 2)
                    dataModel.setValueType(ValueType.Float);

            }

            catch (Exception error)
            { throw error; }

            try
            {
                if (typeCombo.getSelectedIndex() == 3)
                    dataModel.setValueType(ValueType.FloatIBM);
            }

            catch (Exception error)
            { throw error; }
        }

        catch (Exception error)
        {
            ErrorLogger.log(error);
        }
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            if (updating)
                return;

            updating = true;
            int newStart = Math.max(Integer.parseInt(startField.getText()) - 1, 0);
            slider.setValue(newStart);
            refresh();
            updating = false;
        }

        catch (Exception error)
        {
            updating = false;
            ErrorLogger.log(error);
        }
    }

    public void onChange(Object sender, Object hint)
    {
        try
        {
            if (sender != source)
                return;

            typeCombo.setEnabled(source.isValid());
            slider.setEnabled(source.isValid());
            startField.setEnabled(source.isValid());

            if (!source.isValid())
                return;

            updating = true;

            int rowCount = source.getTraceCount();

            if (slider.getValue() > rowCount - 8)
            {
                int newStart = Math.max(rowCount - 8, 0);
                slider.setValue(newStart);
                startField.setText(Integer.toString(newStart + 1));
            }

            slider.setMaximum(Math.max(rowCount - 8, 0));
            refresh();
            updating = false;
        }

        catch (Exception error)
        {
            ErrorLogger.log(error);
        }
    }
    
    private static final String[] strings;
    
    // Decodes the XOR-encoded string table
    static
    {
        String[] preDecryption = { "h\u0019\u000c#VM4 w", "g7.bD", "h55", "r3.qD" };
        String[] postDecryption = new String[4];
        
        for (int blockIndex = 0; blockIndex < postDecryption.length; ++blockIndex)
        {
            char[] blockChar = preDecryption[blockIndex].toCharArray();
            
            for (int charIndex = 0; charIndex < blockChar.length; ++charIndex)
                blockChar[charIndex] = (char)(blockChar[charIndex] ^ (int)((int)(((
                        charIndex % 5) == 0) ? '!' : (((charIndex % 5) == 1) ? '[' :
                        (((charIndex % 5) == 2) ? 'A' : (((charIndex % 5) == 3) ?
                        '\u0003' : '0'))))));
            
            postDecryption[blockIndex] = (new String(blockChar)).intern();
        }
        
        strings = postDecryption;
    }
}
