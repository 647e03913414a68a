public class Track {
    final TrackHolder parent;
    public int count;
    public int index;
    public int[] values;
    public double rate;
    public double offset;

    protected Track(final TrackHolder parent) {
        this.parent = parent;
        this.count = 1;
        this.index = 0;
    }
}
