/**
 * Accumulates a running sum and count of float samples for one row and column of a BinGrid, and
 * bumps the shared BinGrid.counter on construction when AppContext.variant is nonzero.
 */
public class SampleBin {
   public int column;
   public int row;
   public double count;
   final BinGrid owner;
   public double weight;

   public SampleBin(BinGrid owner, int row, int column) {
      int counter = BinGrid.counter;
      this.owner = owner;
      this.sum = 0.0D;
      // Starts just above zero, so count is never zero, even before the first add.
      this.count = 1.0E-20D;
      this.weight = 0.0D;
      this.row = row;
      this.column = column;
      if(AppContext.variant != 0) {
         ++counter;
         BinGrid.counter = counter;
      }

   }

   public double sum;

   public void add(float value) {
      this.sum += (double)value;
      ++this.count;
   }
}
