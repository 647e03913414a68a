/** What a measuring tool is doing (StatusText.mode). */
public enum Mode {
    Nothing
}
