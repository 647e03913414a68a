/** What a key binding needs of a modifier key (Shift, Ctrl, Alt): up, down, or either. */
public enum ModifierState {
    Off, On, Any
}
