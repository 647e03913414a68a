import javax.swing.JFrame;

/** A frame that inspects one SEG-Y file at a time: SegyMainPane over a new reader and the default trace-header map. */
public class ToolWindow extends JFrame {
    public ToolWindow() {
        super("SEG-Y file inspector");
        try {
            AppConstants constants = new AppConstants();
            // initialize() runs before the constants are handed to SegyMainPane.
            constants.initialize();
            setContentPane(new SegyMainPane(new SegyReader(), constants));
            // Closing disposes only this frame instead of exiting the JVM.
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            setSize(1100, 800);
            setLocationRelativeTo(null);
            setVisible(true);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
