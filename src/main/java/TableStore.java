import java.util.ArrayList;

/** The project's table store (a database): tables by name, their columns, queries and column updates. */
public interface TableStore {
    ArrayList<String> getTableNames() throws Exception;

    ArrayList<String> getColumnNames(String table) throws Exception;

    default boolean containsTable(String table) throws Exception {
        // Fetches all table names on every call and matches the name exactly, including case.
        return getTableNames().contains(table);
    }

    /** Runs the SQL and returns its rows as a table named table. */
    DataTable query(String table, String sql, int mode) throws Exception;

    /** Writes one column of the table back to the store. */
    void updateColumn(DataTable table, String column) throws Exception;

    void addColumn(String table, String column, ValueType type) throws Exception;

    /** The name of the store (the database path). */
    String getSourceName();

    /** Runs one SQL statement that returns no rows. */
    void execute(String sql) throws Exception;

    /** Removes the column from the table (nothing when either is absent). */
    default void dropColumn(String table, String column) throws Exception {
        // Both names go through BaseDatabase.quote. The IF EXISTS clauses make an absent table or
        // column a no-op instead of an error.
        execute("ALTER TABLE IF EXISTS " + BaseDatabase.quote(table) + " DROP COLUMN IF EXISTS " + BaseDatabase.quote(column));
    }

    /** The column names of both tables: those of first, then those of second that first lacks. */
    default ArrayList<String> getCombinedEntries(String first, String second) throws Exception {
        // The list returned for first is extended in place and returned. Duplicates already in it
        // are kept; only names from second are checked against it.
        ArrayList<String> names = getColumnNames(first);
        for (String name : getColumnNames(second)) {
            if (!names.contains(name))
                names.add(name);
        }
        return names;
    }
}
