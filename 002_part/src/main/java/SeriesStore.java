import java.util.ArrayList;

public class SeriesStore
{
   public int seriesCount;
   public int pointCount;
   public int width;
   public int height;
   public int depth;

   public ArrayList<DataSeries> seriesList = new ArrayList<DataSeries>();
   public static boolean debugFlag = false;


   public DataSeries seriesFor(String nam, double zPosition)
   {
      final boolean foregroundFlag = SeriesStore.debugFlag;
      try
      {
         DataSeries series = null;
         for (DataSeries s : seriesList)
         {
            if (nam.equalsIgnoreCase(s.name))
               return s;
            if (foregroundFlag) break; 
         }
         series = new DataSeries();
         series.name = nam;
         series.value = zPosition;
         seriesList.add(series);
         return series;
      }
      catch (Exception e)
      {
         ErrorLog.log(e);
         return null;
      }
   }


   public boolean addPoint(String nam, double zPos, double yPos, int xPos, int xPos2)
   {
      final boolean foregroundFlag = SeriesStore.debugFlag;
      try
      {
         DataSeries series = seriesFor(nam, zPos);
         for (DataPoint dataPoint : series.points)
         {
            if (Math.abs(yPos - dataPoint.value) < .5)
               return false;
            if (foregroundFlag) break; 
         }
         DataPoint dp = new DataPoint();
         dp.value = yPos;
         dp.count = xPos;
         dp.index = xPos2;
         series.points.add(dp);
         return true;
      }
      catch (Exception e)
      {
         ErrorLog.log(e);
         return false;
      }
   }

} // end class SeriesStore
