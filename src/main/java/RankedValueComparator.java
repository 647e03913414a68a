/*
 * Orders Property objects ascending by their value field; any exception is reported and the pair
 * counted equal.
 */
import java.util.Comparator;

public class RankedValueComparator implements Comparator<Property>
  {
    // === interface method ===

    @Override
    public int compare(Property a,Property b)
      {try{
        if (a.value==b.value) return 0;
        if (a.value>=b.value) return 1;
        return -1;
      }catch(Exception ex){ErrorLogger.report(ex); return 0;}}
  }
