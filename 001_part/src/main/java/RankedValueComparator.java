import java.util.Comparator;

public class RankedValueComparator implements Comparator<RankedItem>
  {
    // === interface method ===

    @Override
    public int compare(RankedItem a,RankedItem b)
      {try{
        if (a.value==b.value) return 0;
        if (a.value>=b.value) return 1;
        return -1;
      }catch(Exception ex){ErrorLog.report(ex); return 0;}}
  }
