/** How a plot lays out its view: a north-up map, the same over a labelled coordinate grid, or a y axis growing downwards (time, depth). */
public enum MapStyle {
    Normal, Basemap, Inverted
}
