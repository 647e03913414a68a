/*
 * Builds two labelled check boxes and a choice box for a stacked database widget and connects them
 * to listeners supplied by the caller. Both check boxes share one ActionListener, so that listener
 * has to tell them apart by the event source. The choice listener is registered through the choice
 * box's notifier. The two chart-layer fields are not set here.
 */
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * Two check boxes and a choice box for a stacked database widget.
 */
public class StackedDatabaseControls  {
    public StackedDatabaseControls( TwoDStackedDatabaseWidget initWidget,
            ActionListener boxListener, ValueListener choiceListener) {
        // When the flag read from Flags2 is nonzero, each construction adds one to the shared
        // AppContext2.counter.
        int flag = Flags2.flag;
        this.widget = initWidget;
        // The first box is labelled with the second table entry and the second box with the first.
        this.firstCheckBox = new JCheckBox( strings[1]);
        this.secondCheckBox = new JCheckBox( strings[0]);
        this.tableChoice = new ChoiceBox();
        
        this.firstCheckBox.addActionListener( boxListener);
        this.secondCheckBox.addActionListener( boxListener);
        this.tableChoice.getNotifier().addListener( choiceListener);
        
        if( flag != 0) {
            AppContext2.counter++;
        }
    }
    
    final TwoDStackedDatabaseWidget widget;
    
    public JCheckBox firstCheckBox;
    
    public JCheckBox secondCheckBox;
    
    public ChoiceBox tableChoice;
    
    /**
     * Both layers remain null after construction; only code that assigns them later can use them.
     */
    protected ChartLayer primaryModel, secondaryModel;
    
    private static final String[] strings;

    static {
        String[] encoded = {
            "\u0015H>ud2H60s'O>u",
            "\u0015Y3dn)C!"
        };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int pos = 0;
            // Each character is XOR-ed with a key that repeats every five positions
            do {
                int key;
                switch (pos % 5) {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 82;
                    break;
                case 3:
                    key = 16;
                    break;
                default:
                    key = 7;
                    break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            } while (pos < chars.length);
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }
}
