/** The canvas that owns Point entries. */
public class Canvas {
}
