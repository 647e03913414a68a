/**
 * Abstract ChangeNotifier base holding an enabled switch and x/y bounds, all starting false or
 * zero; subclasses implement reset, input handling and overlay painting through a LineRenderer.
 */
public abstract class AbstractRenderer
    extends ChangeNotifier
{
    public static boolean verbose =
        false;

    public static boolean flag;

    public boolean enabled =
        false;

    public double xMin =
        0.0;

    public double xMax =
        0.0;

    public double yMin =
        0.0;

    public double yMax =
        0.0;

    public abstract void reset();

    public abstract void handleInput(
        InputEvent event);

    public abstract void paintOverlay(
        LineRenderer rd);
}
