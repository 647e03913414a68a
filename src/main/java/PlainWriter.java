import java.sql.DriverManager;

/** The project database as a plain H2 file (name without suffix); unlike DatabaseConnection it throws instead of closing the program. */
public class PlainWriter extends BaseDatabase {
    public PlainWriter(String name) throws Exception {
        try {
            urlPrefix = "jdbc:h2:file:";
            databaseName = name;
            url = urlPrefix + name + ";DATABASE_TO_UPPER=FALSE";
            connection = DriverManager.getConnection(url);
            connection.setAutoCommit(false);
            connected = true;
        } catch (Exception e) {
            ErrorLogger.log(e);
            throw e;
        }
    }
}
