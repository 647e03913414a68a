import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class LocatorOperation extends BaseAnalysisPlugin implements Configurable {
    private static final String[] strings;
    // Decodes the string table: each character is XORed with a five-value repeating key.
    static {
        String[] encoded = { "\u000c:P2\u001a\u0008:A", "\r0F%\u0010\u001b", "<:@#S\u000e3R4\u0016^z\u001df\u0015^2\u00131\u0001\u00112\u0013#\u001b\u001b\u007fC6\u0017P", ".>@$S[;\tw\u0000\n:CwVPnUw\u001eR\u007f@4\u001c\u000c:\u0013r]M9", "*7Vw\u0003\u001f;\u0013?\u0012\r\u007f]8S\n-R4\u0016\rq", "\u0007", "*7Vw\u0003\u001f;\u0013?\u0012\r\u007f]8S\r0F%\u0010\u001b\u007f\\%S\u000c:P2\u001a\u0008:Aw\u0003\u0011,Z#\u001a\u00111@y", "\r>^'\u001f\u001b", "\u0006", "*7Vw\u0007\u000c>P2\u0000^7R!\u0016^1\\w\u0000\u0011*A4\u0016^>]3S\u000c:P2\u001a\u0008:Aw\u0003\u0011,Z#\u001a\u00111@y", "-+R%\u0007^,P8\u0001\u001be\u0013", ".>W", "\u00100]2", ";'G2\u001d\u001a:Ww\u0000\u001b>A4\u001b^w\u0005w\u0018\u0013s\u00134\u001c\u001f-@2\u0001^,G2\u0003\rv", "\n-R4\u0016", "\u0006", "\u00119U$\u0016\n", ",:_8\u0010\u001f+Vw\u0003\u001f;", "9:\\:\u0016\n-J", "30E2\u0000^:R4\u001b^8R#\u001b\u001b-\u0014$S\u000e>Ww[\u0017+@w\u0000\u0011*A4\u0016W\u007fG8S\n7Vw\u0011\u001b,Gw\u0003\u0012>P2S\u00111\u00136S\u0013>Cw\u001f\u001f&V%S\u001c&\u00130\u0001\u0017;\u0013$\u0016\u001f-P?]", "\u000f*R;\u001a\n&",
                ",:_8\u0010\u001f+Vw\u0003\u001f;" };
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
            hasSettings = true;
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public String getTitle() {
        return strings[21];
    }

    public void onUpdate(Object context) {
    }

    @Override
    public void reset() {
        super.reset();
    }

    protected FormPanel panel;
    protected JTextField layerField;
    protected JCheckBox extendedBox;

    // the map layer (a column of the map grid) and the wider search
    @Override
    public JComponent createPanel() throws Exception {
        try {
            if (panel == null) {
                panel = FormPanel.create(3, null);
                layerField = panel.addTextField("Map layer:", layerName, null);
                extendedBox = new JCheckBox(strings[13], AppContext2.getInstance().isExtendedSearch());
                panel.addComponent(extendedBox, 0);
            }
            return panel;
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            throw ex;
        }

    }

    @Override
    public void refresh() {
        if (panel == null)
            return;
        layerName = layerField.getText().trim();
        UserPreferences.putBoolean(AppContext2.EXTENDED_SEARCH, extendedBox.isSelected());
    }

    public boolean tryLocate(DataSheet pad) {
        try {
            this.process(pad);
            return valid;
        } catch (Exception e) {
            return false;
        }
    }

    protected void process(DataSheet pad) throws Exception {
        int ba = debugFlag;
        try {
            valid = false;
            pad.located = false;
            this.target = pad;

            if (target.getRecordCount() < 1) {
                valid = false;
                errorMessage = strings[4];
                return;
            }

            if (!BatchFields.refresh(target)) {
                valid = false;
                errorMessage = strings[9];
                return;
            }

            BatchFields.addColumn(target, strings[7], 200f);

            int batchRef = BatchFields.findReferenceBatch(target);
            int batchOwn = BatchFields.findOwnBatch(target);

            // --- Look up or add coordinate fields depending on which batch is present
            if (batchOwn >= 0) {
                xIndex = target.getSchema().addColumn(strings[1], strings[8], ValueType.Double);
                yIndex = target.getSchema().addColumn(strings[1], strings[5], ValueType.Double);
                xRefIndex = target.getSchema().addColumn(strings[0], strings[8], ValueType.Double);
                yRefIndex = target.getSchema().addColumn(strings[0], strings[5], ValueType.Double);

                if (ba != 0) {
                    AppContext2.debugCounter++;
                    if (batchRef >= 0) {
                        xRefIndex = target.getSchema().addColumn(strings[1], strings[8], ValueType.Double);
                        yRefIndex = target.getSchema().addColumn(strings[1], strings[5], ValueType.Double);
                        xIndex = target.getSchema().addColumn(strings[0], strings[8], ValueType.Double);
                        yIndex = target.getSchema().addColumn(strings[0], strings[5], ValueType.Double);
                    }
                    valid = false;
                    errorMessage = strings[6];
                    return;
                }
            } else {
                if (batchRef >= 0) {
                    xRefIndex = target.getSchema().addColumn(strings[1], strings[8], ValueType.Double);
                    yRefIndex = target.getSchema().addColumn(strings[1], strings[5], ValueType.Double);
                    xIndex = target.getSchema().addColumn(strings[0], strings[8], ValueType.Double);
                    yIndex = target.getSchema().addColumn(strings[0], strings[5], ValueType.Double);

                    if (ba != 0) {
                        valid = false;
                        errorMessage = strings[6];
                        return;
                    }
                } else {
                    valid = false;
                    errorMessage = strings[6];
                    return;
                }
            }

            // --- Initialize origin and best solution from first row
            originX = target.getRecord(0).getValues().getDouble(xIndex);
            originY = target.getRecord(0).getValues().getDouble(yIndex);
            bestX = originX;
            bestY = originY;

            int maxRadius = 5000;
            int maxPasses = 6;

            if (AppContext2.getInstance().isExtendedSearch()) {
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
            // scored with the decay of the search below
            startScore = scoreAt(target, originX, originY);
            bestScore = startScore;
            System.out.println(strings[10] + Double.toString(bestScore));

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
                TraceRecord r = pad.getRecord(i);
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

            valid = true;

        } catch (Exception ex) {
            ErrorLogger.log(ex);
            valid = false;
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

                TraceRecord r = pad.getRecord(i2);
                r.getValues().setDouble(xIndex, x);
                r.getValues().setDouble(yIndex, y);

                if (ba != 0) break;
            }

            BatchFields.refresh(pad);

            AppContext2.getInstance().getLayerSampler().sample(pad, layerName, false);

            int sc = pad.getSchema().addColumn(strings[14], strings[7], ValueType.Double);

            pad.getSchema().addColumn(strings[14], layerName, ValueType.Double);
            pad.getSchema().addColumn(strings[14], strings[16], ValueType.Double);
            int xc = pad.getSchema().addColumn(strings[0], strings[15], ValueType.Double);
            int yc = pad.getSchema().addColumn(strings[1], strings[15], ValueType.Double);
            int pro = -9999;
            if (pad.getSchema().hasColumn(strings[14], strings[15])) {
                pad.getSchema().addColumn(strings[14], strings[15], ValueType.Double);
            }

            for (int i = 0; i < pad.getRecordCount(); i++) {
                TraceRecord r = pad.getRecord(i);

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
    public DataSheet getData(int i) throws Exception {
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
