import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * A project table store over a JDBC connection (H2 embedded; autocommit off, each write commits).
 * Rows are matched to table rows in their stored order (H2's _ROWID_); NULL is a missing value.
 */
public abstract class BaseDatabase implements TableStore {
    protected String urlPrefix;
    protected String databaseName;
    protected String url;
    protected Connection connection;
    protected boolean connected = false;

    /**
     * Doubles any embedded quote so every name becomes one quoted identifier: a"b becomes "a""b".
     * Quoted names keep their exact case in H2.
     */
    protected static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    @Override
    public String getSourceName() {
        return databaseName;
    }

    @Override
    public ArrayList<String> getTableNames() throws Exception {
        try {
            ArrayList<String> names = new ArrayList<String>();
            // Lists only the tables of the connection's current schema; "%" matches any table
            // name.
            ResultSet rs = connection.getMetaData().getTables(null, connection.getSchema(), "%", null);
            while (rs.next())
                names.add(rs.getString("TABLE_NAME"));
            rs.close();
            return names;
        } catch (Exception e) {
            ErrorLogger.log(e);
            throw e;
        }
    }

    @Override
    public ArrayList<String> getColumnNames(String table) throws Exception {
        try {
            ArrayList<String> names = new ArrayList<String>();
            // The table argument is a LIKE pattern here, so an _ or % in a table name also matches
            // other names.
            ResultSet rs = connection.getMetaData().getColumns(null, connection.getSchema(), table, "%");
            while (rs.next())
                names.add(rs.getString("COLUMN_NAME"));
            rs.close();
            return names;
        } catch (Exception e) {
            ErrorLogger.log(e);
            throw e;
        }
    }

    /** Runs the SELECT into an in-memory table named table; mode is the JDBC result-set type (ConfigConstants). */
    @Override
    public DataTable query(String table, String sql, int mode) throws Exception {
        Statement statement = null;
        try {
            // mode sets only how the result set may be scrolled; the result is always read-only.
            statement = connection.createStatement(mode, ResultSet.CONCUR_READ_ONLY);
            ResultSet rs = statement.executeQuery(sql);
            ResultSetMetaData meta = rs.getMetaData();
            ArrayRecordBuffer result = new ArrayRecordBuffer();
            result.setName(table);
            int n = meta.getColumnCount();
            ValueType[] types = new ValueType[n];
            int[] columns = new int[n];
            for (int c = 0; c < n; c++) {
                // JDBC column numbers start at 1 and the buffer's at 0, hence c + 1.
                types[c] = TypeNames.getTypeFromCode(meta.getColumnType(c + 1));
                columns[c] = result.addColumn(meta.getColumnLabel(c + 1), types[c]);
            }
            while (rs.next()) {
                int row = result.appendRow();
                for (int c = 0; c < n; c++) {
                    if (types[c] == ValueType.Text) {
                        String text = rs.getString(c + 1);
                        if (text != null)
                            result.setText(row, columns[c], text);
                    } else if (types[c] == ValueType.Bool) {
                        boolean value = rs.getBoolean(c + 1);
                        // getBoolean and getDouble return false and 0 for SQL NULL. wasNull tells
                        // that apart from a stored false or 0, and a NULL cell is left unset
                        // (missing).
                        if (!rs.wasNull())
                            result.setBool(row, columns[c], value);
                    } else {
                        // Every type other than Text and Bool is read as a double.
                        double value = rs.getDouble(c + 1);
                        if (!rs.wasNull())
                            result.setDouble(row, columns[c], value);
                    }
                }
            }
            return result;
        } catch (Exception e) {
            ErrorLogger.log(e);
            throw e;
        } finally {
            if (statement != null)
                statement.close();
        }
    }

    /** Writes the column back to the table of the same name: adds the column (and table) if missing, updates the stored rows in order, inserts the rest. */
    @Override
    public void updateColumn(DataTable table, String column) throws Exception {
        try {
            String name = table.getName();
            int c = table.getColumnIndex(column);
            ValueType type = table.getColumnType(c);
            // The table and column must exist before the row ids are read.
            addColumn(name, column, type);
            ArrayList<Long> ids = new ArrayList<Long>();
            Statement statement = connection.createStatement();
            // Row r of the DataTable updates the r-th stored row. With 3 stored rows and 5 table
            // rows, that gives 3 updates and 2 inserts. Inserted rows get only this column, so
            // their other columns stay NULL.
            ResultSet rs = statement.executeQuery("SELECT _ROWID_ FROM " + quote(name) + " ORDER BY _ROWID_");
            while (rs.next())
                ids.add(rs.getLong(1));
            statement.close();
            PreparedStatement update = connection.prepareStatement(
                    "UPDATE " + quote(name) + " SET " + quote(column) + " = ? WHERE _ROWID_ = ?");
            PreparedStatement insert = connection.prepareStatement(
                    "INSERT INTO " + quote(name) + " (" + quote(column) + ") VALUES (?)");
            for (int r = 0; r < table.getRowCount(); r++) {
                // Only the update statement takes the second (row id) parameter.
                PreparedStatement target = r < ids.size() ? update : insert;
                if (table.isMissing(r, c))
                    target.setObject(1, null);
                else if (type == ValueType.Text)
                    target.setString(1, table.getText(r, c));
                else if (type == ValueType.Bool)
                    target.setBoolean(1, table.getBool(r, c));
                else
                    target.setDouble(1, table.getDouble(r, c));
                if (r < ids.size())
                    target.setLong(2, ids.get(r));
                target.addBatch();
            }
            update.executeBatch();
            insert.executeBatch();
            update.close();
            insert.close();
            // Both batches commit together; autocommit is off, so nothing is visible before this.
            connection.commit();
        } catch (Exception e) {
            // Undoes any partly applied batch. The column and table stay, because addColumn
            // already committed them.
            connection.rollback();
            ErrorLogger.log(e);
            throw e;
        }
    }

    /** Adds the column with the SQL type of its ValueType (TypeNames), creating the table when it has none. */
    @Override
    public void addColumn(String table, String column, ValueType type) throws Exception {
        try {
            String definition = TypeNames.appendTypeSuffix(quote(column), type);
            Statement statement = connection.createStatement();
            // A new table is created with just this column. The ALTER then does nothing for that
            // table and adds the column to an existing one.
            statement.execute("CREATE TABLE IF NOT EXISTS " + quote(table) + " (" + definition + ")");
            statement.execute("ALTER TABLE " + quote(table) + " ADD COLUMN IF NOT EXISTS " + definition);
            statement.close();
            connection.commit();
        } catch (Exception e) {
            ErrorLogger.log(e);
            throw e;
        }
    }

    @Override
    public void execute(String sql) throws Exception {
        try {
            Statement statement = connection.createStatement();
            statement.execute(sql);
            statement.close();
            // Autocommit is off, so each call commits its own statement.
            connection.commit();
        } catch (Exception e) {
            connection.rollback();
            ErrorLogger.log(e);
            throw e;
        }
    }
}
