/*
 * Changes a component's font size by a fixed delta. resizeFont changes only the given component;
 * applyFont can also push one font down a container's child tree. Errors are logged, not thrown.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;

public class FontResizer {

    public static void resizeFont(Component source,int delta) {
        try {
            
        // Not recursive, so only source itself gets the new font.
        applyFont(source, delta, null, false);
            
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    public static void applyFont(Component source,int delta,Font targetFont,boolean recursive) {
        int lock = resizeLock;
        try {
            if (source == null)
                return;
            Component[] cs;
            if (targetFont == null) {
                Font f = source.getFont();
                // The font is derived once from the source, keeping name and style: a 12-point
                // font with delta 2 becomes 14. Children then receive this same font, not their
                // own size plus delta.
                targetFont = new Font(f.getName(), f.getStyle(), f.getSize() + delta);
            }

            try {
                source.setFont(targetFont);
                if (recursive && (source instanceof Container) ){
                cs = ((Container)source).getComponents();
                if (cs == null)
                    return;
                for (Component c : cs) {
                    applyFont(c, delta, targetFont, true);
                    if (lock != 0)
                        break;
                }}
            } catch (Exception ex) {
                throw ex; 
            }   } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
    public static int resizeLock=0;
    
}
