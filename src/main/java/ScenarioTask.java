/**
 * The run of a scenario (ScenarioDialog): the scenario table's X, Y and value columns (the values within [min, max]
 * when limited) saved as a new table of the project database, with the columns x, y and the value column's name.
 */
public class ScenarioTask extends AbstractTask {
    public ScenarioTask() {
        showProgress = true;
        title = "Scenario";
    }

    @Override
    public boolean execute(ProgressMonitor monitor) {
        try {
            TableStore database = AppContext2.getInstance().getDataSource();
            String name = getString("name", "");
            // The open database must be the one named in the "database" parameter. A missing
            // parameter never matches.
            if (database == null || !database.getSourceName().equals(getString("database", null))) {
                errorMessage = "The scenario's database is not open.";
                return false;
            }
            // Refuses to overwrite an existing table.
            if (database.containsTable(name)) {
                errorMessage = "A table named " + name + " exists already.";
                return false;
            }
            String z = getString("z", "");
            // All names are quoted. X and y are renamed to "x" and "y", and the value column keeps
            // its own name.
            String sql = String.format("SELECT %s AS \"x\", %s AS \"y\", %s FROM %s", BaseDatabase.quote(getString("x", "")),
                    BaseDatabase.quote(getString("y", "")), BaseDatabase.quote(z), BaseDatabase.quote(getString("scenario", "")));
            if (getBoolean("limit", false))
                sql += String.format(" WHERE %s >= %s AND %s <= %s", BaseDatabase.quote(z), params.get("min"), BaseDatabase.quote(z), params.get("max"));
            DataTable result = database.query(name, sql, ConfigConstants.DEFAULT_QUERY);
            for (int c = 0; c < result.getColumnCount(); c++) {
                database.updateColumn(result, result.getColumnName(c));
                // Progress goes up per column; with 3 columns it reads 33.3, 66.7 and 100.
                monitor.setProgress(100.0 * (c + 1) / result.getColumnCount());
            }
            monitor.setMessage(result.getRowCount() + " rows saved as " + name + ".");
            return true;
        } catch (Exception e) {
            ErrorLogger.log(e);
            // The caller sees the exception's message as the error.
            errorMessage = e.getMessage();
            return false;
        }
    }
}
