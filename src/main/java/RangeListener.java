/** Told when a RangeScrollBar moves its window: the new window (lo, hi) along the bar's orientation. */
public interface RangeListener {
    void rangeChanged(RangeScrollBar bar, int orientation, double lo, double hi);
}
