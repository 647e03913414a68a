/*
 * Orders trace records in ascending order by the double held in column.
 */
import java.util.Comparator;

public class ValueComparator implements Comparator<TraceRecord>
{
   public int column = 0;

   @Override public int compare(TraceRecord x, TraceRecord y)
   {
      int result;
      try
      {
         double xValue = x.getValues().getDouble(column);
         double yValue = y.getValues().getDouble(column);
         // NaN fails both tests and so compares equal to any value. A read error also gives 0.
         if (xValue > yValue) result = 1;
         else if (xValue < yValue) result = -1;
         else result = 0; 
      }
      catch (Exception e)
      {
         ErrorLogger.log(e);
         result = 0; 
      }
      return result;
   }

} // end class ValueComparator
