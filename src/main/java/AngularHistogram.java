import java.util.ArrayList;

/**
 * Builds histogram bins of rows along a direction, optionally split by the
 * sign of the difference between the shifted and base projections.
 */
public class AngularHistogram extends RuleBase {
    protected AngularHistogram(DataModel modelCtx) {
        context = modelCtx;
    }
    
    /**
     * Projects the two position columns of every row onto a direction.
     * 
     * @param angle direction in radians
     * @param source table to read
     * @return one projection per row, or null on error
     */
    protected double[] projectColumns( double angle, DataTable source) {
        final int flag = GatherType.flag;
        try {
            int itemCount = source.getRowCount();
            final double[] projections = new double[ itemCount];
            int j = 0;
        
            double cosTheta = Math.cos( angle);
            double sinTheta = Math.sin( angle);
        
            int xColumn = source.getColumnIndex(strings[0]);
            int yColumn = source.getColumnIndex(strings[1]);
        
            while( j < itemCount) {
                double x = source.getDouble(j, xColumn);
                double y = source.getDouble(j, yColumn);
                // This is the distance along the direction: at angle 0 it is x, and at pi/2 it is
                // y.
                projections[ j] = (x * cosTheta) + (y * sinTheta);
                ++j;
                
                if( flag != 0) {
                    break;
                }
            }
            return projections;
        } catch (Exception exc) {
            ErrorLogger.log(exc);
        }
        return null;
    }
    
    /**
     * Rebuilds the bins in three passes over the current table.
     * 
     * @param listener listener passed to each pass
     * @param newBinWidth requested bin width, at least 10
     */
    public void buildHistogram( ProgressListener listener, double newBinWidth) {
        final int flag = GatherType.flag;
        try {
            // Clearing first means a failed rebuild leaves no bins from the previous run.
            this.bins.clear();
            this.binWidth = Math.max( 10.0, newBinWidth);
            
            AppContext2 appContext = AppContext2.getInstance();
            FileTable displTable = appContext.getDataTable();
            
            double angle = Analyzer.getAngle();
            
            baseProjection = projectColumns( angle, appContext.getPrimaryTable());
            shiftedProjection = projectColumns( angle, appContext.getSecondaryTable());
            
            // Phase 0 finds the largest value
            
            this.phase = 0;
            this.totalRange = 0.0;
            // Phase 0 only tracks the largest absolute value, and no bins exist yet.
            runPass( displTable, listener);
            
            ++this.phase;
            
            // One extra width covers the maximum itself. A largest value of 250 with width 100
            // gives 350 / 100 = 3 bins, and 300 gives 4, so the maximum's bin index always exists.
            this.totalRange += binWidth;
            int binCount = (int) (this.totalRange / binWidth);
            int j = 0;
            
            while( j < binCount) {
                Track newTrack = new Track( context);
                
                newTrack.rate = j * this.binWidth;
                newTrack.offset = newTrack.rate + this.binWidth;
                
                this.bins.add( newTrack);
                
                // With splitBySign each range has two adjacent bins. The even one is for a
                // difference of at least 0, and the odd one, marked by count = -1, is for a
                // negative difference.
                if( this.splitBySign) {
                    Track signTrack = new Track( context);
                    
                    signTrack.count = -1;
                    signTrack.rate = j * binWidth;
                    signTrack.offset = signTrack.rate + binWidth;
                    
                    this.bins.add( signTrack);
                }
                
                ++j;
                
                if( flag != 0) {
                    break;
                }
            }
            
            // Phase 1 counts up the number of points in each bin
            
            this.phase = 1;
            runPass( displTable, listener);
            
            // Allocate memory for point indices before summarizing
            
            for( Track track : this.bins) {
                // Phase 1 used index as a counter. Bins that stayed empty get no values array.
                if( track.index > 0) {
                    track.values = new int[ track.index];
                }
                
                // 'index' becomes the fill index into the values array
                
                track.index = 0;
                
                if( flag != 0) {
                    break;
                }
            }
            
            // Phase 2 records the row indices in each bin
            
            this.phase = 2;
            runPass( displTable, listener);
        } catch (Exception exc) {
            ErrorLogger.log( exc);
        }
    }
    
    @Override
    public void apply() throws Exception {
        try {
            if( this.phase == 0) {
                this.totalRange = Math.max( this.totalRange, Math.abs( this.value));
                
                return;
            }
            
            // Find the bin (by the size of the value: a negative one had no bin) and record the row index
            int targetBin = (int) (Math.abs( this.value) / this.binWidth);
            Track bin = this.bins.get( targetBin);
            
            if( this.splitBySign) {
                // Both counting and filling skip such rows, so the counts and the fills stay
                // equal.
                if( this.sourceRow < 0 || this.receiverRow < 0) {
                    return; // a trace without both stations has no side
                }
                // Doubling reaches this range's pair of bins, and adding 1 selects the negative
                // side.
                targetBin *= 2;
                
                // Sign of the difference between shifted and base projections
                double difference = this.shiftedProjection[ this.receiverRow] - this.baseProjection[ this.sourceRow];
                
                if( difference < 0.0) {
                    ++targetBin;
                }
                
                bin = this.bins.get( targetBin);
            }
            
            if( this.phase == 1) {
                ++bin.index;
            } else if( bin.index < bin.values.length) {
                bin.values[ bin.index] = this.row;
                ++bin.index;
            }
        } catch (Exception exc) {
            ErrorLogger.log(exc);
        }
    }
    
    @Override
    public void finish() throws Exception {
    }
    
    protected int phase = 0;
    
    protected double totalRange;
    
    protected double binWidth = 100.0;
    
    final DataModel context;
    
    /**
     * Indexed by source row and receiver row. buildHistogram fills them from the primary and
     * secondary tables.
     */
    protected double[] baseProjection, shiftedProjection;
    
    public boolean splitBySign = false;
    
    public ArrayList<Track> bins = new ArrayList<Track>();
    
    private static final String[] strings;

    static {
        String[] encoded = { "b", "c" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int pos = 0;
            // Each character is XOR-ed with a key that repeats every five positions
            do {
                int key;
                switch (pos % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 32;
                    break;
                case 3:
                    key = 93;
                    break;
                default:
                    key = 87;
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
