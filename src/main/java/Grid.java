/** The grid graph whose nodes are Cells (held in threes by TripleHolder). */
public class Grid {
}
