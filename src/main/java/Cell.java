/**
 * Grid position x,y carrying cost, depth and degree counters, all starting at zero.
 */
public class Cell {
    public int x, y, cost, depth, degree;
    final Grid grid;

    public Cell(Grid grid, int x, int y) {
        this.grid = grid;
        cost = depth = degree = 0;
        this.x = x;
        this.y = y;
    }
}
