/*
 * Holds section state (gain, offset, scale, grid size, two paged edge tables, weights, segments, a
 * data sheet) with no methods of its own.
 */
import java.util.ArrayList;

public class SeismicSection {
	
	protected int version = 2770071;
	protected double gain;
	protected double offset;
	protected double scale;
	protected int rowCount;
	protected int columnCount;
	protected PageTable<EdgeEntry> leftEdges = new PageTable<EdgeEntry>();
	protected PageTable<EdgeEntry> rightEdges = new PageTable<EdgeEntry>();
	/**
	 * Sized to ten entries at construction.
	 */
	protected float[] weights = new float[10];
	protected ArrayList<Segment> segments = new ArrayList<Segment>();
	protected DataSheet buffer = new DataSheet();

}
