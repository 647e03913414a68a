public interface PairHandler
{
   public abstract void handle(Object ob1, Object ob2);

} // end interface PairHandler
