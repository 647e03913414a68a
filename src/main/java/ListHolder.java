/**
 * The point picked on a plot (EditSession.setSelectionModel): a click of its mouse button sets selectedX/selectedY
 * (world units) and selectedIndex (selectedX rounded), then tells the listeners (holder, null).
 */
public class ListHolder extends ChangeNotifier {
    /** The mouse button that picks (1 = left). */
    public int button;
    public int selectedIndex = -1;
    public double selectedX;
    public double selectedY;

    public ListHolder(int button) {
        this.button = button;
    }

    public void select(double x, double y) {
        try {
            selectedX = x;
            selectedY = y;
            selectedIndex = (int) Math.round(x);
            fireChange(this, null);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
