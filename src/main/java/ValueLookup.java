/** Reads the columns of the project's trace-header table (AppContext2.getDataTable()) by row. */
public class ValueLookup {
    /** The index of the named column, or -1 (also when no project is open). */
    public static int columnIndex(String name) {
        try {
            FileTable table = AppContext2.getInstance().getDataTable();
            // Any failure is logged and reported as -1, so callers only need to test for a
            // negative index.
            return table == null ? -1 : table.getColumnIndex(name);
        } catch (Exception e) {
            ErrorLogger.log(e);
            return -1;
        }
    }

    public static double getValue(int row, int column) throws Exception {
        // Unlike columnIndex, this throws when no table is open.
        return AppContext2.getInstance().getDataTable().getDouble(row, column);
    }

    /** True when the text reads as a number. */
    public static boolean isNumber(String text) {
        try {
            // Surrounding blanks are ignored; null text also ends up false through the caught
            // exception.
            Double.parseDouble(text.trim());
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
