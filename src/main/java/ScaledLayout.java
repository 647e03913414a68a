/** The layout that owns ScaledComponent entries. */
public class ScaledLayout {
}
