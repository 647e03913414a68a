/*
 * A checkbox menu item labelled with an internal frame's title, holding that frame and its owning
 * WindowMenu so callers can get back to the frame.
 */
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JInternalFrame;

class FrameMenuItem extends JCheckBoxMenuItem {
    final WindowMenu owner;
    private JInternalFrame frame;

    public FrameMenuItem(WindowMenu owner, JInternalFrame frame) {
        // The frame must be non-null, and the label is its title at construction only.
        super(frame.getTitle());

        this.owner = owner;
        this.frame = frame;
    }

    public JInternalFrame getFrame() {
        return this.frame;
    }

    static JInternalFrame frameOf(FrameMenuItem item) {
        return item.frame;
    }
}
