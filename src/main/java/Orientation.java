/** The axis along which a FormPanel lays out its items. */
public enum Orientation {
    Vertical, Horizontal
}
