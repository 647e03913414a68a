/*
 * Keeps a directory of tile files on a square grid, sorts incoming records into grid cells, and
 * loads one tile at a time into a DataSheet. loadSamples maps each record's x,y to a cell through
 * getOrCreateTile and keeps records near the cell origin and inside the value range. Each kept
 * record is added to its tile as a QuantizedGrid page, and releaseMemory writes pages to disk once
 * 20000 accumulate. reload rebuilds the tile list from files in the directory, while
 * selectNearest, next and previous reopen one tile by file name and render it. cellSize and
 * searchRadius are set only by reset, so reset should come before loadSamples.
 */
import java.io.File;
import java.util.ArrayList;

/**
 * Many methods catch exceptions, log them through ErrorLogger and return a default;
 * getOrCreateTile, refresh, loadSamples and releaseMemory log and rethrow instead.
 */
public class TileStore {

    protected String directory;

    /**
     * Grid spacing and acceptance distance, both zero until reset supplies them.
     */
    protected double cellSize;
    protected double searchRadius;
    /**
     * Records are loaded only when their value lies in [minValue, maxValue], which is 0 to 20000
     * by default.
     */
    public double minValue;
    public double maxValue;

    /**
     * batchSize is recomputed from the first loaded record as 1 + maxSamples / batchDivisor; e.g.
     * 250 samples with divisor 10 give 26.
     */
    protected int batchSize;
    protected int batchDivisor;
    protected int maxSamples;

    /**
     * True until loadSamples sees its first non-empty sample set; reset sets it again.
     */
    protected boolean firstLoad;
    protected ArrayList<PageFile> tiles;

    /**
     * The tile last opened by selectNearest, next or previous, with its origin and its position in
     * tiles; these methods set current to null before loading and after a failure.
     */
    public PageFile current;
    public double currentX;
    public double currentY;
    public int currentIndex;

    /**
     * Shared by all instances; each loop reads it once at method entry and, when it is set, stops
     * after its first iteration.
     */
    public static boolean abortFlag;

    /**
     * Filled by the static block at class load: entry 0 is a format pattern for tile paths, entry
     * 1 is the suffix that marks tile files, and the rest are column lookup keys.
     */
    private static final String[] lookupStrings;

    public TileStore(String newDirectory) {

        try {
            batchSize = 10;
            batchDivisor = 10;
            maxSamples = 200;

            firstLoad = true;
            current = null;
            currentIndex = 0;

            minValue = 0;
            maxValue = 20000;

            tiles = new ArrayList<PageFile>();
            directory = newDirectory;
            // The constructor scans the directory at once, so tiles reflects existing files from
            // the start.
            reload();
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    public int size() {
        try {
            return (tiles.size());
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
            return (0);
        }
    }

    public double getX(int index) {
        try {
            // An out-of-range index is caught and logged, and 0 is returned.
            return (tiles.get(index).originX);
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
            return (0);
        }
    }

    public double getY(int index) {
        try {
            return (tiles.get(index).originY);
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
            return (0);
        }
    }

    public boolean hasTiles() {
        return (tiles.size() >= 1);
    }

    public boolean selectNearest(double x, double y, DataSheet dataset) {
        boolean abort = abortFlag;
        try {
            // The dataset is cleared and current dropped first, so an empty or failed search
            // leaves both empty.
            dataset.clear(false);
            current = null;

            if (tiles.size() < 1)
                return (false);

            // Squared distances rank the same as true distances, so no square root is needed; 1e40
            // serves as the starting maximum.
            double bestDistance = 1.0E40;
            PageFile nearest = null;
            currentIndex = 0;

            for (int i = 0; i < tiles.size(); i++) {
                PageFile tile = tiles.get(i);
                double dx = tile.originX - x;
                double dy = tile.originY - y;
                double distance = dx * dx + dy * dy;

                if (distance < bestDistance) {
                    bestDistance = distance;
                    nearest = tile;
                    currentIndex = i;
                }

                // With abortFlag set, the search stops after the first tile, and that tile is
                // used.
                if (abort != false) break;
            }

            // The in-memory entry supplies only grid indices; the tile is reopened from its file
            // by name, with true passed where reload passes false.
            String fileName = formatFileName(nearest.gridX, nearest.gridY);
            current = new PageFile(this, fileName, true);

            // Rendering fills the dataset, and then the tile's origin is copied into currentX and
            // currentY.
            current.render(dataset);
            currentX = current.originX;
            currentY = current.originY;

            return (true);
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
            current = null;
            return (false);
        }
    }

    public void next(DataSheet dataset) {
        try {
            dataset.clear(false);
            current = null;

            if (tiles.size() < 1)
                return;

            // Wraps past the last tile back to the first; e.g. with 3 tiles, index 2 goes to 0.
            currentIndex++;
            if (currentIndex >= tiles.size()) {
                currentIndex = 0;
            }

            PageFile tile = tiles.get(currentIndex);
            String fileName = formatFileName(tile.gridX, tile.gridY);
            current = new PageFile(this, fileName, true);
            current.render(dataset);
            currentX = current.originX;
            currentY = current.originY;
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
            current = null;
        }
    }

    public void previous(DataSheet dataset) {
        try {
            dataset.clear(false);
            current = null;

            if (tiles.size() < 1)
                return;

            // Wraps before the first tile to the last; e.g. with 3 tiles, index 0 goes to 2.
            currentIndex--;
            if (currentIndex < 0) {
                currentIndex = tiles.size() - 1;
            }

            PageFile tile = tiles.get(currentIndex);
            String fileName = formatFileName(tile.gridX, tile.gridY);
            current = new PageFile(this, fileName, true);
            current.render(dataset);
            currentX = current.originX;
            currentY = current.originY;
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
            current = null;
        }
    }

    public void reload() {
        boolean abort = abortFlag;
        try {
            // The list is rebuilt from scratch on each call, so earlier PageFile objects in it are
            // dropped.
            tiles.clear();

            File dirPath = new File(directory);
            // If the directory does not exist, listFiles returns null, and the exception on
            // files.length is caught and logged below, leaving tiles empty.
            File[] files = dirPath.listFiles();

            for (int i = 0; i < files.length; i++) {
                String filePath = files[i].getAbsolutePath();

                // Only regular files whose absolute path ends with lookupStrings[1] are treated as
                // tiles.
                if (files[i].isFile() && filePath.endsWith(lookupStrings[1])) {
                    PageFile tile = new PageFile(this, filePath, false);

                    try {
                        // Files whose PageFile reports saved are kept in the list; any other
                        // matching file is deleted from disk.
                        if (tile.saved) {
                            tiles.add(tile);
                            if (abort != false)
                                files[i].delete();
                        }
                        else {
                            files[i].delete();
                        }
                    }
                    catch (Exception ex) {
                        throw ex;
                    }
                }
                if (abort != false) break;
            }
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    protected String formatFileName(int gridX, int gridY) {
        try {
            // Builds the tile path from the pattern in lookupStrings[0] with directory, gridX and
            // gridY; returns null if formatting fails.
            return (String.format(lookupStrings[0], directory, gridX, gridY));
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
            return (null);
        }
    }

    public void reset(double newCellSize, double newSearch) {
        boolean abort = abortFlag;
        try {
            // Memory and all matching tile files are cleared before the new geometry is stored, so
            // tiles from the old grid are not reused.
            tiles.clear();
            current = null;

            firstLoad = true;
            File dirPath = new File(directory);
            File[] files = dirPath.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile() && files[i].getName().endsWith(lookupStrings[1]))
                    files[i].delete();
                if (abort != false) break;
            }

            cellSize = newCellSize;
            searchRadius = newSearch;
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    protected PageFile getOrCreateTile(double x, double y) throws Exception {
        boolean abort = abortFlag;
        try {
            // Rounds to the nearest grid index, so each cell is centred on a multiple of cellSize;
            // e.g. cellSize 10 and x 14.9 give gridX 1, while x 15 gives 2.
            int gridX = (int) Math.floor(0.5 + x / cellSize);
            int gridY = (int) Math.floor(0.5 + y / cellSize);

            // Linear search over the existing tiles; a new tile is created and appended only when
            // the search finds none.
            for (PageFile tile : tiles) {
                if (tile.gridX == gridX && tile.gridY == gridY) {
                    return (tile);
                }
                if (abort != false) break;
            }

            PageFile tile = new PageFile(this);
            tile.gridX = gridX;
            tile.gridY = gridY;
            // The origin is the cell centre, the grid index times cellSize.
            tile.originX = tile.gridX * cellSize;
            tile.originY = tile.gridY * cellSize;
            tiles.add(tile);

            return (tile);
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
            throw ex;
        }
    }

    public void refresh() throws Exception {
        boolean abort = abortFlag;
        try {
            // Flushes all pages with releaseMemory(true), saves every tile, then rebuilds the list
            // from disk through reload.
            current = null;
            releaseMemory(true);
            for (PageFile tile : tiles) {
                tile.save();

                if (abort != false) break;
            }
            reload();
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
            throw ex;
        }
    }

    public void loadSamples(DataSheet dataset) throws Exception {
        boolean abort = abortFlag;
        try {
            // Validation runs first, and an exception from it propagates after logging.
            TextValidator.validate(dataset);

            // Column positions are looked up once, by key pairs from lookupStrings, and reused for
            // every record.
            int widthIndex = dataset.getSchema().findColumn(lookupStrings[2], lookupStrings[5]);
            int heightIndex = dataset.getSchema().findColumn(lookupStrings[6], lookupStrings[4]);

            int valueIndex = dataset.getSchema().findColumn(lookupStrings[3], lookupStrings[9]);
            int xIndex = dataset.getSchema().findColumn(lookupStrings[3], lookupStrings[8]);
            int yIndex = dataset.getSchema().findColumn(lookupStrings[3], lookupStrings[10]);
            int zIndex = dataset.getSchema().findColumn(lookupStrings[3], lookupStrings[7]);

            // Scratch buffer reused across records and reallocated only when the sample count
            // changes.
            float[] inputFloats = new float[10];
            for (int index = 0; index < dataset.getRecordCount(); index++) {
                TraceRecord record = dataset.getRecord(index);

                double value = record.getValues().getDouble(valueIndex);
                double x = record.getValues().getDouble(xIndex);
                double y = record.getValues().getDouble(yIndex);

                PageFile tile = getOrCreateTile(x, y);
                double dx = tile.originX - x;
                double dy = tile.originY - y;

                // A record is kept only if it lies strictly within searchRadius of its cell origin
                // and its value is in [minValue, maxValue]; e.g. with radius 5, a point 3 units
                // away with value 100 is kept.
                if (Math.sqrt(dx * dx + dy * dy) < searchRadius && value >= minValue && value <= maxValue) {
                    ColumnData samples = record.getSamples();
                    try {
                        if (samples.size() > 0) {

                            // The first non-empty record fixes maxSamples and batchSize for later
                            // records until reset.
                            if (firstLoad) {
                                firstLoad = false;
                                maxSamples = samples.size();
                                batchSize = 1 + maxSamples / batchDivisor;
                            }
                            if (inputFloats.length != samples.size()) {
                                inputFloats = new float[samples.size()];
                            }

                            samples.read(inputFloats);

                            int width = record.getValues().getInt(widthIndex);
                            int height = record.getValues().getInt(heightIndex);

                            int z = record.getValues().getInt(zIndex);

                            // Each kept record becomes one page on its tile, built from its width,
                            // height, z, sample start and interval, the batch settings and the
                            // sample values.
                            QuantizedGrid page = new QuantizedGrid(width, height, z, samples.getStart(), samples.getInterval(), batchSize, batchDivisor, inputFloats);
                            tile.pages.add(page);
                        }
                    }
                    catch (Exception ex) {
                        throw ex;
                    }
                }
                if (abort != false) break;
            }

            // After the loop, pages are written to disk only if their total reaches 20000.
            releaseMemory(false);
        } catch (Exception ex) {

            ErrorLogger.log(ex);
            throw ex;
        }

        if (ErrorLogger.debugFlag == false) {
            return;
        }
        abortFlag = !abort;
    }

    public void releaseMemory(boolean force) throws Exception {
        boolean abort = abortFlag;
        try {
            // Without force, pages are counted across all tiles and the method returns early while
            // the count is below 20000.
            if (!force) {
                int pageCount = 0;
                for (PageFile tile : tiles) {
                    pageCount += tile.pages.size();
                    if (abort != false) break;
                }
                if (pageCount < 20000)
                    return;
            }
            for (PageFile tile : tiles) {
                // Each tile appends its pages and saves before garbage collection is requested.
                tile.append();
                tile.save();
                if (abort != false) break;
            }
            // Collection is requested several times after the flush; the JVM treats each call only
            // as a hint.
            Runtime.getRuntime().gc();
            Runtime.getRuntime().gc();
            Runtime.getRuntime().gc();
            Runtime.getRuntime().gc();
            Runtime.getRuntime().gc();
            Runtime.getRuntime().gc();
            Runtime.getRuntime().gc();
        }
        catch (Exception e) {
            ErrorLogger.log(e);
            throw e;
        }
    }


    // The strings are stored XOR-encoded and decoded at class load.
    static {
        // Each string is XOR-decoded with five keys cycled by character position, and the result
        // is interned.
        String[] encoded = new String[]{"(I%eZa_U4WR\u001fn?GdVo", "#Nc}V", "~U\u007fcPh", "yHkrV", "\u007f_itZ{_xNZi", "~U\u007fcPhecu",
                "\u007f_itZ{_x", "~NkeZbT", "u", "b\\lbVy", "t"};
        lookupStrings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                switch (i % 5) {
                    case 0: chars[i] ^= 13; break;
                    case 1: chars[i] ^= 58; break;
                    case 2: chars[i] ^= 10; break;
                    case 3: chars[i] ^= 17; break;
                    default: chars[i] ^= 51; break;
                }
            }
            lookupStrings[n] = new String(chars).intern();
        }
    }

}
