/*
 * Groups pick points into named series. A series is created on first use of its name, and a point
 * is skipped when its value is too close to one already in that series.
 */
import java.util.ArrayList;

public class SeriesStore
{
   public int seriesCount;
   public int pointCount;
   public int width;
   public int height;
   public int depth;

   public ArrayList<PickSeries> seriesList = new ArrayList<PickSeries>();
   public static boolean debugFlag = false;


   /**
    * Names match without regard to case. position is stored only when a new series is created, and
    * an existing series keeps its own value.
    */
   public PickSeries seriesFor(String name, double position)
   {
      final boolean foregroundFlag = SeriesStore.debugFlag;
      try
      {
         PickSeries series = null;
         for (PickSeries s : seriesList)
         {
            if (name.equalsIgnoreCase(s.name))
               return s;
            if (foregroundFlag) break; 
         }
         series = new PickSeries();
         series.name = name;
         series.value = position;
         seriesList.add(series);
         return series;
      }
      catch (Exception e)
      {
         ErrorLogger.log(e);
         return null;
      }
   }


   public boolean addPoint(String name, double position, double value, int velocity, int index)
   {
      final boolean foregroundFlag = SeriesStore.debugFlag;
      try
      {
         PickSeries series = seriesFor(name, position);
         for (PickPoint dataPoint : series.points)
         {
            // Values less than 0.5 apart count as duplicates: with 10.0 stored, 10.4 is rejected
            // but 10.5 is added.
            if (Math.abs(value - dataPoint.value) < .5)
               return false;
            if (foregroundFlag) break; 
         }
         PickPoint point = new PickPoint();
         point.value = value;
         point.velocity = velocity;
         point.index = index;
         series.points.add(point);
         return true;
      }
      catch (Exception e)
      {
         // If seriesFor failed and returned null, reading its points throws, which ends here with
         // false.
         ErrorLogger.log(e);
         return false;
      }
   }

} // end class SeriesStore
