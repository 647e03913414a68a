import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * External merge sort.
 */
public class ExternalSorter extends AbstractTask
{

    public int mode = 2;
    public String primaryField = null; // Main field to sort by
    public String secondaryField = null; // Optional secondary field to sort by, when using composite sort
    protected String tempDir = "";              // Working dir for temp files
    protected String outputPath = "";           // Full path and name of the output file
    protected String headerPath = "";           // Full path and name of the header output file
    protected String partPrefix = "";           // Full path and prefix name of the intermediary files
    protected int fieldCount = 0;               // Largest column count
    protected int recordSize = 0;               // # bytes in each record

    // Staging area for sorting small parts of the data in memory
    protected int bufferSize;
    protected ArrayList<ChunkEntry> buffers = new ArrayList<>();
    protected ByteBuffer buffer;

    protected long sourceCount;                 // # of rows from source table to process
    protected long totalWork;
    protected long processedCount = 0L;         // Work items processed

    protected int outBufferSize, outBufferRecords;
    protected FileChunk outputRun = new FileChunk(this);     // Output run, reused for every merge

    protected int runBufferSize, runBufferRecords;
    protected ArrayList<SortRun> runs = new ArrayList<>();                  // Reusable source runs

    protected ArrayList<ChunkFileWriter> segments = new ArrayList<>();   // Pre-sorted segment files written to disk
    public static boolean checkFlag;
    private static final String[] TEXTS;

    static {
        String[] encoded = {
            "`\u000e\u000b]R",
            "\u007f\u001c",
            "Y\u0003\u001c\u001aZh\u0019\u001e_\u0017z\u0019\u0016NR-\nY^^k\r\u001cHRc\u001fYTB`\t\u001cH\u0017b\rYHRn\u0004\u000b^D-\u001f\u0011[Y-\u0002\r\u001aEh\n\u001d\u0014",
            "C\u0004YHBcK\u0011U[i\u0018Y[\u0017\u007f\u000e\u001aUEiK\rU\u0017`\u000e\u000b]R#",
            "^\u0004\u000bN\u0017y\u0019\u0018YR-\u001f\u0018X[h",
            "_\u000e\u0018^^c\u000cYN_hK\rHVn\u000eYNVo\u0007\u001c\u0014\u0019#",
            "_\u0004\u000eI\u0017\u007f\u000e\u0018^\r-",
            "~\u000e\u001eWRc\u001f",
            "y\u0019\u0018YR",
            "LK\u0012_N-\u0019\u0018TPhK\u0018JGh\n\u000bI\u0017y\u001c\u0010YR7K\rRR-\r\u0010VR-\u0002\n\u001aYb\u001fYIX\u007f\u001f\u001c^\u0019",
            "Y\u0003\u001c\u001aDb\u0019\r_S-\r\u0010VR-\u000f\u0016_D-\u0005\u0016N\u0017e\u0004\u0015^\u0017h\u001d\u001cHN-\u0019\u0016M\u0017b\rYN_hK\r[Ua\u000eW",
            "Y\u0003\u001c\u001aC\u007f\n\u001a_\u0017y\n\u001bVR-\u0003\u0018I\u0017c\u0004YYXa\u001e\u0014TD#",
            "Z\u0019\u0010N^c\u000cYN_hK\u0010TSh\u0013W\u0014\u0019",
            "~\u0004\u000bNRiE\u001d[C",
            "}\n\u000bND",
            "^\u0004\u000bN^c\u000cYIRj\u0006\u001cTC~EW\u0014",
            "@\u000e\u000b]^c\u000cYIRj\u0006\u001cTC~EW\u0014",
            "~\u0004\u000bNh",
            "d\u0005\u001d_O#\u0003\u001dH"
        };
        TEXTS = new String[encoded.length];
        for (int idx = 0; idx < encoded.length; idx++) {
            TEXTS[idx] = decode(encoded[idx]);
        }
    }

    // Removes the XOR mask from a stored text constant
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        for (int idx = 0; idx < chars.length; idx++) {
            int mask;
            switch (idx % 5) {
                case 0:
                    mask = 13;
                    break;
                case 1:
                    mask = 107;
                    break;
                case 2:
                    mask = 121;
                    break;
                case 3:
                    mask = 58;
                    break;
                default:
                    mask = 55;
                    break;
            }
            chars[idx] = (char) (chars[idx] ^ mask);
        }
        return new String(chars).intern();
    }


    /**
     * @param primaryField   field to sort by
     * @param secondaryField second field of a composite sort, or null to sort by the primary field only
     */
    public ExternalSorter(String primaryField, String secondaryField)
    {
        try {
            this.primaryField = primaryField;

            if (secondaryField == null) {
                mode = 1;
                this.secondaryField = null;
            } else {
                mode = 2;
                this.secondaryField = secondaryField;
            }
            showProgress = true;
            title = TEXTS[4];
            modal = false;
            flags = 1024; // 1K
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }


    /**
     * Read and understand the table, setting properties.
     */
    public void countFields(ProgressMonitor monitor) throws Exception
    {
        try {
            // The column count of the trace-header table
            fieldCount = AppContext2.getInstance().getDataTable().getColumnCount();
        } catch (Exception e) {
            ErrorLogger.log(e);
            throw e;
        }
    }

    /**
     * Create a series of pre-sorted temporary source files from a single dirty source table.
     */
    public void buildSegments(ProgressMonitor monitor) throws Exception
    {
        try {
            // Read the source table in chunks into a temporary buffer.  As that buffer fills up, "flush" it to a
            // temp directory file.
            final AppContext2 context = AppContext2.getInstance();
            FileTable table = context.getDataTable();
            sourceCount = table.getRowCount();
            DataSheet sheet = new DataSheet();

            int chunkOffset = 0;

            monitor.setMessage(TEXTS[5]);

            // Initial settings of the variables that we use to track read and write buffer progress through a single load of the source table into a number of source-run files
            int chunkSize = 1000;       // Read source in chunks of rows at a time
            int bufferSlot = 0;         // Current buffer entry to be updated
            int chunkCount = 1;

            // Read the input file in chunks of rows.  We then take those rows in chunk and "flush" them to the pre-sorted temporary file by
            // looping this main loop when we flush a chunk, then continue reading the source.
            int totalRead = 0;          // Total rows read, for stats


            while (!cancelled)
            {
                // Report progress as a percent of input rows read
                if (chunkOffset >= table.getRowCount()) break;
                monitor.setProgress((100.0 * chunkOffset) / table.getRowCount());

                // Read sufficient rows from the source table
                sheet.clear(false);
                IntBuffer rows = new IntBuffer(chunkSize);
                for (int row = chunkOffset; row < Math.min(chunkOffset + chunkSize, table.getRowCount()); row++)
                    rows.set(row - chunkOffset, row);

                // Run the GC to clear any previous chunk from memory.
                System.gc();
                System.gc();

                table.copyRows(sheet, rows, rows.size());

                // Locate the key columns by name
                int primaryColumn = -9999, secondaryColumn = -9999;
                primaryColumn = sheet.getSchema().findColumn(TEXTS[8], primaryField);
                if (mode == 2) {
                    secondaryColumn = sheet.getSchema().findColumn(TEXTS[8], secondaryField);
                }

                // Read in chunk-size rows from the "dirty" source table, notice the read loop is also "writing" the buffer.
                for (int rowI = 0; rowI < sheet.getRecordCount(); ++rowI) {
                    final TraceRecord record = sheet.getRecord(rowI);

                    // Pull the two key columns into the first two columns of the temp record
                    int rowId = chunkOffset + rowI;
                    int key1 = record.getValues().getInt(primaryColumn); // Composite key primary field.
                    int key2 = 0; // Composite key secondary field.
                    if (secondaryColumn >= 0) {
                        key2 = record.getValues().getInt(secondaryColumn);
                    }
                    int location = record.key; // its trace number

                    buffers.get(bufferSlot).set(key1, key2, rowId, location);

                    bufferSlot++;
                    if (bufferSlot >= buffers.size()) {
                        // And that gets a "flush" of the source buffer to a temp file.
                        totalRead += bufferSlot;

                        // Create a ChunkFileWriter for writing the buffer to a new disk file
                        ChunkFileWriter segment = new ChunkFileWriter(this, TEXTS[7], chunkCount, bufferSlot);

                        // Add the temp writer to the temp writer list for later temp merges etc.
                        segments.add(segment);

                        // Reset the buffer just flushed
                        bufferSlot = 0;
                        chunkCount++;
                    }
                }

                chunkOffset += chunkSize;

            }

            // Flush whatever is left in the buffer once the source runs out.
            if (bufferSlot > 0) {
                totalRead += bufferSlot;
                ChunkFileWriter segment = new ChunkFileWriter(this, TEXTS[7], chunkCount, bufferSlot);
                segments.add(segment);
                bufferSlot = 0;
                chunkCount++;
            }

            System.out.println(TEXTS[6] + totalRead);
        } catch (Exception e) {
            ErrorLogger.log(e);
            throw e;
        }
    }

    /**
     * Merge the source runs into the output by repeatedly "pulling" the lowest record from
     * the run buffers and refilling those buffers from their files as they empty.
     */
    public void mergeRuns(ArrayList<SortRun> runs, ProgressMonitor monitor) throws Exception
    {
        // Each pass picks the run holding the lowest key, copies that record into the
        // output buffer and advances that specific source pointer by one row.

        int totalWritten = 0;
        int totalRead = 0;

        try {
            for (SortRun run : runs) {
                // run.recordCount has the number of rows in the source file
                run.file = new RandomAccessFile(run.path, TEXTS[1]);
                run.recordCount = (int) (run.file.length() / recordSize);
                run.file.close();

                run.fileOffset = 0;
                run.loadNext();
                totalRead += run.recordCount;
            }

            // Start filling the output buffer.
            outputRun.offset = 0;

            outputRun.file = new RandomAccessFile(outputRun.path, TEXTS[1]);

            // Merge rows from each run into the final sorted file using a "pull from source run" until all the
            // input buffers are empty (and all the source runs are empty).
            // First remove any runs that have nothing loaded (run.bufferCount < 1)
            for (int idx = (runs.size() - 1); idx >= 0; idx--) {
                final SortRun run = runs.get(idx);
                try {
                    if (run.bufferCount < 1) {
                        // Remove current empty run
                        runs.remove(idx);
                    }
                } catch (Exception e) {
                    throw e;
                }
            }

            int idx, byteIdx, offsetIdx, runTestIdx, runTargetIdx;
            while (runs.size() > 0) {
                // Find run with lowest value
                int low0 = Integer.MAX_VALUE;
                int low1 = Integer.MAX_VALUE;
                int lowestRun = -9999;

                // Examine all runs for the low value
                for (runTestIdx = (runs.size() - 1); runTestIdx >= 0; runTestIdx--) {
                    final SortRun run = runs.get(runTestIdx);
                    // Make sure the run has data available to process
                    try {
                        if ((run.bufferCount > 0) && (run.bufferPos < run.bufferCount)) {
                            offsetIdx = run.bufferPos * recordSize;
                            int key0 = run.buffer.getInt(offsetIdx + 0);
                            int key1 = run.buffer.getInt(offsetIdx + 4);
                            // If this is the lowest value then save the pointer and run index
                            if ((key0 < low0)) {
                                low0 = key0;
                                low1 = key1;
                                lowestRun = runTestIdx;
                            } else if (key0 == low0) {
                                //This means the first key is equal in this run against a key from another run.
                                //so, the 2nd key must be compared in order to pick that lowest value as being
                                //the winner.
                                // If this is the lowest value then save the pointer and run index
                                if ((key1 < low1)) {
                                    low1 = key1;
                                    lowestRun = runTestIdx;
                                }
                            }
                        }
                    } catch (Exception e) {
                        throw e;
                    }
                }
                try {
                    if (lowestRun < 0) {
                        // There was no lowest value found, which means all runs must be empty, shouldn't get here
                        throw new Exception(TEXTS[3]);
                    }
                } catch (Exception e) {
                    throw e;
                }

                // We found the input buffer with the lowest value, copy that record to the output buffer
                final SortRun run = runs.get(lowestRun);
                offsetIdx = run.bufferPos * recordSize;
                // Byte position of the next free record in the output buffer
                idx = outputRun.offset * recordSize;
                byte[] srcBuf = run.buffer.array();
                byte[] dstBuf = outputRun.buffer.array();
                for (byteIdx = 0; byteIdx < recordSize; byteIdx++) {
                    dstBuf[idx + byteIdx] = srcBuf[offsetIdx + byteIdx];
                }

                outputRun.offset += 1;
                if (outputRun.offset >= outBufferRecords) {
                    if (cancelled) {
                        outputRun.file.close();
                        return;
                    }
                    totalWritten += outputRun.offset;
                    outputRun.file.write(outputRun.buffer.array(), 0, outBufferSize);
                    processedCount += outputRun.offset;
                    monitor.setProgress((100.0 * processedCount) / totalWork);

                    // Clear the output buffer
                    outputRun.offset = 0;
                }

                // Advance source run buffer pointer, load new buffer as necessary
                run.bufferPos++;

                // Check all runs for reload and cleanup as necessary
                for (runTargetIdx = (runs.size() - 1); runTargetIdx >= 0; runTargetIdx--) {
                    final SortRun chkRun = runs.get(runTargetIdx);
                    try {
                        if ((chkRun.bufferPos >= chkRun.bufferCount)) {
                            // Reload source
                            chkRun.loadNext();
                        }
                    } catch (Exception e) {
                        throw e;
                    }
                    try {
                        if (chkRun.bufferCount < 1) {
                            // Remove run
                            runs.remove(runTargetIdx);
                        }
                    } catch (Exception e) {
                        throw e;
                    }
                }
            }

            // Write out whatever is still left in the output buffer
            if (outputRun.offset > 0) {
                totalWritten += outputRun.offset;
                outputRun.file.write(outputRun.buffer.array(), 0, outputRun.offset * recordSize);
                processedCount += outputRun.offset;
                monitor.setProgress((100.0 * processedCount) / totalWork);
                outputRun.offset = 0;
            }

            try {
                outputRun.file.close();
                if (totalWritten != totalRead) {
                    // The number of rows written differs from the number of rows read from the runs.
                    throw new Exception(TEXTS[2]);
                }
            } catch (Exception e) {
                throw e;
            }

        } catch (Exception e) {
            ErrorLogger.log(e);
            throw e;
        }
        try {
            if (AppContext2.counter == 0) {
                return;
            }
        } catch (Exception e) {
            throw e;
        }
        checkFlag = !checkFlag;
    }

    /**
     * Reuse run objects for this generation, allocating when required.
     */
    protected SortRun getRun(int idx) throws Exception
    {
        try {
            while (idx >= runs.size()) {
                // No such run, create and add to array
                SortRun run = new SortRun(this);
                run.buffer = ByteBuffer.allocate(runBufferSize);
                runs.add(run);
            }
            return runs.get(idx);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            throw ex;
        }
    }

    /**
     * Merge all segment files directly into the output file in a single pass.
     */
    public void mergeSegments(ProgressMonitor monitor) throws Exception
    {
        try {
            totalWork = sourceCount;
            final ArrayList<SortRun> mergeSet = new ArrayList<SortRun>();

            // Create 1 group for the source segments.  All segments will be merged directly int the out file.
            for (int idx = 0; idx < segments.size(); idx++) {
                SortRun run = getRun(idx);

                run.path = segments.get(idx).filePath;
                mergeSet.add(run);
            }

            // Launch this group, which should merge directly to the output file
            outputRun.path = outputPath;
            mergeRuns(mergeSet, monitor);
        } catch (Exception e) {
            ErrorLogger.log(e);
            throw e;
        }
    }

    public void mergeInGroups(ProgressMonitor monitor) throws Exception
    {
        try {
            totalWork = sourceCount * 2;
            // Groups of sqrt(n) segments keep the number of open files down in both passes.
            final int GROUP_SIZE = (int) Math.sqrt(segments.size());
            // Create groups, as each group fills, merge out to a new temp run-file.
            final ArrayList<SortRun> mergeSet = new ArrayList<SortRun>();
            final ArrayList<String> interimNames = new ArrayList<String>();
            for (int segmentIndex = 0; segmentIndex < segments.size(); ) {
                mergeSet.clear();
                // Add segments to this merge run group
                int idx;
                for (idx = 0; idx < GROUP_SIZE; idx++) {
                    int fileIdx = (segmentIndex + idx);
                    if (fileIdx < segments.size()) {
                        SortRun run = getRun(idx);
                        run.path = segments.get(fileIdx).filePath;
                        mergeSet.add(run);
                    }
                }
                // Create a single temp file output for the merge run
                outputRun.path = FileUtil.combine(partPrefix, TEXTS[0] + Integer.toString(segmentIndex));
                interimNames.add(outputRun.path);

                segmentIndex += mergeSet.size();
                // Launch this group
                mergeRuns(mergeSet, monitor);
            }

            // Merge the interim files into the single output
            for (int idx = 0; idx < interimNames.size(); idx++) {
                SortRun run = getRun(idx);
                run.path = interimNames.get(idx);
                mergeSet.add(run);
            }

            outputRun.path = outputPath;
            mergeRuns(mergeSet, monitor);
        } catch (Exception e) {
            ErrorLogger.log(e);
            throw e;
        }
    }

    /**
     * Read the sorted output and build the range table by adding a new entry at each
     * break in keys from one row to the next, then write it to the header file.
     */
    public void writeIndexFile(ProgressMonitor monitor) throws Exception
    {
        try {
            AppContext2.getInstance();
            ChunkedFileReader reader = new ChunkedFileReader(outputPath, recordSize);

            int rowTotal = reader.recordCount;
            try {
                if (sourceCount != rowTotal) {
                    System.out.println(TEXTS[10]);
                }
            } catch (Exception e) {
                throw e;
            }

            // Initialize while counting how many distinct values we are seeing
            boolean newRange = true;
            PageEntry range = null;
            int rowCount = 0;
            PageTable<PageEntry> ranges = new PageTable<PageEntry>();      // For collecting index table column values

            while (!cancelled) {
                if (rowCount >= rowTotal || !reader.readChunk()) break;
                final int chunkCount = reader.getRowsRead();
                final ByteBuffer buffer = reader.getBuffer();

                for (int idx = 0; idx < chunkCount; idx++) {
                    final int posn = (idx * recordSize) + 0;
                    int key1 = buffer.getInt(posn + 0);
                    int key2 = buffer.getInt(posn + 4);

                    // New index range caused by new distinct column value
                    if (newRange) {
                        newRange = false;
                        range = new PageEntry(key1, key2);
                        range.count = 1;
                        range.start = rowCount + idx;
                        ranges.put(range, key1, key2); // Declare first index
                    } else if (key1 == range.majorKey && key2 == range.minorKey) {
                        range.count++;
                    } else {

                        try {
                            if (ranges.contains(key1, key2)) {
                                throw new Exception(TEXTS[9]);
                            }
                        } catch (Exception e) {
                            throw e;
                        }
                        range = new PageEntry(key1, key2);
                        try {
                            range.count = 1;
                            range.start = rowCount + idx;
                            ranges.put(range, key1, key2); // Declare first index
                        } catch (Exception e) {
                            throw e;
                        }
                    }
                }
                rowCount += chunkCount;

                monitor.setProgress((100.0 * rowCount) / rowTotal);
            }

            reader.closeFile();

            // Collect the ranges for the header file
            ArrayList<PageEntry> values = ranges.values();

            // Write header data for easier read performance at run time ...
            RandomAccessFile headerFile = new RandomAccessFile(headerPath, TEXTS[1]);

            int headerVersion = 1000;
            headerFile.writeInt(headerVersion);

            if (headerVersion == 1000) {
                headerFile.writeInt(fieldCount);
                headerFile.writeInt(recordSize);

                // ... then the range records
                headerFile.writeInt(values.size());
                for (PageEntry value : values) {
                    value.write(headerFile);
                }
            }

            headerFile.close();
        } catch (Exception e) {
            ErrorLogger.log(e);
            throw e;
        }
    }

    @Override
    public boolean execute(final ProgressMonitor monitor)
    {
        try {
            final AppContext2 c = AppContext2.getInstance();
            // working dir
            String folderName = "";
            if (mode == 1) {
                folderName = TEXTS[17] + primaryField;
            } else {
                folderName = TEXTS[17] + primaryField + "_" + secondaryField;
            }

            tempDir = FileUtil.combine(c.getProjectDir(), folderName);
            partPrefix = FileUtil.combine(tempDir, TEXTS[14]);
            outputPath = FileUtil.combine(tempDir, TEXTS[13]);
            headerPath = FileUtil.combine(tempDir, TEXTS[18]);
            FileUtil.delete(tempDir);
            FileUtil.createDirectories(partPrefix);

            countFields(monitor);

            // Nothing to sort without columns
            if (fieldCount < 1) {
                errorMessage = TEXTS[11];
                failed = true;
                return false;
            }

            monitor.setMessage(TEXTS[15]);

            // Calculate the table's physical row size for memory usage, allowing for all columns to be stored at maximum width
            recordSize = 40 + (2 * fieldCount);

            // Create temporary space to read from source in an arrangement suitable for sorting.
            bufferSize = 60000000;
            int bufferRecords = bufferSize / recordSize;

            // Re-jig the buffer size to allow only complete records in the buffer!
            bufferSize = bufferRecords * recordSize;
            buffer = ByteBuffer.allocate(bufferSize);

            for (int idx = 0; idx < bufferRecords; idx++) {
                buffers.add(new ChunkEntry());
            }

            // Unless cancelled, split the table into sorted segments
            try {
                if (!cancelled) {
                    buildSegments(monitor);
                }
            } catch (Exception e) {
                throw e;
            }

            // Size the collation runbuffers
            runBufferSize = (int) (1 * 10000000L);
            runBufferRecords = runBufferSize / recordSize;
            runBufferSize = runBufferRecords * recordSize;

            // Size the collation output buffer
            outBufferSize = (int) (4 * 10000000L);
            outBufferRecords = outBufferSize / recordSize;
            outBufferSize = outBufferRecords * recordSize;
            outputRun.buffer = ByteBuffer.allocate(outBufferSize);

            monitor.setMessage(TEXTS[16]);

            // Merge the sorted segment files
            if (segments.size() > 1) {

                try {
                    if (segments.size() > 12) {
                        // Big, do merge in groups
                        try {
                            if (!cancelled) {
                                mergeInGroups(monitor);
                            }
                        } catch (Exception e) {
                            throw e;
                        }
                    } else // Medium, do default merge only
                    {
                        if (!cancelled) {
                            mergeSegments(monitor);
                        }
                    }
                } catch (Exception e) {
                    throw e;
                }
            } else if (segments.size() == 1) {
                FileUtil.copy(segments.get(0).filePath, outputPath);
            } else {
                // An empty table sorts to an empty file
                new RandomAccessFile(outputPath, TEXTS[1]).close();
            }

            try {
                monitor.setMessage(TEXTS[12]);
                if (!cancelled) {
                    writeIndexFile(monitor);
                }
            } catch (Exception e) {
                throw e;
            }

            try {
                if (cancelled) {
                    // Cancelled: drop the working folder
                    FileUtil.delete(tempDir);
                }
            } catch (Exception e) {
                throw e;
            }

            FileUtil.delete(partPrefix);
        } catch (Exception e) {
            ErrorLogger.log(e);
            return false;
        }
        return true;
    }

}
