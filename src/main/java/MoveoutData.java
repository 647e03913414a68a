/**
 * The trace data a moveout trend is computed from (AppContext2.getMoveoutData()): the table of the picks and the
 * trace-header table with its x, y and offset columns; row i of both is trace i.
 */
public class MoveoutData {
    /**
     * Row i here is the same trace as row i of the pick table.
     */
    public FileTable headerTable;
    public int xColumn;
    public int yColumn;
    public int offsetColumn;
    protected FileTable table;

    /** The table whose pick column (a preference of GridTrendAnalyzer) holds the picks, > 0 where picked. */
    public FileTable getTable() {
        return table;
    }
}
