/** The owner of LinearFit. */
public class LinearFitOwner {
}
