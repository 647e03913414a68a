import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class ResultTableModel extends AbstractTableModel {

    public String firstColumnName   = "";
    public String secondColumnName   = ResultTableModel.encodedStrings[0];
    public String thirdColumnName   = ResultTableModel.encodedStrings[0];

    public ArrayList<ResultRow> rows = new ArrayList<ResultRow>();

    final DataContext owner;

    protected ResultTableModel(DataContext owner) {
        super();
        this.owner = owner;
    }

    public boolean accepts(String value) {
        return true;
    }
    
    public boolean isCellEditable(int rowIndex, int colIndex)
    {
        return false;
    }

    public String getColumnName(int field) {
        try {
            if(field == 0)
                return this.firstColumnName;

            if(field == 1)
                return this.secondColumnName;

            if(field == 2)
                return this.thirdColumnName;

            if(field == 3)
                return ResultTableModel.encodedStrings[3];

            return ResultTableModel.encodedStrings[1];
        }
        catch(Exception error) {
            ErrorLogger.log(error);
        }
        return ResultTableModel.encodedStrings[2];
    }

    public int getRowCount() {
        if(this.rows == null)
            return 0;

        return this.rows.size();
    }

    public int getColumnCount() {
        return 4;
    }

    public Object getValueAt(int rowPosition, int field) {
        try {
            if(field == 0)
                return Integer.toString(this.rows.get(rowPosition).firstValue);

            if(field == 1)
                return Integer.toString(this.rows.get(rowPosition).secondValue);

            if(field == 2)
                return Integer.toString(this.rows.get(rowPosition).thirdValue);

            if(field == 3)
                return Integer.toString(this.rows.get(rowPosition).entries.size());

            return ResultTableModel.encodedStrings[1];
        }
        catch(Exception error) {
            ErrorLogger.log(error);
        }
        return ResultTableModel.encodedStrings[2];
    }

    private static final String[] encodedStrings;  
    static {
        // XOR-decodes the string table with a five-byte rolling key
        String[] strings = { "?l:\u001a.", "Q", "9q=\u001b(", "9m;\u00063\u0019p" };
        for(int index = 0; index < strings.length; index ++) {
            char[] chars = strings[index].toCharArray(); int pos = 0;
            do {
                int mask;
                switch(pos % 5) {
                    case 0: mask = 124; break;
                    case 1: mask = 3; break;
                    case 2: mask = 79; break;
                    case 3: mask = 116; break;
                    default: mask = 90; break;
                }
                chars[pos] = ((char)(chars[pos] ^ mask)); pos ++;
            } while(pos < chars.length);
            strings[index] = new String(chars).intern();
        }
        encodedStrings = strings;
    }
}
