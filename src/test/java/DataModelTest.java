import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Tables, columns, sheets and ranges. */
class DataModelTest {

    @TempDir
    File dir;

    /** The 3x2 table: id(Int), v(Double); rows (1,1.5), (2,2.5), (3,-9999). */
    static ArrayRecordBuffer table() throws Exception {
        ArrayRecordBuffer t = new ArrayRecordBuffer();
        t.setName("t");
        int id = t.addColumn("id", ValueType.Int), v = t.addColumn("v", ValueType.Double);
        // -9999 is the value the buffer treats as missing: row 3 reports isMissing on "v", while
        // its "id" does not.
        double[] vs = { 1.5, 2.5, -9999 };
        for (int i = 0; i < 3; i++) {
            // appendRow returns the index of the new row, which the setters below address.
            int r = t.appendRow();
            t.setInt(r, id, i + 1);
            t.setDouble(r, v, vs[i]);
        }
        return t;
    }

    String path(String name) {
        return new File(dir, name).getPath();
    }

    @Test
    void holdsTypedColumnsWithMissingValues() throws Exception {
        ArrayRecordBuffer t = table();
        assertEquals(2.5, t.getDouble(1, 1));
        assertEquals(ValueType.Int, t.getColumnType(0));
        assertTrue(t.isMissing(2, 1));
        assertFalse(t.isMissing(2, 0));
        // columns named by number: resizing after the first is removed adds the next free number and ends
        ArrayRecordBuffer numbered = new ArrayRecordBuffer();
        numbered.resize(2, 2);
        numbered.removeColumn(0);
        // Preemptive timeout, so a resize that keeps looking for a free column name fails after 5
        // s instead of hanging the run.
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> numbered.resize(2, 2));
        // Two columns less one removed, resized back to 2, gives 2, not 3.
        assertEquals(2, numbered.getColumnCount());
    }

    @Test
    void savesCsvFilteredCsvAndFixedWidthText() throws Exception {
        ArrayRecordBuffer t = table();
        t.saveCsv(path("t.csv"));
        List<String> lines = Files.readAllLines(new File(dir, "t.csv").toPath());
        // The header line plus the three rows.
        assertEquals(4, lines.size());
        assertEquals("id,v", lines.get(0));
        assertEquals("2,2.5", lines.get(2));
        // Only rows whose "v" lies between 2 and 3 are kept: 1.5 is below and the missing -9999 is
        // left out, so just the 2.5 row remains.
        t.saveFilteredCsv(path("f.csv"), "v", 2, 3);
        assertEquals(List.of("id,v", "2,2.5"), Files.readAllLines(new File(dir, "f.csv").toPath()));
        t.saveTextTable(path("t.txt"));
        List<String> text = Files.readAllLines(new File(dir, "t.txt").toPath());
        assertEquals(4, text.size());
        // Cells are left-aligned in a fixed width, here 13 characters: "1" plus 12 spaces, "1.5"
        // plus 10.
        assertEquals("1            1.5          ", text.get(1));
    }

    @Test
    void savesXmlAndLoadsItBack() throws Exception {
        ArrayRecordBuffer t = table();
        // The file is named after the table, so "t" becomes the t.xml read next.
        t.saveInFolder(dir.getPath());
        ArrayRecordBuffer back = new ArrayRecordBuffer();
        back.loadXml(path("t.xml"));
        assertEquals("t", back.getName());
        assertEquals(3, back.getRowCount());
        assertEquals(ValueType.Double, back.getColumnType(1));
        // Compared as text, so the missing cell in row 3 must come back the same as well.
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 2; c++)
                assertEquals(t.getText(r, c), back.getText(r, c));
    }

    @Test
    void copiesATableIntoASheetAndBack() throws Exception {
        ArrayRecordBuffer t = table();
        t.setText(1, t.addColumn("note", ValueType.Text), "picked");
        DataSheet sheet = new DataSheet();
        // Sheet columns are found by table name and column name, so they are looked up under "t".
        t.copyTo(sheet);
        assertEquals(3, sheet.getRecordCount());
        assertEquals("picked", sheet.getRecord(1).getValues().getText(sheet.getSchema().findColumn("t", "note")));
        int v = sheet.getSchema().findColumn("t", "v");
        assertEquals(2.5, sheet.getRecord(1).getValues().getDouble(v));
        assertTrue(sheet.getSchema().hasColumn("t", "id"));

        ArrayRecordBuffer back = new ArrayRecordBuffer();
        // Named "t" like the source, so its columns match the sheet's "t" columns.
        back.setName("t");
        back.addColumn("id", ValueType.Int);
        back.addColumn("v", ValueType.Double);
        // No sheet column has this name, so every row stays missing in it (checked below).
        back.addColumn("absent", ValueType.Double);
        back.copyFrom(sheet);
        assertEquals(3, back.getRowCount());
        assertEquals(3, back.getInt(2, 0));
        assertEquals(1.5, back.getDouble(0, 1));
        assertTrue(back.isMissing(0, 2));
    }

    @Test
    void findsTheNearestRow() throws Exception {
        ArrayRecordBuffer t = new ArrayRecordBuffer();
        t.setName("station");
        t.addColumn("x", ValueType.Double);
        t.addColumn("y", ValueType.Double);
        t.addColumn("station_id", ValueType.Int);
        double[][] xy = { { 0, 0 }, { 10, 0 }, { 0, 10 } };
        for (int r = 0; r < 3; r++) {
            t.appendRow();
            t.setDouble(r, 0, xy[r][0]);
            t.setDouble(r, 1, xy[r][1]);
            t.setInt(r, 2, 100 + r);
        }
        // Squared distances from (8,1): 65 to row 0, 5 to row 1, 145 to row 2; row 1 wins and its
        // station_id is 101.
        assertTrue(t.findNearest(8, 1));
        assertEquals(1, t.nearestIndex);
        assertEquals(101, t.nearestValue);
        // From (1,8) the distances are reversed: row 2 at (0,10) is nearest.
        assertTrue(t.findClosest(1, 8));
        assertEquals(2, t.bestIndex);
        // With "y" gone the search has no second coordinate and throws.
        t.removeColumn(1);
        assertThrows(Exception.class, () -> t.findNearest(8, 1));
    }

    @Test
    void appendsTablesAndTestsAConstantColumn() throws Exception {
        ArrayRecordBuffer a = table();
        // appendFrom returns the number of rows it added.
        assertEquals(3, a.appendFrom(table()));
        assertEquals(6, a.getRowCount());
        assertEquals(2, a.getColumnCount());
        // Row 4 is the second row of the appended copy.
        assertEquals(2.5, a.getDouble(4, 1));
        // Filling overwrites the missing -9999 too, so every "v" becomes 5.
        a.fillColumn(1, 5);
        assertTrue(a.isConstantColumn("v"));
        assertFalse(a.isConstantColumn("id"));
    }

    @Test
    void writesAndReadsABooleanColumnBlock() throws Exception {
        BoolColumn col = new BoolColumn("flags");
        boolean[] in = { true, false, true, true };
        for (int r = 0; r < 4; r++)
            col.setBool(r, in[r]);
        try (RandomAccessFile raf = new RandomAccessFile(path("b.col"), "rw")) {
            col.writeTo(raf);
            // Back to the start: writing left the pointer at the end of the block.
            raf.seek(0);
            // Layout: two fixed ints, the name, a count, then one short per value, 1 for true and
            // 0 for false.
            assertEquals(92876464, raf.readInt());
            assertEquals(1000, raf.readInt());
            assertEquals("flags", raf.readUTF());
            int count = raf.readInt();
            // The count may be larger than the rows set, so only a lower bound is checked.
            assertTrue(count >= 4);
            assertEquals(1, raf.readShort());
            assertEquals(0, raf.readShort());
            raf.seek(0);
            BoolColumn back = new BoolColumn();
            back.readFrom(raf);
            for (int r = 0; r < 4; r++)
                assertEquals(in[r], back.getBool(r));
        }
        // a block of one row read back, then grown past it
        try (RandomAccessFile raf = new RandomAccessFile(path("one.col"), "rw")) {
            raf.writeInt(92876464);
            raf.writeInt(1000);
            raf.writeUTF("one");
            raf.writeInt(1);
            raf.writeShort(1);
            raf.seek(0);
            BoolColumn one = new BoolColumn();
            one.readFrom(raf);
            assertTrue(one.getBool(0));
            // Setting row 1 must grow a column read back with room for one value only.
            one.setBool(1, true);
            assertTrue(one.getBool(1));
        }
    }

    @Test
    void accumulatesAnIntegerRange() throws Exception {
        IntRange range = new IntRange();
        assertFalse(range.contains(0));
        // An empty range contains nothing and has no minimum to return.
        assertThrows(Exception.class, range::getMin);
        range.extend(5);
        range.extend(-2);
        range.extend(9);
        assertEquals(-2, range.getMin());
        assertEquals(9, range.getMax());
        assertTrue(range.contains(0));
        assertFalse(range.contains(10));
    }

    @Test
    void csvLoadsBackWithTypesAndARangeOnTheFirstColumn() throws Exception {
        table().saveCsv(path("t.csv"));
        ArrayRecordBuffer back = new ArrayRecordBuffer();
        // The range filters on the first column, "id": ids 2 and 3 are kept, id 1 is dropped.
        back.loadFrom(path("t.csv"), new DoubleRange(2, 3));
        assertEquals(2, back.getRowCount());
        // Column types are inferred from the CSV text.
        assertEquals(ValueType.Int, back.getColumnType(0));
        assertEquals(ValueType.Double, back.getColumnType(1));
        // Row 1 is id 3, whose -9999 loads back as missing.
        assertTrue(back.isMissing(1, 1));
        back.insertRow(0);
        assertEquals(3, back.getRowCount());
        // The inserted row is all missing and pushes the old rows down by one.
        assertTrue(back.isMissing(0, 0));
        assertEquals(2, back.getInt(1, 0));
    }

    @Test
    void fileTableKeepsItsRowsAcrossCloseAndOpen() throws Exception {
        String folder = path("tables");
        FileTable file = new FileTable(folder, "headers", table(), 8);
        file.appendFrom(table());
        file.appendFrom(table());
        // Rows must survive closing, since a fresh FileTable reopens them from the folder.
        file.close(null);
        FileTable open = new FileTable(folder, "headers");
        assertEquals(6, open.getRowCount());
        // Row 4 is the middle row of the second appended copy; row 5 holds its -9999.
        assertEquals(2.5, open.getDouble(4, 1));
        assertTrue(open.isMissing(5, 1));
        IntBuffer rows = new IntBuffer();
        rows.set(0, 4);
        rows.set(1, 0);
        DataSheet sheet = new DataSheet();
        // Copies the rows listed in the buffer, in that order, as many as the count.
        open.copyRows(sheet, rows, 2);
        assertEquals(2, sheet.getRecordCount());
        // The record key is the table row it came from, 4, whose id is 2; columns are named under
        // "headers", not "t".
        assertEquals(4, sheet.getRecord(0).key);
        assertEquals(2, sheet.getRecord(0).getValues().getInt(sheet.getSchema().findColumn("headers", "id")));
    }
}
