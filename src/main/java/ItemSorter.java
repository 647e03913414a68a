/*
 * Keeps a list of ContourBand items and sorts it in place with a DistanceComparator, logging
 * instead of throwing if sorting fails. The grid starts as one null cell.
 */
import java.util.ArrayList;
import java.util.Collections;

public class ItemSorter {
    protected ArrayList<ContourBand> items;
    protected DistanceComparator comparator;
    protected ContourBand[][][] grid;

    public ItemSorter() {
        this.grid = new ContourBand[1][1][1];
        this.items = new ArrayList<ContourBand>();
        this.comparator = new DistanceComparator();
    }

    protected void sortItems() {
        try {
            Collections.sort(this.items, this.comparator);
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
