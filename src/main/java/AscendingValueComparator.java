/*
 * Orders Property objects by their value field, smallest first; if comparing throws, the exception
 * is logged and the pair is treated as equal.
 */
import java.util.Comparator;

public class AscendingValueComparator implements Comparator<Property> {

	@Override
	public int compare(Property obj1, Property obj2) {
		try {
			if (obj1.value == obj2.value)
				return 0;
			else if (obj1.value >= obj2.value)
				return 1;
			else
				return -1;
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		return 0;
	}
}
