/**
 * A utility that sets the x,y positioning of spatial records
 *
 */

public class SheetPositioner {

    private static final String[] f = 
        new String[] { decode("eR\u001e#("), decode("i"), decode("bT\u001e4$~N"), decode("h"), decode("rR\u00103>}I\u0011%"), 
        decode("xN\u0013)#t"), decode("cE\u001c%$gE\r\u001f$u"), decode("cE\u001c%$gE\r"), decode("aO\u0013!?xT\u0006"), decode("bO\n2.t"), decode("cE\t%?bE\u001b"), 
        decode("bO\n2.t\u007f\u0016$") };

    /**
     * Removes the XOR mask from a stored string.
     * @param masked  the masked text
     * @return the plain text
     */

    private static String decode(String masked) {

        final char[] chars = masked.toCharArray();

        for (int i = 0; i < chars.length; i++) {

            final int mask;

            switch (i % 5) {
                case 0:
                    mask = 17;
                    break;
                case 1:
                    mask = 32;
                    break;
                case 2:
                    mask = 127;
                    break;
                case 3:
                    mask = 64;
                    break;
                default:
                    mask = 77;
                    break;
            }

            chars[i] = (char) (chars[i] ^ mask);
        }

        return new String(chars).intern();
    }

    /**
     * Applies positional parameters to a grid for each spatially represented record
     * @param grid  the records to position
     * @return true on success, false if the grid cannot be positioned
     */

    public static boolean applyByMode(DataSheet grid) {

        try {
            
            final AppContext2 context = AppContext2.getInstance();

            if (context.isLineProject()) {
                return applyTablePositions(grid);
            }
            else {
                return applyVectorPositions(grid);
            }
        }
        catch (Exception exception) {
            ErrorLogger.log(exception);
        }

        return false;
    }


    /**
     * Applies positional parameters to a grid for each spatially represented record
     * @param grid  the records to position
     * @return true on success, false if the grid cannot be positioned
     */

    public static boolean applyTablePositions(DataSheet grid) {

        try {
            
            final AppContext2 context = AppContext2.getInstance();

            if (grid == null) {
                return false;
            }

            if (!grid.getSchema().hasColumn(
                    f[0], 
                    f[2])) {
                return false;
            }

            final int xField = grid.getSchema().addColumn(
                    f[0], 
                    f[1], ValueType.Double);

            final int yField = grid.getSchema().addColumn(
                    f[0], 
                    f[3], ValueType.Double);

            final int kField = grid.getSchema().findColumn(
                    f[0], 
                    f[2]);

            final Curve curve = context.getCurve();

            for (int r = 0; r < grid.getRecordCount(); r++) {

                final TraceRecord record = grid.getRecord(r);

                final int k = record.getValues().getInt(kField);

                final double x = curve.xAt(k);
                final double y = curve.yAt(k);

                record.getValues().setDouble(xField, x);
                record.getValues().setDouble(yField, y);
            }

            return true;
        }
        catch (Exception exception) {
            ErrorLogger.log(exception);
        }

        return false;
    }


    /**
     * Applies positions computed by the view transform to each record
     * @param grid  the records to position
     * @return true on success, false if the grid cannot be positioned
     */

    public static boolean applyVectorPositions(DataSheet grid) {

        try {

            final AppContext2 context = AppContext2.getInstance();

            if (grid == null) {
                return false;
            }

            if (!grid.getSchema().hasColumn(
                    f[0], 
                    f[5])) {
                return false;
            }

            if (!grid.getSchema().hasColumn(
                    f[0], 
                    f[4])) {
                return false;
            }

            final int xField = grid.getSchema().addColumn(
                    f[0], 
                    f[1], ValueType.Double);

            final int yField = grid.getSchema().addColumn(
                    f[0], 
                    f[3], ValueType.Double);

            final int vxField = grid.getSchema().findColumn(
                    f[0], 
                    f[5]);

            final int vyField = grid.getSchema().findColumn(
                    f[0], 
                    f[4]);

            final ViewTransform viewTransform = context.getViewTransform();

            for (int r = 0; r < grid.getRecordCount(); r++) {

                final TraceRecord record = grid.getRecord(r);

                final int vx = record.getValues().getInt(vxField);
                final int vy = record.getValues().getInt(vyField);

                viewTransform.screenToWorld(vx, vy);

                final double x = viewTransform.lastWorldX;
                final double y = viewTransform.lastWorldY;

                record.getValues().setDouble(xField, x);
                record.getValues().setDouble(yField, y);
            }

            return true;
        }
        catch (Exception exception) {
            ErrorLogger.log(exception);
        }

        return false;
    }


    /**
     * Writes the signed product of the two offset fields of each record and sets
     * the record's sign accordingly.
     * @param grid  the records to update
     * @param reloadOffsets  whether to reload the offset fields from the lookup tables first
     */

    public static void applyOffsets(DataSheet grid, boolean reloadOffsets) 
        throws Exception {

        try {

            final AppContext2 context = AppContext2.getInstance();

            if (!context.isOffsetEnabled()) {
                return;
            }

            if (grid == null) {
                return;
            }

            if (!grid.getSchema().hasColumn(
                    f[9], 
                    f[8])) {
                return;
            }

            if (!grid.getSchema().hasColumn(
                    f[7], 
                    f[8])) {
                return;
            }

            final int xField = grid.getSchema().findColumn(
                    f[9], 
                    f[8]);

            final int yField = grid.getSchema().findColumn(
                    f[7], 
                    f[8]);

            int mField = -9999;

            if (grid.getSchema().hasColumn(
                    f[0], 
                    f[10])) {
                mField = grid.getSchema().findColumn(
                        f[0], 
                        f[10]);
            }

            final int aField = grid.getSchema().addColumn(
                    f[0], 
                    f[8], 
                    ValueType.Float);

            if (reloadOffsets) {

                final DataTable vectorWindows = context.getPrimaryTable();
                final IndexMap vwIndices = context.getPrimaryIndex();
                final int win2Field = grid.getSchema().findColumn(f[9], f[11]);
                final int vwc = vectorWindows.getColumnIndex(f[8]);

                final DataTable vectorCorrections = context.getSecondaryTable();
                final IndexMap vcIndices = context.getSecondaryIndex();
                final int trackpointIndexField = grid.getSchema().findColumn(f[7], f[6]);
                final int vcc = vectorCorrections.getColumnIndex(f[8]);

                for (int r = 0; r < grid.getRecordCount(); 
                        r++) {

                    final TraceRecord record = grid.getRecord(r);

                    if (vwIndices.get(record.getValues().getInt(win2Field)) < 0
                            || vcIndices.get(record.getValues().getInt(trackpointIndexField)) < 0) {
                        continue;
                    }

                    final double x = vectorWindows.getDouble(vwIndices.get(
                            record.getValues().getInt(win2Field)), vwc);

                    record.getValues().setDouble(xField, x);

                    final double y = vectorCorrections.getDouble(vcIndices.get(
                            record.getValues().getInt(trackpointIndexField)), vcc);

                    record.getValues().setDouble(yField, y);
                }
            }

            for (int r = 0; r < grid.getRecordCount(); r++) {

                final TraceRecord record = grid.getRecord(r);

                int m = 1;

                if (mField >= 0) {

                    if (BatchFields.hasValue(
                            record, mField, 1)) {
                        m = -1;
                    }
                }

                final double a = record.getValues().getDouble(xField) * record.getValues().getDouble(
                        yField) * m;

                if (a > 0) {
                    record.getState().setSign(1);
                }
                else {
                    record.getState().setSign(-1);
                }

                record.getValues().setDouble(aField, a);
            }
        }
        catch (Exception exception) {
            ErrorLogger.log(exception);
            throw exception;
        }
    }
}
