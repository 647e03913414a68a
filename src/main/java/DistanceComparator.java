/*
 * Orders ContourBand items ascending by minValue.
 */
import java.util.Comparator;

public class DistanceComparator implements Comparator<ContourBand> {
	
	@Override
	public int compare(ContourBand item1, ContourBand item2) {
		// Any exception, such as a null item, is logged and the pair treated as equal.
		try{
			if(item1.minValue < item2.minValue) return -1;
			if(item1.minValue > item2.minValue) return 1;
			return 0;
		}catch(Exception e){
			ErrorLogger.log(e);
		}
		return 0;
	}

}
