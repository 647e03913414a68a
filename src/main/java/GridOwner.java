/** The owner of ViewBounds. */
public class GridOwner {
}
