import java.awt.Font;

/** Shared fonts of the plot layers. */
public class FontStyles {
    public static final Font LABEL = new Font(Font.SANS_SERIF, Font.PLAIN, 10);
}
