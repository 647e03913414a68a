/**
 * Holds the x and y values of one data series.
 */
public class SeriesBuffer {
    protected SeriesBuffer( HistogramBuilder window) {
        source = window;
    }

    public float[] xValues, yValues;
    
    public boolean valid;
    
    final HistogramBuilder source;
}
