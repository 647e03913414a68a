import java.util.Comparator;

/** Orders sort entries by their keys, then by location (file order within a gather). */
public class OffsetComparator implements Comparator<ChunkEntry> {
    @Override
    public int compare(ChunkEntry a, ChunkEntry b) {
        try {
            if (a.key1 != b.key1)
                return a.key1 < b.key1 ? -1 : 1;
            if (a.key2 != b.key2)
                return a.key2 < b.key2 ? -1 : 1;
            return Integer.compare(a.location, b.location);
        } catch (Exception e) {
            ErrorLogger.log(e);
            return 0;
        }
    }
}
