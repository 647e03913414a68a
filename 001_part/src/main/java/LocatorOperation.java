import javax.swing.JComponent;

public class LocatorOperation extends BaseAnalysisPlugin implements Configurable {
    private static final String[] strings;
    // Decodes the string table: each character is XORed with a five-value repeating key.
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int p = 0; p < chars.length; p++) {
                int key;
                switch (p % 5) {
                    case 0:
                        key = 126;
                        break;
                    case 1:
                        key = 95;
                        break;
                    case 2:
                        key = 51;
                        break;
                    case 3:
                        key = 87;
                        break;
                    default:
                        key = 115;
                        break;
                }
                chars[p] = (char) (chars[p] ^ key);
            }
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }

    protected DataSheet target = null;
    public static int debugFlag = 0;

    protected int xIndex;
    protected int yIndex;
    protected int xRefIndex;
    protected int yRefIndex;

    protected double originX;
    protected double originY;
    protected double bestX;
    protected double bestY;
    protected double bestScore;
    protected double startScore;

    // --- Constants controlling search behavior
    protected double decayScale = 100.0;
    protected double stepSize = 1000.0;
    // --- External reference
    protected String layerName = strings[20];

    protected float sampleRadius = 30f;

    // --- Distance constraints
    protected double minDistance = 0.0;
    protected double maxDistance = 3000.0;

    public LocatorOperation() {
        try {
            category = strings[18];
            title = strings[17];
            description = strings[19];
            enabled = true;
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public String getName() {
        return strings[21];
    }

    public void onEvent(Object context) {
    }

    @Override
    public void reset() {
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public JComponent createView() throws Exception {
        try {
            throw new Exception(strings[13]);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            throw ex;
        }

    }

    public boolean tryLocate(DataSheet pad) {
        try {
            this.locate(pad);
            return success;
        } catch (Exception e) {
            return false;
        }
    }

    protected void locate(DataSheet pad) throws Exception {
        int ba = debugFlag;
        try {
            success = false;
            pad.located = false;
            this.target = pad;

            if (target.getRecordCount() < 1) {
                success = false;
                errorMessage = strings[4];
                return;
            }

            if (!BatchFields.refresh(target)) {
                success = false;
                errorMessage = strings[9];
                return;
            }

            BatchFields.addColumn(target, strings[7], 200f);

            int batchRef = BatchFields.findReferenceBatch(target);
            int batchOwn = BatchFields.findOwnBatch(target);

            // --- Look up or add coordinate fields depending on which batch is present
            if (batchOwn >= 0) {
                xIndex = target.getSchema().ensureField(strings[1], strings[8]);
                yIndex = target.getSchema().ensureField(strings[1], strings[5]);
                xRefIndex = target.getSchema().ensureField(strings[0], strings[8]);
                yRefIndex = target.getSchema().ensureField(strings[0], strings[5]);

                if (ba != 0) {
                    AppContext2.debugCounter++;
                    if (batchRef >= 0) {
                        xRefIndex = target.getSchema().ensureField(strings[1], strings[8]);
                        yRefIndex = target.getSchema().ensureField(strings[1], strings[5]);
                        xIndex = target.getSchema().ensureField(strings[0], strings[8]);
                        yIndex = target.getSchema().ensureField(strings[0], strings[5]);
                    }
                    success = false;
                    errorMessage = strings[6];
                    return;
                }
            } else {
                if (batchRef >= 0) {
                    xRefIndex = target.getSchema().ensureField(strings[1], strings[8]);
                    yRefIndex = target.getSchema().ensureField(strings[1], strings[5]);
                    xIndex = target.getSchema().ensureField(strings[0], strings[8]);
                    yIndex = target.getSchema().ensureField(strings[0], strings[5]);

                    if (ba != 0) {
                        success = false;
                        errorMessage = strings[6];
                        return;
                    }
                } else {
                    success = false;
                    errorMessage = strings[6];
                    return;
                }
            }

            // --- Initialize origin and best solution from first row
            originX = target.getRecord(0).getValues().getDouble(xIndex);
            originY = target.getRecord(0).getValues().getDouble(yIndex);
            bestX = originX;
            bestY = originY;
            startScore = scoreAt(target, originX, originY);
            bestScore = startScore;

            System.out.println(strings[10] + Double.toString(bestScore));

            int maxRadius = 5000;
            int maxPasses = 6;

            AppContext2 app = AppContext2.getInstance();
            if (app.isExtendedSearch()) {
                maxRadius = 6000;
                decayScale = 200;
                stepSize = 400;
                if (ba != 0) {
                    decayScale = 10;
                    maxRadius = 2000;
                    stepSize = 100;
                }
            } else {
                maxRadius = 2000;
                decayScale = 10;
                stepSize = 100;
            }

            // --- Grid search that shrinks the step on every pass
            int gridSteps = (int) (maxRadius / stepSize + 0.5);
            double localBestX = bestX;
            double localBestY = bestY;

            for (int pass = 0; pass < maxPasses; pass++) {
                for (int dx = -gridSteps; dx <= gridSteps; dx++) {
                    for (int dy = -gridSteps; dy <= gridSteps; dy++) {
                        double cx = bestX + dx * stepSize;
                        double cy = bestY + dy * stepSize;
                        double score = scoreAt(target, cx, cy);

                        if (score > bestScore) {
                            bestScore = score;
                            localBestX = cx;
                            localBestY = cy;
                        }
                        if (ba != 0) break;
                    }
                    if (ba != 0) break;
                }

                System.out.println(String.format(strings[3], pass, (float) stepSize, (float) bestScore));

                bestX = localBestX;
                bestY = localBestY;
                stepSize *= 0.6;

                if (ba != 0) break;
            }

            double dx = bestX - originX;
            double dy = bestY - originY;

            double offsetDistance = Math.sqrt(dx * dx + dy * dy + 1e-6);
            double angle = Math.atan2(dy, dx);

            System.err.println(String.format(strings[2], (float) offsetDistance));

            // --- Restore the original coordinates in all rows
            for (int i = 0; i < pad.getRecordCount(); i++) {
                Record2 r = pad.getRecord(i);
                r.getValues().setDouble(xIndex, originX);
                r.getValues().setDouble(yIndex, originY);
                if (ba != 0) {
                    break;
                }
            }

            // --- Refresh batch fields and store the result
            BatchFields.refresh(pad);
            pad.located = true;
            pad.offsetAngle = angle;
            pad.offsetDistance = offsetDistance;
            pad.resultX = bestX;
            pad.resultY = bestY;

            success = true;

        } catch (Exception ex) {
            ErrorLogger.log(ex);
            success = false;
            errorMessage = ex.getMessage();
        }
    }

    // Writes the candidate position (x, y) into all rows, samples the layer there and
    // sums the sampled values, each weighted by a decay over its distance to the row's
    // reference position.
    protected double scoreAt(DataSheet pad, double x, double y) {
        int ba = debugFlag;
        double score = 0.00;
        try {

            for (int i2 = 0; i2 < pad.getRecordCount(); i2++) {

                Record2 r = pad.getRecord(i2);
                r.getValues().setDouble(xIndex, x);
                r.getValues().setDouble(yIndex, y);

                if (ba != 0) break;
            }

            BatchFields.refresh(pad);

            AppContext2 app = AppContext2.getInstance();
            app.getLayerSampler().sample(pad, layerName, false);

            int sc = pad.getSchema().addField(strings[14], strings[7], ValueType.Double);

            pad.getSchema().ensureField(strings[14], layerName);
            pad.getSchema().ensureField(strings[14], strings[16]);
            int xc = pad.getSchema().ensureField(strings[0], strings[15]);
            int yc = pad.getSchema().ensureField(strings[1], strings[15]);
            int pro = -9999;
            if (pad.getSchema().hasField(strings[14], strings[15])) {
                pad.getSchema().ensureField(strings[14], strings[15]);
            }

            for (int i = 0; i < pad.getRecordCount(); i++) {
                Record2 r = pad.getRecord(i);

                boolean skip = false;

                try {
                    skip = r.excluded || r.hidden || r.disabled || r.getValues().isMissing(xc)
                            || r.getValues().isMissing(yc);
                } catch (Exception e) {
                    throw e;
                }
                if (skip) {
                    if (ba != 0) break;
                    continue;
                }

                double dx = x - r.getValues().getDouble(xRefIndex);
                double dy = y - r.getValues().getDouble(yRefIndex);
                double dist = Math.sqrt(dx * dx + dy * dy + 1.0e-4);
                double weight = decayScale / (decayScale + dist);
                score += r.getValues().getDouble(sc) * weight;
                if (ba != 0) break;
            }

        } catch (Exception e) {
            ErrorLogger.log(e);
            return 0.0;
        }

        return score;
    }

    public int getOrder() {
        return 1;

    }

    public boolean hasTarget(int i) throws Exception {
        try {

            if (i != 0) {
                return false;
            }
            return target != null;
        } catch (Exception ex) {
            throw ex;
        }
    }

    public String getSuffix(int i) throws Exception {

        try {
            switch (i) {
                case 0:
                    return strings[11];
                default:
                    break;
            }
        } catch (Exception ex) {
            throw ex;
        }
        return strings[12];
    }

    @Override
    public DataSheet getTarget(int i) throws Exception {
        try {
            switch (i) {
                case 0:
                    return target;
                default:
                    break;
            }
        } catch (Exception ex) {
            throw ex;
        }
        return null;
    }
}
