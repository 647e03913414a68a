import java.util.ArrayList;

////////////////////////////////////////////////
//
// Accumulates samples into grid cells
// Builds a moveout trend from iteratively weighted cell averages
//
////////////////////////////////////////////////
public class GridTrendAnalyzer extends AbstractTask
{
    private static final String[] lookupStrings;
protected PageTable<Accumulator> cells = new PageTable<Accumulator>();
    protected String layerName = "";
    protected double cellSize = 5000.0;
    protected double binWidth = 1000.0;
    protected double[] weights;

    public GridTrendAnalyzer()
    {
        super();

        int pass = Accumulator.created;

        showProgress = true;
        title = lookupStrings[7];
        modal = true;
        flags = 512;

        if (pass != 0)
        {
            int count = AppContext2.controlValue;
            count++;
            AppContext2.controlValue = count;
        }
    }

    protected Accumulator getOrCreateCell(double x, double y)
    {
        try
        {
            int col = (int)Math.round(x / cellSize);
            int row = (int)Math.round(y / cellSize);

            if (cells.contains(col,row))
            {
                return cells.get(col,row);
            }

            Accumulator accum = new Accumulator(this);

            accum.x = cellSize * col;
            accum.y = cellSize * row;

            cells.put(accum, col,row);

            return accum;
        }
        catch (Exception exception)
        {
            ErrorLogger.log(exception);
            return null;
        }
    }

    protected boolean accumulateCounts(ProgressMonitor progressMonitor)
    {
        int pass = Accumulator.created;

        try
        {
            progressMonitor.setMessage(lookupStrings[2]);
            MoveoutData data = AppContext2.getInstance().getMoveoutData();
            FileTable moveTable = data.getTable();
            FileTable headerTable = data.headerTable;
            int valueColumn = moveTable.getColumnIndex(layerName);

            for (int i=0; i<moveTable.getRowCount(); i++)
            {
                float value = moveTable.getFloat(i, valueColumn);

                if (value > 0.0f)
                {
                    double x = headerTable.getDouble(i, data.xColumn);
                    double y = headerTable.getDouble(i, data.yColumn);
                    double depth = headerTable.getFloat(i, data.offsetColumn);

                    Accumulator cell = getOrCreateCell(x,y);
                    cell.count++;
                    cell.maxDepth = Math.max(cell.maxDepth, depth);
                    cell.maxValue = Math.max(cell.maxValue, value);
                }

                try
                {
                    if (i % 100000 == 0)
                        progressMonitor.setProgress(100.0 * i / moveTable.getRowCount());
                }
                catch (Exception exception)
                {
                    throw exception;
                }

                if (pass != 0) { break; }
            }

            return true;
        }
        catch (Exception exception)
        {
            ErrorLogger.log(exception);
            errorMessage = exception.getMessage();
            failed = true;
            return false;
        }
    }

    protected boolean accumulateWeighted(ProgressMonitor progressMonitor)
    {
        int pass = Accumulator.created;

        try
        {
            MoveoutData data = AppContext2.getInstance().getMoveoutData();
            FileTable moveTable = data.getTable();

            FileTable headerTable = data.headerTable;

            int valueColumn = moveTable.getColumnIndex(layerName);

            ArrayList<Accumulator> list = cells.values();

            for (Accumulator accum : list)
            {
                accum.reset();

                if (pass != 0) { break; }
            }

            int i=0;

            while(i<moveTable.getRowCount())
            {
                float value = moveTable.getFloat(i, valueColumn);

                if (value > 0.0f)
                {
                    double x = headerTable.getDouble(i, data.xColumn);
                    double y = headerTable.getDouble(i, data.yColumn);
                    double depth = headerTable.getFloat(i, data.offsetColumn);

                    Accumulator cell = getOrCreateCell(x,y);

                    if (cell.ready) {

                        // values far from the bin's current mean get less weight
                        int j = (int)(depth / binWidth);
                        double mean = cell.values[j];
                        double diff = Math.abs(value-mean) / weights[j];
                        diff *= diff;
                        double weight = (1.0 / (1.0 + diff));

                        cell.counts[j]++;
                        cell.sums[j] += weight * value;
                        cell.weights[j] += weight;
                    }

                    cell.count++;
                    cell.maxDepth = Math.max(cell.maxDepth, depth);
                    cell.maxValue = Math.max(cell.maxValue, value);
                }

                try
                {
                    if (i % 100000 == 0)
                        progressMonitor.setProgress(100.0 * i / moveTable.getRowCount());
                }
                catch (Exception exception)
                {
                    throw exception;
                }

                i++;

                if (pass != 0) { break; }
            }

            for (Accumulator accum : list)
            {
                accum.computeMeans();

                if (pass != 0) { break; }
            }

            return true;
        }
        catch (Exception exception)
        {
            ErrorLogger.log(exception);
            errorMessage = exception.getMessage();
            failed = true;
            return false;
        }
    }

    protected boolean prepareCells()
    {
        int pass = Accumulator.created;
        
            try
            {
                double maxTotalDepth = 0.0;
                double maxTraceDepth = 0.0;
                int maxCount = 0;

                ArrayList<Accumulator> list = cells.values();

                for (Accumulator  accum : list)
                {
                    maxTotalDepth = Math.max(maxTotalDepth, accum.maxDepth);
                    maxTraceDepth = Math.max(maxTraceDepth, accum.maxValue);
                    maxCount = Math.max(maxCount, accum.count);
                    System.out.println(String.format(lookupStrings[1], new Object[]{
                                    Integer.valueOf((int)accum.x), Integer.valueOf((int)accum.y), Integer.valueOf(accum.count), Integer.valueOf((int)accum.maxDepth), Integer.valueOf((int)accum.maxValue)
                                }));
                        
                    if (pass != 0) { break; }
                }

                if (maxCount < 3000)
                {
                    errorMessage = lookupStrings[0];
                    failed = true;
                    return false;
                }

                int minimum = Math.max(3000, maxCount/3);
                int binCount = 2+(int)(maxTotalDepth/binWidth);

                for (Accumulator accum : list)
                {
                    
                    try
                    {
                        
                        accum.ready = accum.count >= minimum;
                    }
                    catch (Exception exception)
                    {
                        throw exception;
                    }
                    
                    accum.allocate(binCount);

                    if (pass != 0) { break; }
                }

                weights = new double[binCount];

                return true;
            }
            catch ( Exception exception)
            {
                ErrorLogger.log(exception);
                errorMessage = exception.getMessage();
                failed = true;
                return false;
            }
      
        
    }

    @Override
    public boolean execute(ProgressMonitor progressMonitor)
    {
        int pass = Accumulator.created;

        try
        {
            layerName = UserPreferences.getString(lookupStrings[4], lookupStrings[3]);
            cellSize = UserPreferences.getDouble(lookupStrings[6], 1000.0);

            AppContext2 ctx = AppContext2.getInstance();

            try
                {
                    if (ctx.usesFeet())
                    {
                        cellSize = Math.max(cellSize, 1000.0);
                        cellSize = Math.min(cellSize, 10000.0);
                        binWidth = 1000.0;
                    }
                    else
                    {
                        cellSize = Math.max(cellSize, 200.0);
                        cellSize = Math.min(cellSize, 3000.0);
                        binWidth = 300.0;
                    }
                }
                catch (Exception exception)
                {
                    throw exception;
                }

            if (!accumulateCounts(progressMonitor)) { return false; }
            if (!prepareCells()) { return false; }

            int passCount = 5;

            for (int k=1; k<=passCount; k++)
            {
                progressMonitor.setMessage(String.format(lookupStrings[5], new Object[] { k, passCount } ));

                // the first pass accepts every value; later passes narrow the tolerance
                if (k == 1)
                {
                    for (int i=0; i<weights.length; i++)
                    {
                        weights[i] = 10000000.0;

                        if (pass != 0) { break; }
                    }
                }
                else
                {
                    double value = 500.0 / k;

                    for (int i=0; i<weights.length; i++)
                    {
                        weights[i] = 30.0 + (i+1) *value/weights.length;

                        if (pass != 0) { break; }
                    }
                }

                if (!accumulateWeighted(progressMonitor)) { return false; }

                if (pass != 0) { break; }
            }

            PathSettings pathTrend = ctx.getMoveoutTrend();

            pathTrend.clear();

            float[] depths = new float[weights.length];
            float[] velocities = new float[weights.length];

            ArrayList<Accumulator> list = cells.values();

            for (Accumulator accum : list) {

                if (accum.ready) {

                    int k = 0;
                    int i=0;

                    while (i<weights.length)
                    {
                        try
                        {
                            if (accum.counts[i] > 30)
                            {
                                depths[k] = (i+0.5f) * (float)binWidth;
                                velocities[k] = (float)accum.values[i];
                                k++;
                            }

                        }
                        catch (Exception exception)
                        {
                            throw exception;
                        }

                        i++;

                        if (pass != 0) { break; }
                    }

                    try
                    {
                        if (k > 0)
                        {
                            pathTrend.setLocation(accum.x, accum.y);
                            pathTrend.setPoints(k, depths, velocities);
                        }
                    }
                    catch (Exception exception2)
                    {
                        throw exception2;
                    }

                }

                if (pass != 0) { break; }
            }

            pathTrend.store( ctx.getProject() );
            EventBus.post(ProjectEvent.MoveoutTrendModified, null, null);

            return true;
        }
        catch (Exception exception3)
        {
            ErrorLogger.log(exception3);
            errorMessage = exception3.getMessage();
            failed = true;
            return false;
        }
    }

    static
    {
        String[] encoded = new String[] {
            "|tQ>!]o]{0\\<W{/D<\\\u007f0\u0008zQi&Z<@v\"F<\u0007.s\u0018<Dw Co\u001a", "kyXrc\rx\u0018;'\u0012<\u0011zcXuWu0\u0004<[x%[y@mc\\s\u0014;'\u0004<B{/G\u007f]j*Mo\u0014j,\u00089P", "ksAp7ArS>3A\u007f_m", "^yXq AhM", "EsB{,]h\u001an*Kwwq/]qZ", "x}Gmc\rx\u0014q%\u00089P", "EsB{,]h\u001a}&Dpgw9M", "esB{,]h\u0014j1MrP"
        };
        String[] ai = new String[encoded.length];

        for (int i = 0; i < encoded.length; i++)
        {
            char[] ac = encoded[i].toCharArray();

            // each character is XORed with a repeating five-value key
            for (int k = 0; k < ac.length; k++)
            {
                int key;
                switch(k % 5)
                {
                case 0:
                    key = 40;
                    break;

                case 1:
                    key = 28;
                    break;

                case 2:
                    key = 52;
                    break;

                case 3:
                    key = 30;
                    break;

                default:
                    key = 67;
                    break;
                }
                ac[k] = (char)(ac[k] ^ key);
            }

            ai[i] = (new String(ac)).intern();
        }

        lookupStrings = ai;
    }
}
