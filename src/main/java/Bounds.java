/**
 * Plain rectangle edges, with a mark starting at -9999 and a hidden flag.
 */
public class Bounds
{
   public double left, top, right, bottom;
   public int mark = -9999;
   public boolean hidden = false;
}
