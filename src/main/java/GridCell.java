/** A map cell with a value, covering the index rectangle minX..maxX by minY..maxY (rows of index ranges). */
public class GridCell {
    public float value;
    protected int minX, minY, maxX, maxY;

    public GridCell(float value, int minX, int minY, int maxX, int maxY) {
        this.value = value;
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
    }

    public boolean contains(int x, int y) {
        return x >= minX && x <= maxX && y >= minY && y <= maxY;
    }

    /** Tells the visitor the cell, then each covered row and its index range. */
    public void accept(CellVisitor visitor) {
        try {
            visitor.visitCell(this);
            for (int y = minY; y <= maxY; y++) {
                visitor.visitCellRow(this, y);
                visitor.visitCellRange(this, minX, maxX);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
