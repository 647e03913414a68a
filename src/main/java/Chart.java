/** The chart that owns Item2 entries. */
public class Chart {
}
