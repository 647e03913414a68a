import java.util.ArrayList;

/** A row of ResultTableModel: three counts and its entries. */
public class ResultRow {
    public int firstValue;
    public int secondValue;
    public int thirdValue;
    public ArrayList<Object> entries = new ArrayList<Object>();
}
