import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JMenuBar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The developer menu (DeveloperMenu). */
class DeveloperMenuTest {

    @TempDir
    File dir;

    DeveloperMenu menu = new DeveloperMenu(new JMenuBar());

    @Test
    void exportsQueryResultsPerStation() throws Exception {
        // The context is a shared instance, so each test points it at its own project folder.
        AppContext2 context = AppContext2.getInstance();
        context.setProject(new File(dir, "p").getPath());
        HistogramTrendTest.store(context.getDataSource(), "source", new String[] { "station", "x", "y", "M1" },
                new double[][] { { 10, 0, 0, 5 }, { 11, 50, 0, 6 } });
        // One file per station value, named after the table and the station.
        menu.processRecords("M1", "source");
        List<String> lines = Files.readAllLines(new File(context.getProjectDir(), "query_source11.csv").toPath());
        assertEquals(2, lines.size());
        // Only ".0" is dropped, so the check holds whether values print as integers or doubles.
        assertEquals("11,50,0,6", lines.get(1).replace(".0", ""));
        assertFalse(new File(context.getProjectDir(), "query_source12.csv").exists());
    }

    @Test
    void splitsTracesByIdentifierIntoThreeFiles() throws Exception {
        // Each trace is a 240-byte header plus 2 samples of 4 bytes, 248 bytes, after the
        // 3600-byte file header.
        int size = 240 + 4 * 2;
        ByteBuffer b = ByteBuffer.allocate(3600 + 3 * size);
        // SEG-Y file header fields: 2 samples per trace at 3220 and sample format code 5, 4-byte
        // IEEE floats, at 3224.
        b.putShort(3220, (short) 2).putShort(3224, (short) 5);
        for (int t = 0; t < 3; t++)
            b.putShort(3600 + t * size + 206, (short) (518 + t)).putFloat(3600 + t * size + 240, t);
        File f = new File(dir, "dev186.sgy");
        Files.write(f.toPath(), b.array());
        // Outputs land in the working directory; stale three-trace files there prove the split
        // overwrites rather than appends.
        for (int t = 0; t < 3; t++) // longer outputs of an earlier run
            Files.write(new File("split" + (518 + t) + "_dev186.sgy").toPath(), b.array());
        menu.scanDirectory(dir.getPath());
        for (int t = 0; t < 3; t++) {
            File out = new File("split" + (518 + t) + "_dev186.sgy");
            try {
                SegyReader reader = new SegyReader();
                reader.open(out.getPath());
                assertEquals(1, reader.getTraceCount());
                assertEquals(t, reader.getBuffer().getFloat(3600 + 240));
            } finally {
                // Deleted in finally, because these files sit outside the temporary folder.
                out.delete();
            }
        }
    }

    @Test
    void ibmFloatEncoderRoundTripsIncludingZero() {
        byte[] bytes = new byte[4];
        float[] read = new float[1];
        menu.writeFloat(-118.625f, bytes);
        // Sign bit set, exponent 0x42 for 16^2, fraction 0x76A000: 0x76.A is 118.625, divided by
        // 256.
        assertEquals(0xC276A000, ByteBuffer.wrap(bytes).getInt());
        float[] values = { 1.0f, 0.0f, 1e-5f };
        for (float v : values) {
            menu.writeFloat(v, bytes);
            FloatCodec.decode(bytes, read);
            // The tolerance scales with the value, so zero must come back exactly.
            assertEquals(v, read[0], v * 1e-6);
        }
    }

    @Test
    void togglesTheFlagAndRaisesATestError() {
        AppContext2 context = AppContext2.getInstance();
        boolean before = context.toggleEnabled;
        menu.toggleItem.doClick();
        assertEquals(!before, context.toggleEnabled);
        // The label names the next action, so it reads the opposite of the new state.
        assertEquals(before ? "Turn flag on" : "Turn flag off", menu.toggleItem.getText());
        menu.raiseItem.doClick();
        List<String[]> entries = ErrorLogger.getEntries();
        // The raised exception is logged with its message in the second field of the last entry.
        assertEquals("java.lang.Exception: Test error raised from the developer menu.", entries.get(entries.size() - 1)[1]);
    }
}
