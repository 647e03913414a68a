/** The owner of a Wrapper. */
public class Host {
}
