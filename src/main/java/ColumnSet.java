/** The layer sequence of the statics model (F08 fills it in); for now it holds the guard its readers use (read as written, never set by new code). */
public class ColumnSet {
    public static int flag;
}
