/*
 * Creates and connects the Swing components of one plot composition. The constructor adds the grid
 * renderer as layer 0 of the plot's session and registers the rectangle select tool with that
 * session, with the plot panel listening to the tool. A horizontal range scroll bar is built
 * around the plot and stored in the session. setCurrentModel hands one data sheet to the footer,
 * the header and both options panels. applyVisibility treats the plot's visibility as a master
 * switch for the other components.
 */
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollBar;

/**
 * Holds the components of one plot composition.
 */
public class TracePanel {
    public TracePanel() {
        // A snapshot of PanelState.counter is taken; when it is nonzero, the shared
        // AppContext2.counter is incremented once.
        int counter = PanelState.counter;
        this.legendView = new LegendPanel();
        this.headerView = new HeaderPanel();
        this.footerView = new FooterPanel();
        // The title label and titleText are built from equal encoded entries, so both start out
        // with the same text.
        this.titleLabel = new JLabel( strings[0], JLabel.CENTER);
        // The canvas and chartData are not set by this constructor; callers assign them later.
        this.canvas = null;
        this.selectTool = new RectangleSelectTool();
        this.headerType = HeaderType.TraceHeader;
        this.titleText = strings[2];
        this.subtitleText = strings[1];
        this.widthHint = 0;
        this.heightHint = 0;
        this.depth = 0;
        this.optionsPanel = new OptionsPanel();
        this.settingsPanel = new OptionsPanel();
        this.infoPanel = new GridRenderer();
        this.plotView = new PlotPanel( false);
        // The info grid is inserted at layer index 0 of the plot's session.
        this.plotView.getSession().addLayer( this.infoPanel, 0);
        this.plotView.getSession().addTool( this.selectTool);
        // The scroll bar is built with the plot panel and then also stored in the session's
        // scrollBar field, so both refer to the same bar.
        this.axisView = new RangeScrollBar( JScrollBar.HORIZONTAL, this.plotView);
        this.selectTool.addListener( this.plotView);
        this.plotView.getSession().scrollBar = this.axisView;
        this.eventSource = new DataSeries();
        
        if( counter != 0) {
            AppContext2.counter++;
        }
    }

    public void setCurrentModel( final DataSheet model) {
        try {
            // The model is stored first. If one of the later setModel calls throws, the panels
            // after it keep their old model while getCurrentModel already returns the new one.
            this.currentModel = model;
            this.footerView.setModel( model);
            this.headerView.setModel( model);
            this.optionsPanel.setModel( model);
            this.settingsPanel.setModel( model);
        } catch (Exception exc) {
            ErrorLogger.log( exc);
        }
    }
    
    public DataSheet getCurrentModel() {
        return this.currentModel;
    }
    
    /**
     * Hides all components.
     */
    public void hideAll() {
        // The canvas and the two options panels are not hidden here.
        this.plotView.setVisible( false);
        this.titleLabel.setVisible( false);
        this.footerView.setVisible( false);
        this.headerView.setVisible( false);
        this.axisView.setVisible( false);
        this.legendView.setVisible( false);
    }

    /**
     * Shows or hides the components according to the given flags.
     */
    public void applyVisibility( final boolean plotVisible,
            final int colCount, final boolean headerVisible,
            final boolean footerVisible, final boolean analysisVisible,
            final boolean titleVisible) {
        int counter = PanelState.counter;
        this.plotView.setVisible( plotVisible);
        this.titleLabel.setVisible( plotVisible && titleVisible);
        this.footerView.setVisible( plotVisible && footerVisible);
        // The header also needs at least one column; for example, a colCount of 0 hides it even
        // when headerVisible is true.
        this.headerView.setVisible( plotVisible
                && headerVisible && (colCount >= 1));
        this.axisView.setVisible( plotVisible);
        this.legendView.setVisible( plotVisible && analysisVisible);
        
        // While AppContext2.counter is nonzero, PanelState.counter is incremented by one through
        // the local copy.
        if( AppContext2.counter != 0) {
            counter++;
            PanelState.counter = counter;
        }
    }
    
    protected DataSheet currentModel;

    public LegendPanel legendView;

    public PlotPanel plotView;
    
    public HeaderPanel headerView;
    
    public FooterPanel footerView;
    
    public JLabel titleLabel;
    
    public RangeScrollBar axisView;
    
    public Viewport chartData;
    
    public JComponent canvas;
    
    public RectangleSelectTool selectTool;
    
    public HeaderType headerType;
    
    // Plot composition properties
    
    public String subtitleText, titleText;
    
    /**
     * All three hints start at 0 in the constructor.
     */
    public int widthHint, heightHint, depth;
    
    public GridRenderer infoPanel;
    
    public DataSeries eventSource;
    
    public OptionsPanel optionsPanel;
    
    public OptionsPanel settingsPanel;
    
    private static final String[] strings;

    static {
        // The static block runs once, when the class loads, filling strings before any constructor
        // uses entries 0, 1 and 2.
        String[] encoded = { "h\ncx2O", "{\u0019vs2N", "h\ncx2O" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int pos = 0;
            // Each character is XOR-ed with a key that repeats every five positions
            do {
                int key;
                switch (pos % 5) {
                case 0:
                    key = 60;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 27;
                    break;
                default:
                    key = 87;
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
