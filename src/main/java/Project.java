import java.util.ArrayList;

/** An open project: its database (every TableStore call goes to it) and its trace-header table. */
public class Project implements TableStore {
    /**
     * Every TableStore method passes straight through to this store unchanged.
     */
    protected TableStore database;
    protected FileTable dataTable;

    /**
     * The header table is kept apart from the database; no TableStore call reaches it.
     */
    public Project(TableStore database, FileTable dataTable) {
        this.database = database;
        this.dataTable = dataTable;
    }

    /** The trace-header table, kept in a file of the project folder. */
    public FileTable getDataTable() {
        return dataTable;
    }

    @Override
    public String getSourceName() {
        return database.getSourceName();
    }

    @Override
    public ArrayList<String> getTableNames() throws Exception {
        return database.getTableNames();
    }

    @Override
    public ArrayList<String> getColumnNames(String table) throws Exception {
        return database.getColumnNames(table);
    }

    @Override
    public DataTable query(String table, String sql, int mode) throws Exception {
        return database.query(table, sql, mode);
    }

    @Override
    public void updateColumn(DataTable table, String column) throws Exception {
        database.updateColumn(table, column);
    }

    @Override
    public void addColumn(String table, String column, ValueType type) throws Exception {
        database.addColumn(table, column, type);
    }

    @Override
    public void execute(String sql) throws Exception {
        database.execute(sql);
    }
}
