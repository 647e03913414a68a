import java.awt.Color;
import java.util.ArrayList;

/** The header-value series a trace sheet plots over its traces (drawn by HeaderPanel): a column name with its colour, marker size and symbol. */
public class PlotModel {
    public ArrayList<String> names = new ArrayList<String>();
    public ArrayList<Color> colors = new ArrayList<Color>();
    public ArrayList<Integer> sizes = new ArrayList<Integer>();
    public ArrayList<MarkerStyle> styles = new ArrayList<MarkerStyle>();

    public void clear() {
        names.clear();
        colors.clear();
        sizes.clear();
        styles.clear();
    }

    public void addSeries(String name, Color color, int size, MarkerStyle style) {
        names.add(name);
        colors.add(color);
        sizes.add(size);
        styles.add(style);
    }
}
