/**
 * Computes upper and lower bound columns for the shifted and base tables.
 */
public class DerivedColumnCalculator  {

    public static void processDatasets() {
        try {
            computeDerivedValues( AppContext2.getInstance().getSecondaryTable());
            computeDerivedValues( AppContext2.getInstance().getPrimaryTable());
        } catch (Exception exc) {
            ErrorLogger.log( exc);
        }
    }
    
    public static void computeDerivedValues( DataTable table) {
        final int flag = ColumnSet.flag;
        try {
            int depthColumn = table.getColumnIndex(ConfigConstants.getDepthColumn(1));
            int leftXColumn = table.getColumnIndex(ConfigConstants.getVelocityColumn(0));
            int leftYColumn = table.getColumnIndex(ConfigConstants.getVelocityColumn(1));
            int weightCol = table.getColumnIndex(ConfigConstants.getWeightName(1));
            int upperColumn = table.addColumn(strings[1], ValueType.Double);
            int lowerColumn = table.addColumn(strings[0], ValueType.Double);
            int i = 0;
            
            while( i < table.getRowCount()) {
                double xFront = table.getDouble( i, leftXColumn);
                double yFront = table.getDouble( i, leftYColumn);
                if( yFront == 0.0) {
                    ++i;
                    continue; // no velocity below: the bounds stay missing (the division below would be 0/0)
                }
                // Clamp between 10% and 99% of yFront
                double gammaLimited = Math.min( yFront * 0.99, 
                    Math.max( yFront * 0.1, xFront));
                double gammaWeight = table.getDouble( i, weightCol);
                double depthValue = table.getDouble( i, depthColumn);
                
                double gammaPlus = Math.max( 1.0, gammaWeight); 
                
                final double diamExpand = 0.001;
                double lambda = diamExpand * gammaPlus * (yFront * gammaLimited) /
                    Math.sqrt( (yFront * yFront) - (gammaLimited * gammaLimited));
                
                double lambdaPlus = Math.max( diamExpand, diamExpand * (gammaPlus + depthValue));
                double lambdaMinus = Math.max( diamExpand, diamExpand * (gammaPlus - depthValue));
                
                double rFrontPlus = (lambda * yFront) / Math.sqrt( (lambda * lambda) +
                    (lambdaPlus * lambdaPlus * yFront * yFront));
                
                double rBackPlus = (lambda * yFront) / Math.sqrt( (lambda * lambda) +
                    (lambdaMinus * lambdaMinus * yFront * yFront));
                
                double maxRadius = Math.max( rFrontPlus, rBackPlus);
                double minRadius = Math.min( rFrontPlus, rBackPlus);
                
                table.setDouble( i, upperColumn, maxRadius);
                table.setDouble( i, lowerColumn, minRadius);
                
                ++i;
                
                if( flag != 0) {
                    break;
                }
            }
            
            AppContext2.getInstance().getDataSource().updateColumn( table, strings[1]);
            AppContext2.getInstance().getDataSource().updateColumn( table, strings[0]);
        } catch (Exception exc) {
            ErrorLogger.log( exc);
        }
    }
    
    private static final String[] strings;

    static {
        String[] encoded = { "Q}\u001d\u000b#b`\u000b\n8Ha", "Hb\u001a\u000b#b`\u000b\n8Ha" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int pos = 0;
            // Each character is XOR-ed with a key that repeats every five positions
            do {
                int key;
                switch (pos % 5) {
                case 0:
                    key = 61;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 110;
                    break;
                default:
                    key = 81;
                    break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            } while (pos < chars.length);
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }
}
