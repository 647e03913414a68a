import java.util.ArrayList;

/** A named series of picks (SeriesStore): its position value and its points. */
public class PickSeries {
    public String name;
    public double value;
    public ArrayList<PickPoint> points = new ArrayList<PickPoint>();
}
