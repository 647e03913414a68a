/** An edge of a SeismicSection, kept in its left and right edge tables. */
public class EdgeEntry {
}
