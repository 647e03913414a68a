/**
 * Class with no fields or methods; its instances carry no state.
 */
public class EmptyHolder {
}
