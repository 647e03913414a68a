/**
 * Builds one output trace per line and CDP of the active EikonalModel, turning that position's
 * profile and travel time into a time series sampled from startTime in steps of timeStep. The
 * caller sets the four public fields before execute runs; execute then opens a ResultWriter at
 * traceName, registers a header set matching the per-record columns, and writes one DataSheet per
 * model line. Success returns true, and any exception is logged and stored in errorMessage with
 * false returned.
 */
public class TraceTableGenerator extends AbstractTask {

    /**
     * Sampling grid used by execute to derive the sample count and each sample's time; timeStep
     * must be nonzero for that count to mean anything.
     */
    public double startTime = 0;
    public double endTime = 0;
    public double timeStep = 0;
    /**
     * Passed unchanged to ResultWriter.path as the output location.
     */
    public String traceName = "";
    private static final String[] strings;

    static {
        String[] parts = new String[6];
        String[] target = parts;
        int idx = 0;
        String buf = "o-\0252E";
        int prevCase = -1;
        l1: while (true) {
            int mode = prevCase;
            char[] chars = buf.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] chars1 = chars;
            int needsXor;
            if (length <= 1) {
                needsXor = 0;
            } else {
                needsXor = 1;
            }
            while (true) {
                if (needsXor == 0) {
                    char[] chars2 = chars1;
                    int p = pos;
                    while (true) {
                        char ch = chars2[p];
                        int mask;
                        switch (pos % 5) {
                            case 0:
                                mask = 27;
                                break;
                            case 1:
                                mask = 95;
                                break;
                            case 2:
                                mask = 116;
                                break;
                            case 3:
                                mask = 81;
                                break;
                            default:
                                mask = 32;
                                break;
                        }
                        chars2[p] = (char) (ch ^ mask);
                        pos++;
                        if ((end = end) != 0) {
                            break;
                        }
                        chars2 = chars1;
                        p = end;
                    }
                    needsXor = 1;
                    continue;
                }
                if ((end = end) <= pos) {
                    String decoded = new String(chars1).intern();
                    int p = end;
                    switch (mode) {
                        case 0:
                            target[idx] = decoded;
                            target = parts;
                            idx = 2;
                            buf = "o-\025'Ew\000\0008M~";
                            prevCase = 1;
                            continue l1;
                        case 1:
                            target[idx] = decoded;
                            target = parts;
                            idx = 3;
                            buf = "h+\025#TD+\035<E";
                            prevCase = 2;
                            continue l1;
                        case 2:
                            target[idx] = decoded;
                            target = parts;
                            idx = 4;
                            buf = "x;\004";
                            prevCase = 3;
                            continue l1;
                        case 3:
                            target[idx] = decoded;
                            target = parts;
                            idx = 5;
                            buf = "^'\004>Ro\177\0024Lt<\035%Y;+\0060C~,";
                            prevCase = 4;
                            continue l1;
                        case 4:
                            target[idx] = decoded;
                            strings = parts;
                            break l1;
                        default:
                            target[idx] = decoded;
                            target = parts;
                            idx = 1;
                            buf = "w6\0324";
                            prevCase = 0;
                            continue l1;
                    }
                }
                needsXor = 0;
            }
        }
    }

    /**
     * Marks the task as showing progress and non-modal, and sets its title from the decoded table.
     */
    public TraceTableGenerator() {
        showProgress = true;
        title = strings[5];
        modal = false;
        flags = 512;
    }

    /**
     * The writer is closed in the finally block even when a row fails, and the outer catch turns
     * every failure, including a wrong model type in the cast below, into a false result.
     */
    @Override
    public boolean execute(ProgressMonitor monitor) {
        int flag = RunSettings.flag;

        try {

            EikonalModel model = (EikonalModel) AppContext2.getInstance().getActiveModel();
            int numTrace = model.getLineCount();
            // Adding 0.5 rounds to the nearest count, so with startTime 0, endTime 2 and timeStep
            // 0.004 the ratio 500 (or 499.9999 from float error) gives 500 samples, covering 0
            // through 1.996.
            int nSamples = (int) (0.5 + (endTime - startTime) / timeStep);

            ResultWriter writer = new ResultWriter();
            writer.path = traceName;
            writer.sampleInterval = (float) timeStep;
            writer.sampleCount = nSamples;
            // One buffer is reused for every trace; each pass of the sample loop assigns
            // samples[ti], so nothing from the previous trace carries over.
            float[] samples = new float[nSamples];

            writer.headerSet = new AppConstants();
            // Registers the same four columns that each outTable schema adds below, with matching
            // value types, so the written records line up with the header set.
            writer.headerSet.add(strings[0], strings[1], ValueType.Int, ValueType.Int, 200, ColumnFlag.None, 1);
            writer.headerSet.add(strings[0], strings[4], ValueType.Int, ValueType.Int, 204, ColumnFlag.None, 1);
            writer.headerSet.add(strings[0], strings[3], ValueType.Float, ValueType.Float, 228, ColumnFlag.None, 1);
            writer.headerSet.add(strings[0], strings[2], ValueType.Float, ValueType.Float, 216, ColumnFlag.None, 1);
            writer.open();
            try {
                float[][][] gradHolder = model.getGradients();
                float[][] travelTimeHolder = model.getTravelTimes();
                double dh = model.getDepthStep();
                double lowest = model.getMinDepth();

                for (int row = 0; row < numTrace; row++) {
                    // Percent done by model line, e.g. row 5 of 20 reports 25.
                    progress = 100.0 * (double) row / (double) numTrace;
                    DataSheet outTable = new DataSheet();
                    int idxLineNum = outTable.getSchema().addColumn(strings[0], strings[1], ValueType.Int);
                    int idxCdpNum = outTable.getSchema().addColumn(strings[0], strings[4], ValueType.Int);
                    int travelTimeIdx = outTable.getSchema().addColumn(strings[0], strings[2], ValueType.Float);
                    int startTimeIdx = outTable.getSchema().addColumn(strings[0], strings[3], ValueType.Float);
                    for (int col = 0; col < model.getCdpCount(); col++) {
                        TraceRecord rw = outTable.addRecord();

                        // Positions the model so that lineNumber and cdpNumber, read next, belong
                        // to this row and column.
                        model.locate(row, col, 0);

                        int lineNum = model.lineNumber;
                        int cdpNum = model.cdpNumber;
                        float travelTime = travelTimeHolder[row][col];

                        rw.getValues().setInt(idxLineNum, lineNum);
                        rw.getValues().setInt(idxCdpNum, cdpNum);
                        rw.getValues().setDouble(travelTimeIdx, (double) travelTime);
                        rw.getValues().setDouble(startTimeIdx, startTime);

                        // velocity at the depth index reached by the travel time
                        float[] gradient = gradHolder[row][col];
                        // Depth index reached by the travel time, with 0.1 pushing values just
                        // below an integer up to it; travelTime 1.0, lowest 0.2 and dh 0.1 give
                        // 8.0 plus 0.1, so index 8. Indices past the last depth are clamped here
                        // and negative ones by Math.max below.
                        int kz_s = (int) (0.1 + (travelTime - lowest) / dh);
                        if (kz_s >= model.getDepthCount()) {
                            kz_s = model.getDepthCount() - 1;
                        }

                        // Every output sample is 1000 divided by a profile value; this one is used
                        // for all times at or after the travel time.
                        float vel_r = 1000.0f / gradient[Math.max(kz_s, 0)];
                        for (int ti = 0; ti < nSamples; ti++) {
                            float currTime = (float) startTime + (float) ti * (float) timeStep;
                            boolean handled = false;
                            if (currTime >= travelTime) {
                                samples[ti] = vel_r;
                                handled = true;
                            }
                            // Checked after the travel-time case, so a time that is both past the
                            // travel time and at or below the minimum depth ends up with the first
                            // profile value.
                            if (currTime <= model.getMinDepth()) {
                                samples[ti] = 1000.0f / gradient[0];
                                handled = true;
                            }

                            // interpolate value
                            if (!handled) {
                                // Linear interpolation between neighbouring profile entries before
                                // taking the reciprocal; currTime 0.35, lowest 0.2 and dh 0.1 give
                                // kz_f 1.5, so tmp is the average of gradient[1] and gradient[2].
                                // It relies on kz_c + 1 being a valid index.
                                float kz_f = (float) ((currTime - lowest) / dh);
                                int kz_c = (int) kz_f;
                                float delta = kz_f - kz_c;

                                float vel_f = gradient[kz_c];
                                float vel_c = gradient[kz_c + 1];

                                float tmp = (1.0f - delta) * vel_f + delta * vel_c;

                                samples[ti] = 1000.0f / tmp;
                            }

                            if (flag != 0) {
                                break;
                            }
                        }

                        // Copies the filled buffer into this record, so reusing samples for the
                        // next CDP does not alter it.
                        rw.getSamples().write(samples, nSamples);

                        if (flag != 0) {
                            break;
                        }
                    }
                    // Writes one model line per DataSheet, so only one line's records are held at
                    // a time.
                    writer.write(outTable);
                    if (flag != 0) {
                        break;
                    }
                }
            } finally {
                // Runs on both normal and exceptional exit, so the output is closed before the
                // result is returned or the error handled.
                writer.close();
            }
            return true;
        } catch (Exception e) {

            // Logs the failure and keeps its message for the caller before reporting false.
            ErrorLogger.log(e);
            errorMessage = e.getMessage();
            return false;
        }
    }
}
