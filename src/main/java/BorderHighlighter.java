/*
 * Shows an AbstractButton's border only while the mouse pointer is over it: border painting turns
 * on when the pointer enters and off when it exits. Other components are ignored, and any
 * exception goes to ErrorLogger instead of being thrown.
 */
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;

final class BorderHighlighter extends MouseAdapter {
    @Override
    public void mouseEntered(final MouseEvent mouseEvent) {
        try {
            final Component component = mouseEvent.getComponent();
            if (component instanceof AbstractButton) {
                ((AbstractButton)component).setBorderPainted(true);
            }
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    @Override
    public void mouseExited(final MouseEvent mouseEvent) {
        try {
            final Component component = mouseEvent.getComponent();
            if (component instanceof AbstractButton) {
                ((AbstractButton)component).setBorderPainted(false);
            }
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
