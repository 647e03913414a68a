/** The view a FieldLayer is added to (its tag): the map, the depth section or the velocity section. */
public enum LayerType {
    Map, Depth, Velocity
}
