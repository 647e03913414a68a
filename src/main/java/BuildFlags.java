/** A row of StatsTableModel: a name and five counts; also holds guard flags (plain statics, 0 or false by default). */
public class BuildFlags {
    /**
     * These statics are shared by all rows; the five counts belong to each row.
     */
    public static boolean variant;
    public static int flag;

    public String name;
    public int firstValue;
    public int secondValue;
    public int thirdValue;
    public int fourthValue;
    public int fifthValue;
}
