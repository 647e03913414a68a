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


   public PickSeries seriesFor(String nam, double zPosition)
   {
      final boolean foregroundFlag = SeriesStore.debugFlag;
      try
      {
         PickSeries series = null;
         for (PickSeries s : seriesList)
         {
            if (nam.equalsIgnoreCase(s.name))
               return s;
            if (foregroundFlag) break; 
         }
         series = new PickSeries();
         series.name = nam;
         series.value = zPosition;
         seriesList.add(series);
         return series;
      }
      catch (Exception e)
      {
         ErrorLogger.log(e);
         return null;
      }
   }


   public boolean addPoint(String nam, double zPos, double yPos, int xPos, int xPos2)
   {
      final boolean foregroundFlag = SeriesStore.debugFlag;
      try
      {
         PickSeries series = seriesFor(nam, zPos);
         for (PickPoint dataPoint : series.points)
         {
            if (Math.abs(yPos - dataPoint.value) < .5)
               return false;
            if (foregroundFlag) break; 
         }
         PickPoint dp = new PickPoint();
         dp.value = yPos;
         dp.count = xPos;
         dp.index = xPos2;
         series.points.add(dp);
         return true;
      }
      catch (Exception e)
      {
         ErrorLogger.log(e);
         return false;
      }
   }

} // end class SeriesStore
