/*
 * Orders trace records by the int in primaryColumn and breaks ties by the int in secondaryColumn;
 * both columns default to 0.
 */
import java.util.Comparator;

public class DualIntComparator implements Comparator<TraceRecord>
{
   public int primaryColumn = 0;
   public int secondaryColumn = 0;


   @Override public int compare(TraceRecord x, TraceRecord y)
   {
      int result;
      try
      {
         int xPrimary = x.getValues().getInt(primaryColumn);
         int yPrimary = y.getValues().getInt(primaryColumn);
         if (xPrimary > yPrimary) 
            result = 1;
         else if (xPrimary < yPrimary) 
            result = -1;
         else
         {
            // Reached only when the primaries tie: primaries 3 and 3 with secondaries 5 and 2 give
            // 1.
            int xSecondary = x.getValues().getInt(secondaryColumn);
            int ySecondary = y.getValues().getInt(secondaryColumn);
            if (xSecondary > ySecondary) 
               result = 1;
            else if (xSecondary < ySecondary) 
               result = -1;
            else 
               result = 0;
         }
      }
      catch (Exception e)
      {
         ErrorLogger.log(e);
         // A failed read is logged and the pair counts as equal, so a sort still finishes.
         result = 0; 
      }
      return result;
   }


} // end class DualIntComparator
