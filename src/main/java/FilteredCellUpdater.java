/**
 * Accumulates one table column into a Feature, then writes the Feature's values back as a new
 * column. The constructor resolves the source column, stores the threshold and caches x/y column
 * indices for a primary and a secondary table. Each apply call feeds one row's value, with weight
 * 1, at that row's x and y. finish smooths the accumulated data, and updateValues samples the
 * Feature at every row of both tables.
 */
public class FilteredCellUpdater extends RuleBase
{
    protected Feature calculator;

    protected int columnIndex;
    protected String columnName;
    protected double threshold;

    public FilteredCellUpdater(
        FileTable table,
        String name,
        String displayName,
        double threshold,
        double centerY,
        Feature feature)
        throws Exception
    {
        try {
            // A missing column stores the sentinel -999, and apply's negative-index check then
            // makes every call return early.
            if(table.hasColumn(name))
            {
                columnIndex =
                    table.getColumnIndex(name);

                // When verbose is set, the index that was found is discarded for the same
                // sentinel, so nothing is ever accumulated.
                if(verbose)
                    columnIndex = -999;
            }
            else
                columnIndex = -999;
        }
        catch(Exception ex)
        {
            ErrorLogger.log(ex);
            throw ex;
        }

        try {
            columnName = displayName;
            calculator = feature;

            // A null feature throws here, and the exception is logged and rethrown, just like a
            // failed column lookup.
            calculator.initialize();
            primary = AppContext2.getInstance().getPrimaryTable();
            secondary = AppContext2.getInstance().getSecondaryTable();
            // The coordinate column indices are looked up once here, so updateValues can read x
            // and y by index for every row.
            x1 = primary.getColumnIndex("x");
            y1 = primary.getColumnIndex("y");
            x2 = secondary.getColumnIndex("x");
            y2 = secondary.getColumnIndex("y");
            this.threshold = threshold;
        }
        catch(Exception ex)
        {
            ErrorLogger.log(ex);
            throw ex;
        }
    }

    @Override
    public void apply()
        throws Exception
    {
        try {
            if(columnIndex < 0)
                return;

            // The value is read before the offset and sign checks, so a failed read throws even
            // for rows that those checks would skip.
            float value =
                table.getFloat(row,
                    columnIndex);

            // Do not update
            if(offset > threshold)
                return;

            // Invalid value
            if(value < 0.0f)
                return;

            // Add value
            calculator.accumulate(
                x, y,
                    value, 1.0f);
        }
        catch(Exception ex)
        {
            ErrorLogger.log(ex);
            throw ex;
        }
    }

    public Feature getCalculator()
    {
        return calculator;
    }

    public void updateValues()
        throws Exception
    {
        boolean flag = verbose;

        int column;

        double value =
            0;

        try {
            // The index returned by addColumn becomes the write target, because columnIndex refers
            // to the source table and not to this new column.
            column = primary.addColumn(
                columnName, ValueType.Double);

            for(int k=0; k<primary.getRowCount(); k++)
            {
                double y =
                    primary.getDouble(k, y1);

                double x =
                    primary.getDouble(k, x1);

                // Each row is sampled at its own coordinates, so both tables get values from the
                // same Feature.
                value = calculator.valueAt(x, y);

                primary.setDouble(k, column,
                    value);

                if(flag)
                    break;
            }

            // The data source is told about the column only after all rows are written, and the
            // application refreshes once, after both tables.
            AppContext2.getInstance().getDataSource().updateColumn(primary, columnName);

            column = secondary.addColumn(
                columnName, ValueType.Double);

            for(int k=0; k<secondary.getRowCount(); k++)
            {
                double y =
                    secondary.getDouble(k, y2);

                double x =
                    secondary.getDouble(k, x2);

                value =
                    calculator.valueAt(x, y);

                secondary.setDouble(k, column,
                    value);

                if(flag)
                    break;
            }

            AppContext2.getInstance().getDataSource().updateColumn(secondary, columnName);

            AppContext2.getInstance().refresh();
        }
        catch(Exception ex)
        {
            ErrorLogger.log(ex);
            throw ex;
        }
    }

    @Override
    public void finish()
        throws Exception
    {
        try {
            // The smoothing argument 3 is passed to the Feature unchanged, and its meaning is set
            // by Feature.
            calculator.smooth(3);
        }
        catch(Exception ex)
        {
            ErrorLogger.log(ex);
            throw ex;
        }
    }
}
