import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import javax.swing.JMenuBar;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Trace-table sort and index, the sorted store, table file I/O. */
class TraceSortTest {

    @TempDir
    File dir;

    /**
     * One monitor is shared by every sort step in this class.
     */
    static final PluginFrameworkTest.Monitor MONITOR = new PluginFrameworkTest.Monitor();

    /** A project whose trace table holds ffids 1..ffids with channels 1..rows/ffids each, rows shuffled. */
    AppContext2 project(String name, int rows, int ffids) throws Exception {
        AppContext2 context = AppContext2.getInstance();
        context.setProject(new File(dir, name).getPath());
        FileTable table = context.getDataTable();
        int ffid = table.addColumn("ffid", ValueType.Int), channel = table.addColumn("channel", ValueType.Int);
        ArrayList<Integer> order = new ArrayList<Integer>();
        for (int i = 0; i < rows; i++)
            order.add(i);
        // A fixed seed keeps the shuffled row order the same on every run, and the rows are stored
        // unsorted.
        Collections.shuffle(order, new Random(1));
        for (int i : order) {
            int row = table.appendRow();
            // rows must divide by ffids. With 3000 rows and 30 ffids each ffid has 100 channels: i
            // = 250 gives ffid 3, channel 51. With 0 rows the loop never runs, so 0 / 1 is never
            // used as a divisor.
            table.setInt(row, ffid, i / (rows / ffids) + 1);
            table.setInt(row, channel, i % (rows / ffids) + 1);
        }
        return context;
    }

    /** The index holds one range per ffid (or per ffid and channel), in key order over the sorted file. */
    static void assertRanges(String store, int ffids, int channels, boolean twoKeys) {
        PageCache cache = new PageCache(store);
        assertTrue(cache.isLoaded());
        assertEquals(twoKeys ? ffids * channels : ffids, cache.entries.size());
        for (int f = 1; f <= ffids; f++)
            for (int c = 1; c <= (twoKeys ? channels : 1); c++) {
                PageEntry e = cache.table.get(f, twoKeys ? c : 0);
                // One key: ffid f starts at (f - 1) * channels and spans all its channels. Two
                // keys: each pair is one record at (f - 1) * channels + c - 1.
                assertEquals(twoKeys ? (f - 1) * channels + c - 1 : (f - 1) * channels, e.start);
                assertEquals(twoKeys ? 1 : channels, e.count);
            }
    }

    /** The Toolbar menu of the main window (the full mode shows every item). */
    static ToolbarMenu menu() {
        // The mode must be set before the menu is built for every item to be present.
        AppContext.getInstance().mode = AppContext.PRIMARY_MODE;
        return new ToolbarMenu(new JMenuBar());
    }

    @Test
    void sortsAndIndexesTheTraceTableByOneKey() throws Exception {
        project("one", 3000, 30);
        menu().importItem.doClick();
        assertRanges(new File(dir, "one/sort_ffid").getPath(), 30, 100, false);
        // The segment files are removed once merged.
        assertFalse(new File(dir, "one/sort_ffid/parts").exists(), "the segments are deleted");
    }

    @Test
    void sortsAndIndexesByTwoKeys() throws Exception {
        project("two", 200, 10);
        menu().mapItem.doClick();
        assertRanges(new File(dir, "two/sort_ffid_channel").getPath(), 10, 20, true);
    }

    /** Segments of the given number of records, the merge buffers small enough to be reloaded. */
    ExternalSorter segmented(String name, int records) throws Exception {
        ExternalSorter s = new ExternalSorter("ffid", null);
        s.tempDir = new File(dir, name).getPath();
        s.partPrefix = FileUtil.combine(s.tempDir, "parts");
        FileUtil.createDirectories(s.partPrefix);
        s.outputPath = FileUtil.combine(s.tempDir, "sorted.dat");
        s.headerPath = FileUtil.combine(s.tempDir, "index.hdr");
        s.countFields(MONITOR);
        s.recordSize = 40 + 2 * s.fieldCount;
        // The sort buffer holds exactly records records: 3000 / 1000 gives 3 segments, and 3000 /
        // 9 rounds up to 334.
        s.bufferSize = records * s.recordSize;
        s.buffer = ByteBuffer.allocate(s.bufferSize);
        for (int i = 0; i < records; i++)
            s.buffers.add(new ChunkEntry());
        s.buildSegments(MONITOR);
        // 64-record merge buffers are much smaller than a segment, so each segment is read back in
        // several loads.
        s.runBufferRecords = s.outBufferRecords = 64;
        s.runBufferSize = s.outBufferSize = 64 * s.recordSize;
        s.outputRun.buffer = ByteBuffer.allocate(s.outBufferSize);
        return s;
    }

    @Test
    void mergesFewSegmentsAtOnceAndManyInGroups() throws Exception {
        project("merge", 3000, 30);
        ExternalSorter three = segmented("three", 1000);
        assertEquals(3, three.segments.size());
        three.mergeSegments(MONITOR);
        three.writeIndexFile(MONITOR);
        assertRanges(three.tempDir, 30, 100, false);
        ExternalSorter many = segmented("many", 9);
        assertEquals(334, many.segments.size(), "more than 300 segments are merged too");
        many.mergeInGroups(MONITOR);
        many.writeIndexFile(MONITOR);
        assertRanges(many.tempDir, 30, 100, false);
    }

    @Test
    void aSegmentThatCannotBeWrittenFailsTheSort() throws Exception {
        project("unwritten", 3000, 30);
        final ExternalSorter sorter = segmented("unwritten", 1000);
        // Removing the segment folder makes writing the first segment fail.
        FileUtil.delete(sorter.partPrefix);
        assertThrows(Exception.class, () -> sorter.buildSegments(MONITOR), "the segment folder is gone: no segment to merge");
    }

    @Test
    void anEmptyTableSortsToAnEmptyIndex() throws Exception {
        // No rows, so the shuffle and fill loops do nothing.
        project("empty", 0, 1);
        ExternalSorter sorter = new ExternalSorter("ffid", null);
        assertTrue(sorter.execute(MONITOR));
        PageCache cache = new PageCache(sorter.tempDir);
        assertTrue(cache.isLoaded());
        assertFalse(cache.hasEntry(1, 0));
    }

    @Test
    void readsAFixedRecordFileInChunks() throws Exception {
        File file = new File(dir, "records.dat");
        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
        // Each record is 16 bytes: int, int, long.
        for (int i = 0; i < 120000; i++) {
            out.writeInt(i);
            out.writeInt(0);
            out.writeLong(0);
        }
        out.close();
        ChunkedFileReader reader = new ChunkedFileReader(file.getPath(), 16);
        int chunks = 0, rows = 0;
        while (reader.readChunk()) {
            // The first int of each chunk equals the rows read so far, so chunks come in order and
            // end on record boundaries.
            assertEquals(rows, reader.getBuffer().getInt(0));
            rows += reader.getRowsRead();
            chunks++;
        }
        reader.closeFile();
        assertEquals(3, chunks);
        assertEquals(120000, rows);
    }

    @Test
    void loadsOneGatherFromTheSortedStoreOfAReopenedProject() throws Exception {
        AppContext2 context = project("gather", 3000, 30);
        menu().importItem.doClick();
        // Closing before the reopen makes the gather load come from disk.
        context.getDataTable().close((java.util.logging.Logger) null);
        context.setProject(new File(dir, "gather").getPath());
        DataSheet sheet = new DataSheet();
        context.loadSheet(sheet, 7, false);
        assertEquals(100, sheet.getRecordCount());
        int ffid = sheet.getSchema().findColumn("trace", "ffid");
        int location = sheet.getSchema().findColumn("trace", "location");
        for (int i = 0; i < 100; i++) {
            TraceRecord record = sheet.getRecord(i);
            assertEquals(7, record.getValues().getInt(ffid));
            // record.key is the row in the data table, whose column 0 is ffid.
            assertEquals(7, context.getDataTable().getInt(record.key, 0));
            assertEquals(record.key, record.getValues().getInt(location));
        }
    }

    @Test
    void sortsTraceRecordsByOneOrTwoHeaderWords() {
        DataSheet sheet = new DataSheet();
        int ffid = sheet.getSchema().addColumn("trace", "ffid", ValueType.Int);
        int channel = sheet.getSchema().addColumn("trace", "channel", ValueType.Int);
        int[][] keys = { { 2, 1 }, { 1, 2 }, { 1, 1 } };
        ArrayList<TraceRecord> records = new ArrayList<TraceRecord>();
        for (int[] k : keys) {
            TraceRecord r = sheet.addRecord();
            r.getValues().setInt(ffid, k[0]);
            r.getValues().setInt(channel, k[1]);
            records.add(r);
        }
        DualIntComparator both = new DualIntComparator();
        both.primaryColumn = ffid;
        both.secondaryColumn = channel;
        Collections.sort(records, both);
        // Sorted by ffid, then channel: (1,1), (1,2), (2,1).
        assertSame(sheet.getRecord(2), records.get(0));
        assertSame(sheet.getRecord(1), records.get(1));
        assertSame(sheet.getRecord(0), records.get(2));
        ValueComparator one = new ValueComparator();
        one.column = channel;
        // By channel alone, the only channel-2 record goes last.
        Collections.sort(records, one);
        assertSame(sheet.getRecord(1), records.get(2));
    }

    @Test
    void resetLoadsTheTraceTableFromTypedCsv() throws Exception {
        AppContext2 context = project("csv", 10, 1);
        menu().importItem.doClick();
        new File(dir, "csv/csv").mkdirs();
        FileWriter csv = new FileWriter(new File(dir, "csv/csv/trace.csv"));
        // The suffixes _I, _D and _F give the column types; the empty field in row 2 is stored as
        // missing.
        csv.write("ffid_I,x_D,y_F\n1,100.5,7.25\n2,,8\n3,300.25,9\n");
        csv.close();
        menu().resetItem.doClick();
        FileTable table = context.getDataTable();
        assertEquals(3, table.getRowCount());
        assertEquals("[ffid, x, y]", table.getColumnNames().toString());
        assertEquals(ValueType.Int, table.getColumnType(0));
        assertEquals(ValueType.Double, table.getColumnType(1));
        assertEquals(ValueType.Float, table.getColumnType(2));
        assertEquals(300.25, table.getDouble(2, 1), 1e-9);
        assertTrue(table.isMissing(1, 1));
        assertTrue(new File(dir, "csv/csv.mv.db").exists(), "the project folder stays");
        assertTrue(new File(dir, "csv/trace/trace").isFile());
        table.close((java.util.logging.Logger) null);
        context.setProject(new File(dir, "csv").getPath());
        DataSheet sheet = new DataSheet();
        context.loadSheet(sheet, 1, false);
        // The sort index was made for the old table, so after the reset no gather loads.
        assertEquals(0, sheet.getRecordCount(), "the sort of the old table is gone: no gather until the next sort");
    }

    @Test
    void aMalformedRowFailsTheResetAndOpensTheTableAgain() throws Exception {
        AppContext2 context = project("badcsv", 10, 1);
        new File(dir, "badcsv/csv").mkdirs();
        FileWriter csv = new FileWriter(new File(dir, "badcsv/csv/trace.csv"));
        // "abc" cannot be read as an int.
        csv.write("ffid_I,x_D\n1,100.5\nabc,200\n");
        csv.close();
        assertFalse(new TraceTableLoader().execute(MONITOR));
        // The failed load leaves a table open, with the columns of the CSV header.
        assertEquals("[ffid, x]", context.getDataTable().getColumnNames().toString(), "the table of the file, open again");
    }

    @Test
    void entersTheSimulationSettings() throws Exception {
        // The settings dialog blocks doClick, so a timer on the event thread fills it and clicks
        // OK.
        final Timer timer = new Timer(100, null);
        timer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                for (Window w : Window.getWindows())
                    if (w instanceof FieldInputDialog && w.isShowing() && w.isDisplayable() && TableDialogsTest.settled()) {
                        String[] values = { "3000", "50", "0", "20000" };
                        for (int i = 0; i < 4; i++)
                            ((FieldInputDialog) w).fields.get(i).setText(values[i]);
                        // Stopped before the click so the timer cannot fire on the dialog again.
                        timer.stop();
                        ((FieldInputDialog) w).okButton.doClick();
                    }
            }
        });
        timer.start();
        menu().settingsItem.doClick();
        assertEquals(3000, UserPreferences.getDouble("simulation.range", 0), 1e-9);
        assertEquals(50, UserPreferences.getDouble("simulation.step", 0), 1e-9);
        assertEquals(0, UserPreferences.getDouble("simulation.start", -1), 1e-9);
        assertEquals(20000, UserPreferences.getDouble("simulation.end", 0), 1e-9);
    }
}
