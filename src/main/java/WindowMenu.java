/*
 * Keeps a Swing menu listing internal frames. addFrame creates a FrameMenuItem for each frame,
 * registers this object as the item's action listener, and attaches a frame listener that keeps
 * the item's check mark in step with activation and drops the item when the frame closes. Choosing
 * an item leads to actionPerformed, which restores, raises and selects that item's frame.
 * Exceptions are logged through ErrorLogger instead of being thrown.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/** The Window menu: one FrameMenuItem per open internal window, checked while it is the active one. */
public class WindowMenu implements ActionListener {
    protected JMenu menu = new JMenu("Window");

    public WindowMenu(JMenuBar menuBar) {
        try {
            menuBar.add(menu);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Lists the frame until it is closed. */
    public void addFrame(final JInternalFrame frame) {
        try {
            final FrameMenuItem item = new FrameMenuItem(this, frame);
            // The item copies the frame's current state, since activation events before the
            // listener is attached are never delivered.
            item.setSelected(frame.isSelected());
            item.addActionListener(this);
            menu.add(item);
            frame.addInternalFrameListener(new InternalFrameAdapter() {
                public void internalFrameActivated(InternalFrameEvent e) {
                    item.setSelected(true);
                }

                public void internalFrameDeactivated(InternalFrameEvent e) {
                    item.setSelected(false);
                }

                public void internalFrameClosed(InternalFrameEvent e) {
                    // An iconified frame stays listed; only closing the frame removes its item.
                    menu.remove(item);
                }
            });
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Brings the item's frame to the front. */
    public void actionPerformed(ActionEvent event) {
        try {
            // The cast expects only FrameMenuItems as sources; anything else throws, and the
            // exception is logged.
            JInternalFrame frame = ((FrameMenuItem) event.getSource()).getFrame();
            // The frame is de-iconified first so that raising and selecting it makes it visible; a
            // vetoed change is caught below.
            frame.setIcon(false);
            frame.toFront();
            frame.setSelected(true);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
