/**
 * Holds three Cell references set by the constructor; clear sets all three to null.
 */
public class TripleHolder {
   public TripleHolder(Cell first, Cell second, Cell third) {
      this.first = first;
      this.second = second;
      this.third = third;
   }

   public void clear() {
      this.first = null;
      this.second = null;
      this.third = null;
   }

   public Cell first = null;
   public Cell second = null;
   public Cell third = null;
}
