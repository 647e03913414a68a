import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Super-gather tile store and cached grid tiles. */
class TileStoreTest {

    @TempDir
    File dir;

    /** 20 traces of 50 samples: 10 around (0,10), 10 around (100,10); the last one's offset is out of range. */
    static DataSheet traces() {
        DataSheet sheet = new DataSheet();
        ParamStore s = sheet.getSchema();
        int source = s.addColumn("source", "source_id", ValueType.Int), receiver = s.addColumn("receiver", "receiver_id", ValueType.Int);
        int x = s.addColumn("trace", "x", ValueType.Double), y = s.addColumn("trace", "y", ValueType.Double);
        int offset = s.addColumn("trace", "offset", ValueType.Double), station = s.addColumn("trace", "station", ValueType.Int);
        for (int i = 0; i < 20; i++) {
            TraceRecord r = sheet.addRecord();
            r.getValues().setInt(source, i);
            r.getValues().setInt(receiver, 100 + i);
            // i below 10 gives x from -27 to 27 around 0; the rest give 73 to 127 around 100.
            r.getValues().setDouble(x, (i < 10 ? 0 : 100) + (i % 10) * 6 - 27);
            r.getValues().setDouble(y, 10);
            // Offset 25000 is out of range, so trace 19 is left out and the gather at 100 holds 9
            // traces.
            r.getValues().setDouble(offset, i == 19 ? 25000 : i * 100);
            r.getValues().setInt(station, i);
            r.getSamples().write(samples(i), 50);
            r.getSamples().setInterval(4);
        }
        return sheet;
    }

    static float[] samples(int trace) {
        float[] values = new float[50];
        for (int k = 0; k < 50; k++)
            values[k] = (float) (1000 * Math.sin(trace + 0.3 * k) * (k < 24 ? 1 : 0.01));
        return values;
    }

    @Test
    void buildsSuperGatherTilesAndBrowsesThem() throws Exception {
        // An unrelated file in the store folder must survive the refresh.
        File other = new File(dir, "notes.txt");
        assertTrue(other.createNewFile());
        TileStore store = new TileStore(dir.getPath());
        store.reset(100, 70);
        // An empty sheet is rejected.
        assertThrows(Exception.class, () -> store.loadSamples(new DataSheet()));
        store.loadSamples(traces());
        store.refresh();
        assertEquals(2, store.size());
        assertTrue(other.exists());
        DataSheet view = new DataSheet();
        // x = 90 is nearest the gather at 100.
        assertTrue(store.selectNearest(90, 0, view));
        assertEquals(100, store.currentX, 1e-9);
        assertEquals(9, view.getRecordCount());
        TraceRecord first = view.getRecord(0);
        assertEquals(10, first.getValues().getInt(view.getSchema().findColumn("trace", "station")));
        assertEquals(110, first.getValues().getInt(view.getSchema().findColumn("trace", "receiver_id")));
        assertEquals(4, first.getSamples().getInterval(), 1e-6);
        float[] decoded = new float[50];
        first.getSamples().read(decoded);
        for (int k = 0; k < 50; k++)
            assertEquals(samples(10)[k], decoded[k], k < 24 ? 0.05 : 0.001);
        // With two gathers, next from 100 wraps to 0, and previous goes back.
        store.next(view);
        assertEquals(0, store.currentX, 1e-9);
        assertEquals(10, view.getRecordCount());
        store.previous(view);
        assertEquals(100, store.currentX, 1e-9);
    }

    @Test
    void drawsTheConsoleBasemapFromCachedTiles() throws Exception {
        TomographyTest project = new TomographyTest();
        project.dir = dir;
        project.project(500, 500, new String[] { "surface0", "surface1" }, 300, 200);
        LayerSelectionPanel panel = new ConsoleWidget().selectionPanel;
        panel.includeBasemap.doClick();
        TileLayer basemap = panel.basemap;
        assertSame(basemap, panel.plotPanel.getSession().layers.get(0).owner, "under the layer");
        // The tile is not cached until the panel paints.
        assertFalse(basemap.loader.cache.contains(1, 0));
        SwingUtilities.invokeAndWait(() -> {
            panel.plotPanel.setSize(300, 300);
            panel.plotPanel.paint(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB).getGraphics());
        });
        float[] tile = basemap.loader.cache.get(1, 0);
        assertEquals(300, tile[5 * 10 + 5], 1e-3, "the top surface at (250, 0), tiles of 10 cells of 25 m");
        panel.typeCombo.setSelectedIndex(1);
        assertSame(basemap, panel.basemap);
        // Changing the type keeps the same layer, so the cached tile array is returned, not
        // rebuilt.
        assertSame(tile, basemap.loader.getTile(149, 51));
    }

    @Test
    void gridTileNodesStartAtTheTileOffsetAndStayCached() throws Exception {
        ViewTransform t = new ViewTransform();
        t.setUnitSize(10, 10);
        t.includePoint(0, 0);
        t.includePoint(300, 300);
        Feature surface = new Feature(t);
        for (int x = 0; x <= 300; x += 10)
            for (int y = 0; y <= 300; y += 10)
                surface.accumulate(x, y, x + 2 * y, 1);
        // Tiles are 5 x 5 nodes, 10 apart. Node k of the tile is at x = 100 + 10 * (k % 5), y =
        // 100 + 10 * (k / 5).
        CachedTileLoader loader = new CachedTileLoader(new TileSource(surface), 100, 0, 10, 5);
        float[] tile = loader.getTile(149, 51);
        assertEquals(25, tile.length);
        // Node 0 is (100, 100): 100 + 2 * 100 = 300.
        assertEquals(300, tile[0], 1e-4);
        assertEquals(100 + 10 * 4 + 2 * (100 + 10 * 2), tile[2 * 5 + 4], 1e-4);
        // (120, 80) falls in the same tile, so the cached array comes back.
        assertSame(tile, loader.getTile(120, 80));
        // A point off the grid gives a tile filled with -9999.
        assertEquals(-9999, loader.getTile(1000, 0)[24], 1e-4);
    }
}
