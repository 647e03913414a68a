public interface ErrorHandler
{
   public abstract void handle(Exception exception);

} // end interface ErrorHandler
