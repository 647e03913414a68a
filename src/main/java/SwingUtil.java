/*
 * Shared Swing helpers: one sets the cursor on the main frame obtained from AppContext, two walk a
 * component tree depth-first applying enabled state or background colour, and four turn text into
 * numbers bounded to a range. The tree walkers read the static stopRequested flag once per call.
 * Each helper catches its own exceptions, either logging them or falling back to a supplied
 * default.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;

import javax.swing.JFrame;
import javax.swing.JTextField;

// Swing UI utility helpers
public class SwingUtil
{

    // Static flags
    public static boolean stopRequested;

    // Set cursor on main frame
    public static void setCursorType(int cursorType)
    {
        try
        {
            // With no frame available yet, the call does nothing rather than failing.
            JFrame frame = AppContext.getInstance().getFrame();
            if (frame == null)
            {
                return;
            }
            frame.setCursor(Cursor.getPredefinedCursor(cursorType));
        } catch (Exception e)
        {
            ErrorLogger.log(e);
        }
    }

    // Recursively enable/disable a component and its children
    public static void setEnabledRecursive(Component comp, boolean enabled, boolean recursive)
    {
        // Snapshot of stopRequested taken at entry; when it is set, the loop below stops after the
        // first child, so only the first child at each level is visited.
        boolean useIcon = stopRequested;
        try
        {
            if (comp == null)
            {
                return;
            }
            comp.setEnabled(enabled);
            // Non-containers and non-recursive calls stop once the component itself has been
            // updated.
            if (!recursive || !(comp instanceof Container))
            {
                return;
            }
            Component[] children = ((Container) comp).getComponents();
            if (children == null)
            {
                return;
            }
            for (int i = 0; i < children.length; ++i)
            {
                // Children always recurse with recursive=true, so the whole subtree is covered at
                // any depth.
                setEnabledRecursive(children[i], enabled, true);
                if (useIcon)
                {
                    break;
                }
            }
        } catch (Exception e)
        {
            ErrorLogger.log(e);
        }
    }

    // Recursively set background color
    public static void setBackgroundRecursive(Component comp, Color color, boolean recursive)
    {
        // Reads stopRequested once, the same way setEnabledRecursive does.
        boolean useIcon = stopRequested;
        try
        {
            if (comp == null)
            {
                return;
            }
            comp.setBackground(color);
            if (!recursive || !(comp instanceof Container))
            {
                return;
            }
            Component[] children = ((Container) comp).getComponents();
            if (children == null)
            {
                return;
            }
            for (int i = 0; i < children.length; ++i)
            {
                setBackgroundRecursive(children[i], color, true);
                if (useIcon)
                {
                    break;
                }
            }
        } catch (Exception e)
        {
            ErrorLogger.log(e);
        }
    }

    // Parse int with clamp to [min, max], return defaultVal on error
    public static int parseIntInRange(final String text, final int defaultVal, final int min, final int max)
    {
        try
        {
            final int parsed = Integer.parseInt(text);
            // max is tested before min, so "150" with min 0 and max 100 gives 100. "abc" or null
            // text fails parsing and yields defaultVal, which is returned without clamping.
            if (parsed > max)
            {
                return max;
            }
            if (parsed < min)
            {
                return min;
            }
            return parsed;
        } catch (final Exception e)
        {
            return defaultVal;
        }
    }

    // Clamp and set a text field to an integer range (modifies text)
    public static int clampIntField(final JTextField field, final int defaultVal, final int min, final int max)
    {
        try
        {
            final int val = Integer.parseInt(field.getText());
            if (val > max)
            {
                // The field text is rewritten to the bound so the UI shows the clamped value; for
                // example "-5" with min 0 becomes "0".
                field.setText(Integer.toString(max));
                return max;
            }
            if (val < min)
            {
                field.setText(Integer.toString(min));
                return min;
            }
            return val;
        } catch (final Exception e)
        {
            // Unparsable text is replaced by defaultVal. A failure while setting it, such as a
            // null field, is ignored and defaultVal is still returned.
            try
            {
                field.setText(Integer.toString(defaultVal));
            } catch (final Exception e2)
            {
            }
            return defaultVal;
        }
    }

    // Clamp and set a text field to a double range (modifies text)
    public static double clampDoubleField(final JTextField field, final double defaultVal, final double min, final double max)
    {
        try
        {
            // "NaN" parses successfully and fails both comparisons, so it is returned unchanged
            // and the field keeps its text.
            final double val = Double.parseDouble(field.getText());
            if (val > max)
            {
                field.setText(Double.toString(max));
                return max;
            }
            if (val < min)
            {
                field.setText(Double.toString(min));
                return min;
            }
            return val;
        } catch (final Exception e)
        {
            try
            {
                field.setText(Double.toString(defaultVal));
            } catch (final Exception e2)
            {
            }
            return defaultVal;
        }
    }

    // Parse double with clamp to [min, max], return defaultVal on error
    public static double parseDoubleInRange(final String text, final double defaultVal, final double min, final double max)
    {
        try
        {
            // Same clamping order as parseIntInRange; NaN passes through unclamped.
            final double val = Double.parseDouble(text);
            if (val > max)
            {
                return max;
            }
            if (val < min)
            {
                return min;
            }
            return val;
        } catch (final Exception e)
        {
            return defaultVal;
        }
    }

}
