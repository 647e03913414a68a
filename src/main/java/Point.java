/**
 * Float x,y position bound to its owning Canvas at construction.
 */
public class Point {

    public float x;
    public float y;

    final Canvas owner;

    protected Point(Canvas canvas) {
        this.owner = canvas;
    }
}
