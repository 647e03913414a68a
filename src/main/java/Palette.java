/*
 * Shared color constants; lightGray and paleGray hold the same value.
 */
import java.awt.Color;

public class Palette {
    public static final Color white = new Color(255, 255, 255);
    public static final Color lightGray = new Color(222, 222, 222);
    /**
     * Alpha 100 of 255 leaves black about 39 percent opaque, the same as blackTranslucent.
     */
    public static final Color shadowTranslucent = new Color(0, 0, 0, 100);
    public static final Color blackTranslucent = new Color(0, 0, 0, 100);
    public static final Color paleGray = new Color(222, 222, 222);
    public static final Color softRed = new Color(255, 128, 128);
    public static final Color mediumGray = new Color(188, 188, 188);
}
