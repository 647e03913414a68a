/**
 * Per-object visible, selected and hovered flags, all false initially, plus a shared static flag.
 */
public class Flags {

    public boolean visible;
    public boolean selected;
    public boolean hovered;
    public static boolean singleStep;

    public Flags() {

        this.visible = false;
        this.selected = false;
        this.hovered = false;
    }
}
