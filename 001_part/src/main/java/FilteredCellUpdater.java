public class FilteredCellUpdater extends RuleBase
{
    protected Feature calculator;

    protected int columnIndex;
    protected String columnName;
    protected double threshold;

    public FilteredCellUpdater(
        DataTable2 table,
        String name,
        String displayName,
        double threshold,
        double centerY,
        Feature p)
        throws Exception
    {
        try {
            if(table.hasColumn(name))
            {
                columnIndex =
                    table.indexOf(name);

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
            calculator = p;

            calculator.init();
            this.threshold = threshold;
        }
        catch(Exception ex)
        {
            ErrorLogger.log(ex);
            throw ex;
        }
    }

    @Override
    public void accumulate()
        throws Exception
    {
        try {
            if(columnIndex < 0)
                return;

            float value =
                source.valueAt(row,
                    columnIndex);

            // Do not update
            if(xPosition > threshold)
                return;

            // Invalid value
            if(value < 0.0f)
                return;

            // Add value
            calculator.accumulate(
                centerX, centerY,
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
            column = primary.getColumnIndex(
                columnName, ValueType.Double);

            for(int k=0; k<primary.rowCount(); k++)
            {
                double y =
                    primary.getValue(k, y1);

                double x =
                    primary.getValue(k, x1);

                value = calculator.evaluate(x, y);

                primary.setValue(k, column,
                    (double)value);

                if(flag)
                    break;
            }

            owner.getTable().update(primary, columnName);

            column = secondary.getColumnIndex(
                columnName, ValueType.Double);

            for(int k=0; k<secondary.rowCount(); k++)
            {
                double y =
                    secondary.getValue(k, y2);

                double x =
                    secondary.getValue(k, x2);

                value =
                    calculator.evaluate(x, y);

                secondary.setValue(k, column,
                    (double)value);

                if(flag)
                    break;
            }

            owner.getTable().update(secondary, columnName);

            owner.refresh();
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
            calculator.setMode(3);
        }
        catch(Exception ex)
        {
            ErrorLogger.log(ex);
            throw ex;
        }
    }
}
