import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** SEG-Y reader, binary header, trace browser, export, record extraction, volume slices. */
class SegyReaderTest {
    @TempDir
    Path dir;

    /** IBM single-precision bits of v (test data only). */
    static int ibm(float v) {
        // IBM single precision has a sign bit, a 7-bit base-16 exponent biased by 64, and a 24-bit
        // fraction in [1/16, 1). For 20.5: 20.5 / 16 / 16 = 0.080078125 with exponent 66, and the
        // fraction is 0.080078125 * 2^24 = 1343488.
        if (v == 0)
            return 0;
        double a = Math.abs(v);
        int exp = 64;
        while (a >= 1) { a /= 16; exp++; }
        while (a < 1.0 / 16) { a *= 16; exp--; }
        return (v < 0 ? 0x80000000 : 0) | (exp << 24) | (int) Math.round(a * (1 << 24));
    }

    /** A SEG-Y file, 4000 us, format 1 or 5: trace t holds samples 10 t + s and the 4-byte header words {byte0, value, ...}. */
    File segy(String name, ByteOrder order, int format, int traces, int ns, int[][] words) throws Exception {
        // A trace is its 240-byte header plus ns 4-byte samples: 280 bytes for ns = 10.
        int size = 240 + 4 * ns;
        // 3600 bytes of file header come first: 3200 bytes of text, then the 400-byte binary
        // header.
        ByteBuffer b = ByteBuffer.allocate(3600 + traces * size).order(order);
        // Offsets 3216, 3220 and 3224 hold the sample interval, the samples per trace and the
        // format code.
        b.putShort(3216, (short) 4000).putShort(3220, (short) ns).putShort(3224, (short) format);
        for (int t = 0; t < traces; t++) {
            int base = 3600 + t * size;
            // words holds pairs of (byte offset in the trace header, value), and k + 1 < length
            // drops an odd last entry. A null words leaves every trace header zero.
            for (int k = 0; words != null && k + 1 < words[t].length; k += 2)
                b.putInt(base + words[t][k], words[t][k + 1]);
            for (int s = 0; s < ns; s++) {
                // The 0.5 keeps every sample non-zero. Trace 2, sample 0 is 20.5.
                float v = 10 * t + s + 0.5f;
                if (format == 1)
                    b.putInt(base + 240 + 4 * s, ibm(v));
                else
                    b.putFloat(base + 240 + 4 * s, v);
            }
        }
        File f = dir.resolve(name).toFile();
        Files.write(f.toPath(), b.array());
        return f;
    }

    /** Waits for a showing window of the type, for code that blocks in a modal dialog. */
    static <T extends Window> T waitFor(Class<T> type) throws Exception {
        // 200 tries of 50 ms give about 10 seconds before the test fails.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing() && w.isDisplayable() && TableDialogsTest.settled())
                    return type.cast(w);
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    void decodesTheBinaryHeaderAsATable() throws Exception {
        SegyReader reader = new SegyReader();
        reader.open(segy("a.sgy", ByteOrder.BIG_ENDIAN, 5, 3, 10, null).getPath());
        BinaryHeaderModel h = reader.getBinaryHeader();
        assertTrue(reader.isValid());
        assertEquals(ByteOrder.BIG_ENDIAN, h.byteOrder);
        assertEquals(SampleFormat.IEEEFloat, h.format);
        assertEquals(10, h.samplesPerTrace);
        assertEquals(280, h.traceSize);
        assertEquals(4.0f, h.sampleIntervalSec);
        assertEquals(3, reader.getTraceCount());
        int row = BinaryHeaderField.FormatCode.ordinal();
        assertEquals("5", h.getValueAt(row, 1));
        // Byte 3224 is bytes 25-26 of the binary header, counting from 1 after the 3200 text
        // bytes.
        assertEquals("25-26", h.getValueAt(row, 2));
    }

    @Test
    void browsesTraceValuesAsIbmFloat() throws Exception {
        SegyReader reader = new SegyReader();
        DataViewPanel panel = new DataViewPanel(reader);
        reader.open(segy("a.sgy", ByteOrder.BIG_ENDIAN, 1, 3, 10, null).getPath());
        panel.typeCombo.setSelectedIndex(3);
        JTable table = panel.table.getTable();
        assertEquals(3, table.getRowCount());
        assertEquals(11, table.getColumnCount());
        assertEquals("20.5", table.getValueAt(2, 1));
        // The raw data covers whole traces with their headers: 3 * 280 bytes.
        assertEquals(3 * 280, panel.getData().length);
        panel.typeCombo.setSelectedIndex(1);
        assertEquals(21, table.getColumnCount());
        // a start that is not a number leaves the browser working: the next start is shown
        panel.startField.setText("abc");
        panel.startField.postActionEvent();
        panel.startField.setText("2");
        panel.startField.postActionEvent();
        // From start 2, two of the three traces are listed.
        assertEquals(2, table.getRowCount());
    }

    @Test
    void opensBrowsesAndExportsASegyFile() throws Exception {
        SegyReader reader = new SegyReader();
        AppConstants constants = new AppConstants();
        constants.initialize();
        final SegyMainPane pane = new SegyMainPane(reader, constants);
        File f = segy("a.sgy", ByteOrder.BIG_ENDIAN, 5, 3, 10, new int[][] { { 8, 7 }, { 8, 8 }, { 8, 9 } });
        pane.fileField.setPath(f.getPath());
        pane.onChange(pane.fileField, f.getPath());
        JTable headers = pane.bottomPanel.table.getTable();
        assertEquals("Trace 3", headers.getColumnName(5));
        assertEquals("9", headers.getValueAt(1, 5));
        // The export blocks in a modal dialog, so it runs on its own thread while this thread
        // closes the dialog.
        Thread export = new Thread(new Runnable() {
            public void run() {
                pane.onChange(pane.fileField, FileChooserField.EXPORT_ACTION);
            }
        });
        export.start();
        waitFor(JDialog.class).dispose();
        export.join();
        byte[] copy = Files.readAllBytes(new File(f.getPath() + ".export.sgy").toPath());
        // The export is a byte-for-byte copy of the input.
        assertArrayEquals(Files.readAllBytes(f.toPath()), copy);
    }

    @Test
    void extractsARangeOfFieldRecords() throws Exception {
        final File src = segy("a.sgy", ByteOrder.BIG_ENDIAN, 5, 3, 10, new int[][] { { 8, 1 }, { 8, 2 }, { 8, 3 } });
        final File dst = dir.resolve("b.sgy").toFile();
        // The InputDialog constructor blocks until the dialog closes, so it is built on another
        // thread and filled in on the event thread.
        Thread open = new Thread(new Runnable() {
            public void run() {
                new InputDialog();
            }
        });
        open.start();
        final InputDialog dialog = waitFor(InputDialog.class);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                dialog.sourceField.setPath(src.getPath());
                dialog.targetField.setPath(dst.getPath());
                dialog.countField.setText("2");
                dialog.okButton.doClick();
            }
        });
        open.join();
        SegyReader out = new SegyReader();
        out.open(dst.getPath());
        assertEquals(2, out.getTraceCount());
        // Records 1 and 2 are kept. Byte 8 of the second trace header, at 3600 + 280 + 8, holds 2.
        assertEquals(2, out.getBuffer().getInt(3600 + 280 + 8));
    }

    @Test
    void listsInlineAndTimeSlicesOfAVolume() throws Exception {
        // Offsets 188 and 192 hold the inline and crossline numbers, so the four traces make a 2
        // by 2 volume.
        File f = segy("v.sgy", ByteOrder.BIG_ENDIAN, 5, 4, 10,
                new int[][] { { 188, 1, 192, 1 }, { 188, 1, 192, 2 }, { 188, 2, 192, 1 }, { 188, 2, 192, 2 } });
        JavaSeisViewerWidget widget = new JavaSeisViewerWidget();
        widget.viewerControls.setPath(f.getPath());
        widget.onChange(widget.viewerControls, f.getPath());
        JTable slice = widget.summaryTable;
        assertEquals(2, slice.getRowCount());
        assertEquals(11, slice.getColumnCount());
        // Row 1, column 2 is trace 1, sample 1: 10 + 1 + 0.5.
        assertEquals("11.5", slice.getValueAt(1, 2));
        widget.timeCombo.setSelectedIndex(3);
        assertEquals(3, slice.getColumnCount());
        // Inline 2, crossline 2 is trace 3. At time sample 3 it holds 30 + 3 + 0.5.
        assertEquals("33.5", slice.getValueAt(1, 2));
    }

    @Test
    void readerFindsLittleEndianFilesAndRejectsOthers() throws Exception {
        SegyReader reader = new SegyReader();
        reader.open(segy("le.sgy", ByteOrder.LITTLE_ENDIAN, 5, 2, 4, null).getPath());
        assertEquals(ByteOrder.LITTLE_ENDIAN, reader.getBinaryHeader().byteOrder);
        assertEquals(2, reader.getTraceCount());
        // Format code 7 is rejected, and opening it replaces the valid file opened before.
        reader.open(segy("bad.sgy", ByteOrder.BIG_ENDIAN, 7, 2, 4, null).getPath());
        assertFalse(reader.isValid());
        reader.open(dir.resolve("missing.sgy").toString());
        assertFalse(reader.isValid());
    }

    @Test
    void readFillsHeaderColumnsAndIbmSamplesSkippingRowsPastTheEnd() throws Exception {
        SegyReader reader = new SegyReader();
        reader.open(segy("a.sgy", ByteOrder.BIG_ENDIAN, 1, 3, 10, new int[][] { { 8, 7 }, { 8, -8 }, { 8, 9 } }).getPath());
        AppConstants map = new AppConstants();
        // The header word at byte 8 becomes the Int column source/record.
        map.add("source", "record", ValueType.Int, ValueType.Int, 8, ColumnFlag.None, 1);
        reader.attach(map);
        DataSheet sheet = new DataSheet();
        // Index 5 is past the three traces and is skipped, so the records come from traces 2 and
        // 1, in that order.
        reader.read(sheet, new int[] { 2, 1, 5 }, 3, false, true);
        assertEquals(2, sheet.getRecordCount());
        int col = sheet.getSchema().findColumn("source", "record");
        assertEquals(9, sheet.getRecord(0).getValues().getInt(col));
        assertEquals(-8, sheet.getRecord(1).getValues().getInt(col));
        float[] s = new float[10];
        sheet.getRecord(1).getSamples().read(s);
        // The IBM samples decode back: trace 1, sample 9 is 10 + 9 + 0.5.
        assertEquals(19.5f, s[9]);
        // A second read appends to the sheet. With these flags the new record has no samples.
        reader.read(sheet, new int[] { 0 }, 1, true, false);
        assertEquals(3, sheet.getRecordCount());
        assertFalse(sheet.getRecord(2).hasSamples());
    }
}
