/*
 * Orders properties by section, then by name when sections are equal.
 */
import java.util.Comparator;

public class PairComparator implements Comparator<Property> {

    @Override
    public int compare(Property first, Property second) {
        try {
            return first.section.equals(second.section) ? first.name.compareTo(second.name) : first.section.compareTo(second.section);
        } catch (Exception exception) {
            ErrorLogger.log(exception);
            // Any exception, such as a null section, is logged and the pair counts as equal.
            return 0;
        }
    }
}
