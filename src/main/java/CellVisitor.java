/**
 * Callbacks that receive a GridCell alone, with one index, or with an index range.
 */
public interface CellVisitor {

	void visitCellRange(GridCell cell,int minIndex,int maxIndex);
	void visitCellRow(GridCell cell,int index);
	void visitCell(GridCell cell);

}
