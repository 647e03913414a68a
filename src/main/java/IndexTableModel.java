import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/** Shows a DataTable's rows: all of them, or those whose indices are listed in rows. */
public class IndexTableModel extends AbstractTableModel
{
    public ArrayList<Integer> rows;
    public DataTable data;

    public IndexTableModel(DataTable table)
    {
        super();
        data = table;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int colIndex)
    { return false; }

    @Override
    public String getColumnName(int column)
    {
        try
        {
            return data.getColumnName(column);
        }

        catch (Exception error)
        {
            ErrorLogger.log(error);
            return IndexTableModel.strings;
        }
    }

    @Override
    public int getRowCount()
    {
        try
        { return rows == null ? data.getRowCount() : rows.size(); }

        catch (Exception error)
        {
            ErrorLogger.log(error);
            return 0;
        }
    }

    @Override
    public int getColumnCount()
    {
        try
        { return data.getColumnCount(); }

        catch (Exception error)
        {
            ErrorLogger.log(error);
            return 0;
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int colIndex)
    {
        try
        {
            // Rows hold indices into the underlying table
            int mapIndex = rows == null ? rowIndex : rows.get(rowIndex);
            return data.getText(mapIndex, colIndex);
        }

        catch (Exception error)
        {
            ErrorLogger.log(error);
            return strings;
        }
    }
    
    private static final String strings;
    // Decodes the XOR-encoded fallback text
    static
    {
        char[] blockChar="\u0004".toCharArray();
        for(int charIndex=0;charIndex<blockChar.length;++charIndex)
            blockChar[charIndex]=(char)(
            (int)blockChar[charIndex]
            ^(int)((charIndex%5==0)?';':((charIndex%5==1)?'^':
            ((charIndex%5==2)?'s':((charIndex%5==3)?'\u0007':
            '\u0001')))));
        strings=(new String(blockChar)).intern();
    }
}
