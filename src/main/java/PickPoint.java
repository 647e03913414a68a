/** One pick of a PickSeries: its value (the position picked) and two whole numbers kept with it. */
public class PickPoint {
    /**
     * Plain public fields; a new PickPoint holds 0.0, 0 and 0.
     */
    public double value;
    public int velocity;
    public int index;
}
