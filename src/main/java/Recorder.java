/**
 * Writes each recorded int into an IntBuffer at the current index, then advances the index from
 * zero onward, alongside a fixed origin point and the owning Tracker; a failed write is logged and
 * leaves the index unchanged.
 */
public class Recorder {
   public double originX;
   public double originY;

    public int index;

   public IntBuffer buffer;

   final Tracker owner;

   public Recorder(Tracker owner, double originX, double originY) {
      super();

      this.owner = owner;

      this.index = 0;
      this.buffer = new IntBuffer();
      this.originX = originX;
      this.originY = originY;
   }

   // records a value into the recorder
   public void record(int value) {
      try {
         this.buffer.set(this.index, value);
         this.index++;
      } catch(Exception ex) {
         ErrorLogger.log(ex);
      }
   }
}
