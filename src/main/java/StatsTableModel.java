import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class StatsTableModel extends AbstractTableModel {
    private static final String[] strings;


    public ArrayList<BuildFlags> rows = new ArrayList<>();

    public boolean isNamed(String name) {
        try {
            return name.equalsIgnoreCase(strings[0]);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return true;
        }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        try {
            if (aValue == null) {
                return;
            }
            if (!(aValue instanceof String ) ) {
                return;
            }
            String strVal = (String) aValue;
            BuildFlags stats = rows.get(rowIndex);
            if (columnIndex == 0) {
                return;
            }
            int value = Math.max(0, Integer.parseInt(strVal));
            if (columnIndex == 1)
                stats.firstValue = value;
            if (columnIndex == 2)
                stats.secondValue = value;
            if (columnIndex == 3)
                stats.thirdValue = value;
            if (columnIndex == 4)
                stats.fourthValue = value;
            if (columnIndex == 5)
                stats.fifthValue = value;
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return (columnIndex == 0) ? false : true;
    }

    @Override
    public String getColumnName(int column) {
        try {
            if (column == 0)  return strings[2];
            if (column == 1)  return strings[4];
            if (column == 2)  return strings[1];
            if (column == 3)  return strings[3];
            if (column == 4)  return strings[6];
            if (column == 5)  return strings[7];
            return strings[5];
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return strings[8];
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return 6;
    }
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        try {
            BuildFlags stats = this.rows.get(rowIndex);
            if (columnIndex == 0)  return stats.name;
            if (columnIndex == 1)  return Integer.toString(stats.firstValue);
            if (columnIndex == 2)  return Integer.toString(stats.secondValue);
            if (columnIndex == 3)  return Integer.toString(stats.thirdValue);
            if (columnIndex == 4)  return Integer.toString(stats.fourthValue);
            if (columnIndex == 5)  return Integer.toString(stats.fifthValue);
            return strings[8];
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return strings[8];
    }

    // Decodes the string table.
    static {
        String[] plainTextLiterals = new String[9];
        int slot = 0;
        String encodedLiteral = "lc\u0000j\r";
        int literalIndex = -1;
        decode:
        while (true) {
            char[] data = encodedLiteral.toCharArray();
            int length = data.length;
            int position = 0;
            do {
                char c = data[position];
                int key;
                switch (position % 5) {
                    case 0:
                        key = 56;
                        break;
                    case 1:
                        key = 12;
                        break;
                    case 2:
                        key = 116;
                        break;
                    case 3:
                        key = 11;
                        break;
                    default:
                        key = 97;
                        break;
                }
                data[position] = (char) (c ^ key);
                position++;
            } while (position < length);
            String plainText = new String(data).intern();
            switch (literalIndex) {
                case 0:
                    plainTextLiterals[slot] = plainText;
                    slot = 2;
                    encodedLiteral = "vm\u0019n";
                    literalIndex = 1;
                    continue decode;
                case 1:
                    plainTextLiterals[slot] = plainText;
                    slot = 3;
                    encodedLiteral = "ld\u001dy\u0005";
                    literalIndex = 2;
                    continue decode;
                case 2:
                    plainTextLiterals[slot] = plainText;
                    slot = 4;
                    encodedLiteral = "~e\u0006x\u0015";
                    literalIndex = 3;
                    continue decode;
                case 3:
                    plainTextLiterals[slot] = plainText;
                    slot = 5;
                    encodedLiteral = "\u0015";
                    literalIndex = 4;
                    continue decode;
                case 4:
                    plainTextLiterals[slot] = plainText;
                    slot = 6;
                    encodedLiteral = "~c\u0001y\u0015P";
                    literalIndex = 5;
                    continue decode;
                case 5:
                    plainTextLiterals[slot] = plainText;
                    slot = 7;
                    encodedLiteral = "~e\u0012\u007f\t";
                    literalIndex = 6;
                    continue decode;
                case 6:
                    plainTextLiterals[slot] = plainText;
                    slot = 8;
                    encodedLiteral = "}~\u0006d\u0013";
                    literalIndex = 7;
                    continue decode;
                case 7:
                    plainTextLiterals[slot] = plainText;
                    strings = plainTextLiterals;
                    break decode;
                default:
                    plainTextLiterals[slot] = plainText;
                    slot = 1;
                    encodedLiteral = "ki\u0017d\u000f\\";
                    literalIndex = 0;
                    continue decode;
            }
        }
    }
}
