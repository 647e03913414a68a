public class Item2
{
   final Chart owner;

   public int count;
   public int rank;
   public int group;
   public double weight;
   public double score;

   public Item2(Chart ownerChart, int counter, int rnk, int grp, double wgt, double scr)
   {
      final boolean foregroundFlag = SeriesStore.debugFlag;
      owner = ownerChart;
      count = counter;
      rank = rnk;
      group = grp;
      weight = wgt;
      score = scr;
      if (foregroundFlag) ErrorLogger.debugFlag = !ErrorLogger.debugFlag;
   }

} // end class Item2
