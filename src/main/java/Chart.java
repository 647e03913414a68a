/** The chart that owns ChartEntry entries. */
public class Chart {
}
