import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The project database. */
class ProjectDatabaseTest {

    @TempDir
    File dir;

    /** Writes a station table <name>(<name>_id, polarity) column by column. */
    static void store(TableStore db, String name, int[] ids, int[] polarity) throws Exception {
        // Both columns go into one buffer. Each updateColumn call writes one column to the table
        // named after the buffer.
        ArrayRecordBuffer t = new ArrayRecordBuffer();
        t.setName(name);
        int id = t.addColumn(name + "_id", ValueType.Int), p = t.addColumn("polarity", ValueType.Int);
        for (int i = 0; i < ids.length; i++) {
            int r = t.appendRow();
            t.setInt(r, id, ids[i]);
            t.setInt(r, p, polarity[i]);
        }
        db.updateColumn(t, name + "_id");
        db.updateColumn(t, "polarity");
    }

    @Test
    void opensProjectDatabaseWithTablesAndColumns() throws Exception {
        AppContext2 context = AppContext2.getInstance();
        // Setting a project creates the H2 file <name>.mv.db in the project folder.
        context.setProject(new File(dir, "demo").getPath());
        assertTrue(new File(dir, "demo/demo.mv.db").isFile());
        BaseDatabase db = (BaseDatabase) context.getProject().database;
        assertTrue(db instanceof DatabaseConnection);
        assertFalse(db.connection.getAutoCommit());

        store(db, "source", new int[] { 101, 102, 103 }, new int[] { 1, -1, 1 });
        db.addColumn("source", "elev", ValueType.Double);
        assertTrue(db.getTableNames().contains("source"));
        // Columns keep their order of creation, so the added elev comes last.
        assertEquals("[source_id, polarity, elev]", db.getColumnNames("source").toString());

        context.refresh();
        DataTable source = context.getPrimaryTable();
        assertEquals(3, source.getRowCount());
        // The primary index maps source id 102 to row 1.
        assertEquals(1, context.getPrimaryIndex().get(102));
        assertTrue(source.isMissing(0, source.getColumnIndex("elev")), "NULL reads as missing");
        source.setDouble(1, source.getColumnIndex("elev"), 12.5);
        db.updateColumn(source, "elev");
        // Reading back through SQL shows the update reached the database, not only the table in
        // memory.
        DataTable again = db.query("source", "SELECT elev FROM source WHERE source_id = 102", ConfigConstants.TABLE_TYPE);
        assertEquals(12.5, again.getDouble(0, 0), 1e-9);
        // a CSV header name holding a double quote is stored as that one column
        java.nio.file.Files.write(new File(dir, "wells.csv").toPath(), "well,top \"ms\"\n1,250\n".getBytes());
        ArrayRecordBuffer wells = new ArrayRecordBuffer();
        wells.loadFile(new File(dir, "wells.csv").getPath());
        wells.setName("wells");
        db.updateColumn(wells, "top \"ms\"");
        assertEquals("[top \"ms\"]", db.getColumnNames("wells").toString());
        assertEquals(250, db.query("wells", "SELECT * FROM wells", ConfigConstants.TABLE_TYPE).getDouble(0, 0), 1e-9);
    }

    @Test
    void mapsColumnTypesToSqlTypes() throws Exception {
        // 8, 12 and 16 are the java.sql.Types codes DOUBLE, VARCHAR and BOOLEAN.
        assertEquals(8, TypeNames.getTypeCode(ValueType.Double));
        assertEquals(12, TypeNames.getTypeCode(ValueType.Text));
        assertEquals(16, TypeNames.getTypeCode(ValueType.Bool));
        assertEquals("depth INTEGER", TypeNames.appendTypeSuffix("depth", ValueType.Int));
        assertEquals(ValueType.Int, TypeNames.getTypeFromCode(TypeNames.getTypeCode(ValueType.Int)));
        // FloatIBM shares Float's code, so the round trip returns Float.
        assertEquals(ValueType.Float, TypeNames.getTypeFromCode(TypeNames.getTypeCode(ValueType.FloatIBM)));
    }

    @Test
    void eachWriterTypeOpensItsOwnKind() throws Exception {
        String path = new File(dir, "w").getPath();
        assertTrue(TypeNames.createTypedWriter("h2-quiet", false, path) instanceof PlainWriter);
        // The second argument changes the kind returned for the same type name.
        assertTrue(TypeNames.createTypedWriter("h2-quiet", true, "scratch") instanceof DbConnection);
        assertTrue(TypeNames.createTypedWriter("h2-readonly", false, path) instanceof SimpleWriter);
        // An unknown writer type gives null, not an exception.
        assertNull(TypeNames.createTypedWriter("csv", false, path));
    }
}
