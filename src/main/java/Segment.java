/** A segment of a SeismicSection. */
public class Segment {
}
