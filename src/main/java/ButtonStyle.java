/** The kinds of icon tab in the LWRS tab strip; Bitmap names the icon. */
public enum ButtonStyle {
    Profile("profile"), Diagram("diagram"), Sequence("sequence"), PickControl("pickControl");

    public final String Bitmap;

    ButtonStyle(String bitmap) {
        Bitmap = bitmap;
    }
}
