/**
 * Holds one entry of a Chart: count, rank, group, weight and score as public mutable fields, all
 * set by the constructor.
 */
public class ChartEntry
{
   /**
    * Fixed at construction, unlike the other fields, which callers may change afterwards.
    */
   final Chart owner;

   public int count;
   public int rank;
   public int group;
   public double weight;
   public double score;

   public ChartEntry(Chart ownerChart, int count, int rank, int group, double weight, double score)
   {
      final boolean foregroundFlag = SeriesStore.debugFlag;
      owner = ownerChart;
      this.count = count;
      this.rank = rank;
      this.group = group;
      this.weight = weight;
      this.score = score;
      if (foregroundFlag) ErrorLogger.debugFlag = !ErrorLogger.debugFlag;
   }

} // end class ChartEntry
