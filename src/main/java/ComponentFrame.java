import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;

public class ComponentFrame extends JInternalFrame
{
    protected JComponent component;

    public ComponentFrame(JComponent content, String title)
    {
        super(title, true, true, true, true);

        try
        {
            component = content;
            setSize(800, 700);
            getContentPane().setLayout(new BorderLayout());
            getContentPane().add(component, ComponentFrame.strings);
        }

        catch (Exception error)
        {
            ErrorLogger.log(error);
        }
    }
    
    public JComponent getComponent()
    {
        return component;
    }

    private static final String strings;
    
    // Decodes the XOR-encoded layout constraint
    static
    {
        char[] blockChar = "\u000f\u00032kx>".toCharArray();
        
        for (int charIndex = 0; charIndex < blockChar.length; ++charIndex)
            blockChar[charIndex] = (char)(blockChar[charIndex] ^ (int)((int)(((
                    charIndex % 5) == 0) ? 'L' : (((charIndex % 5) == 1) ? 'f' :
                    (((charIndex % 5) == 2) ? '\\' : (((charIndex % 5) == 3) ?
                    '\u001f' : '\u001d'))))));
        
        strings = (new String(blockChar)).intern();
    }
}
