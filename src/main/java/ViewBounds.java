/**
 * Mutable cell record holding a grid row and column plus a left/top/width/height rectangle, all
 * zero at construction.
 */
public class ViewBounds {

    public ViewBounds(GridOwner owner) {
        this.owner = owner;
        row = 0;
        column = 0;
        left = 0.0;
        top = 0.0;
        width = 0.0;
        height = 0.0;
    }

    public int row;
    public int column;
    public double left;
    public double top;
    public double width;
    public double height;

    final GridOwner owner;
}
