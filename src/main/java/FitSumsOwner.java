/** The owner of FitSums. */
public class FitSumsOwner {
}
