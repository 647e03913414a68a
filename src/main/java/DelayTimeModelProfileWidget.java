import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;
import javax.swing.JTextField;

/**
 * Split pane with settings, pick mode and a plot on the left and the ProfileChart on the right;
 * drags edit one segment at a time, in turn.
 */
public class DelayTimeModelProfileWidget extends JSplitPane implements ValueListener, ActionListener, ItemListener, Labeled {
    
    protected JRadioButton pickDelayButton;
    protected JRadioButton pickSecondButton;
    protected ButtonGroup modeGroup;
    protected ChoiceBox profileList;
    protected JButton addButton, removeButton;
    protected PlotPanel plotPanel;
    protected ProfileChart profileChart;
    protected DragLineTool delayRequest;
    protected JRadioButton manualRadio, autoRadio;
    protected ButtonGroup autoGroup;
    protected JTextField valueField;
    protected int profileCount;
    protected int currentIndex;
    protected JComboBox<String> countCombo;
    protected JCheckBox smoothCheck;
    
    @Override
    public String getTitle() {
        return strings[18];
    }
    
    @Override
    public String getUnit() {
        return strings[13];
    }
    
    @Override
    public String getLabel() {
        return strings[14];
    }
    
    @Override
    public boolean isAvailable() {
        return true;
    }
    
    public DelayTimeModelProfileWidget() {
        super(JSplitPane.HORIZONTAL_SPLIT);
        pickDelayButton = new JRadioButton(strings[2]);
        pickSecondButton = new JRadioButton(strings[4]);
        modeGroup = new ButtonGroup();
        profileList = new ChoiceBox();
        delayRequest = new DragLineTool();
        manualRadio = new JRadioButton(strings[5]);
        autoRadio = new JRadioButton(strings[0]);
        autoGroup = new ButtonGroup();
        valueField = new JTextField(strings[1]);
        // Must be set before createControlPanel, which adds one count entry per profile, so the
        // combo offers 1 to 4.
        profileCount = 4;
        currentIndex = 0;
        countCombo = new JComboBox<>();
        smoothCheck = new JCheckBox(strings[3]);
        try {
            // Runs before the chart is built because it creates plotPanel, which refreshPlot and
            // the tool registration below need.
            setLeftComponent(createControlPanel());
            
            profileChart = new ProfileChart(profileCount);
            setRightComponent(profileChart);
            // Starting index 2 gives 3 profiles; itemStateChanged applies the same index + 1 rule.
            profileChart.setProfileCount(countCombo.getSelectedIndex() + 1);
            
            loadProfiles();
            refreshPlot();
            
            // The tool is hooked up last, so no drag reaches applyDelayChange before the chart and
            // layers exist.
            delayRequest.mirrored = false;
            delayRequest.addListener(this);
            plotPanel.getSession().addTool(delayRequest);
        }
        catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
    
    protected JComponent createControlPanel() {
        try {
            final FormPanel controlPanel = new FormPanel(Orientation.Vertical, 0, null);
            for (int i = 1; i <= profileCount; ++i) {
                countCombo.addItem(Integer.toString(i) + strings[7]);
            }
            // Selected before the item listener is attached, so this does not call
            // itemStateChanged while profileChart is still null.
            countCombo.setSelectedIndex(2);
            countCombo.addItemListener(this);
            controlPanel.addComponent(countCombo, 0);
            controlPanel.addComponent(smoothCheck, 0);
            smoothCheck.setSelected(true);
            smoothCheck.addActionListener(this);
            int row = 0;
            final GridBuilder builder = controlPanel.addGrid(3, strings[12], 0);
            builder.addRow(row++, manualRadio, autoRadio);
            builder.addRow(row++, new JLabel(strings[10]), valueField);
            autoGroup.add(manualRadio);
            autoGroup.add(autoRadio);
            autoRadio.setSelected(true);
            final FormPanel pickPanel = controlPanel.addSection(0, strings[6], 0);
            pickPanel.addComponent(pickDelayButton, 0);
            pickPanel.addComponent(pickSecondButton, 0);
            pickPanel.addComponent(profileList, 0);
            addButton = pickPanel.addButton(strings[9], this, 0);
            removeButton = pickPanel.addButton(strings[8], this, 0);
            profileList.setPrompt(strings[11]);
            // Stays disabled until pickSecondButton is chosen; actionPerformed keeps it in step.
            profileList.setEnabled(false);
            profileList.getNotifier().addListener(this);
            modeGroup.add(pickDelayButton);
            modeGroup.add(pickSecondButton);
            pickDelayButton.setSelected(true);
            pickDelayButton.addActionListener(this);
            pickSecondButton.addActionListener(this);
            FontResizer.applyFont(controlPanel, -2, null, true);
            plotPanel = new PlotPanel(true);
            plotPanel.configure(false, false);
            controlPanel.addComponent(plotPanel, 10);
            return controlPanel;
        }
        catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }
    
    protected void refreshPlot() {
        try {
            System.out.println(strings[17]);
            final EditSession session = plotPanel.getSession();
            plotPanel.setCaption("");
            session.clear();
            if (pickDelayButton.isSelected()) {
                final ChartLayer layer = Analyzer.createLayer(strings[16]);
                layer.markerStyle = MarkerStyle.FilledSquare;
                session.addLayer(layer, -9999);
                final ChartLayer layer2 = Analyzer.createLayer(strings[15]);
                layer2.markerStyle = MarkerStyle.FilledSquare;
                session.addLayer(layer2, -9999);
            }
            if (pickSecondButton.isSelected()) {
                final String profileName = profileList.getSelected();
                plotPanel.setCaption(profileName);
                session.addLayer(Analyzer.createProfileLayer(strings[16], profileName), -9999);
                session.addLayer(Analyzer.createProfileLayer(strings[15], profileName), -9999);
            }
            // Adds segments 0 through the selected index: index 2 adds three layers, matching
            // setProfileCount(index + 1).
            for (int i = 0; i <= countCombo.getSelectedIndex(); ++i) {
                final ProfileSegment segment = profileChart.segments.get(i);
                session.addLayer(segment, ProfileSegment.ORDER);
            }
            session.getView().setStyle(MapStyle.Basemap);
            session.refresh();
        }
        catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
    
    protected void loadProfiles() {
        try {
            profileList.setItems(Analyzer.listProfiles());
        }
        catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
    
    @Override
    public void itemStateChanged(final ItemEvent itemEvent) {
        try {
            if (itemEvent.getSource() != countCombo) {
                return;
            }
            // After a count change the next drag edits the first segment again.
            currentIndex = 0;
            profileChart.setProfileCount(countCombo.getSelectedIndex() + 1);
            refreshPlot();
        }
        catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        try
        {
            AppContext2.getInstance().refresh();

            // No return here: the smoothing event falls through to the source check below, which
            // returns without redrawing the plot.
            if (actionEvent.getSource() == smoothCheck) {
                profileChart.setSmoothing(smoothCheck.isSelected());
            }

            if (actionEvent.getSource() == addButton) {
                loadProfiles();
                return;
            }

            // Only the two pick buttons and removeButton reach the enable-and-redraw step;
            // addButton has already returned.
            if (pickDelayButton != actionEvent.getSource() && pickSecondButton != actionEvent.getSource()) {
                if (removeButton != actionEvent.getSource()) {
                    return;
                }
            }

            profileList.setEnabled(pickSecondButton.isSelected());
            refreshPlot();
        }
        catch (Exception e)
        {
            ErrorLogger.log(e);
        }
    }
    
    /**
     * Writes the last dragged line into the current segment, then moves on. With index 2 selected,
     * drags fill segments 0, 1, 2, then wrap to 0.
     */
    protected void applyDelayChange() {
        try {
            while (currentIndex < 0) {
                currentIndex += 1;
            }
            try {
                // Wraps to 0 when past the last segment in use, including after the count was
                // lowered.
                if (currentIndex > countCombo.getSelectedIndex()) {
                    currentIndex = 0;
                }
            } catch (Exception e) {
                throw e;
            }
            
            final ProfileSegment segment = profileChart.segments.get(currentIndex);
            final double value = NumberParser.parseDouble(valueField, 100.0, 1.0, 10000.0);
            segment.setLine(delayRequest.startModelX, delayRequest.startModelY, delayRequest.endModelX, delayRequest.endModelY, autoRadio.isSelected(), value);
            profileChart.plots.get(currentIndex).getSession().refresh();
            refreshPlot();
            // Advanced only after every step succeeded; after an exception the next drag edits the
            // same segment.
            currentIndex += 1;
        }
        catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
    
    @Override
    public void onChange(final Object source, final Object data) {
        try {
            if (source == delayRequest) {
                // Updates with tracking or clickOnly set are skipped, so a segment changes only
                // when both are false.
                if (delayRequest.tracking) {
                    return;
                }
                if (delayRequest.clickOnly) {
                    return;
                }
                applyDelayChange();
            }
            try {
                // Also checked after a drag update; the caption and profile layers follow this
                // selection only in pick-second mode.
                if (source == profileList) {
                    refreshPlot();
                }
            } catch (Exception e) {
                throw e;
            }
        }
        catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
    
    /**
     * Filled by the static block below, which runs before any instance is built, so field setup
     * and the constructor can index it.
     */
    private static final String[] strings;
    
    static {
        // Decodes the XOR-encoded string table.
        final String[] array = {
            "]!Jn]o;@#\016w<Uf", "#c\025", "H'Dw\024t=V#\022usQk\030;>Ds", "H>Jl\011s",
            "H'Dw\024t=V#\034w<Kd]zsUq\022}:If", "O*Uf\031", "K:Fh\016", ";?Dz\030i ",
            "I6Cq\030h;", "I6Il\034\177sUq\022}:If\016", "M6Il\036r'\\#Uv|V*G", "X;Jl\016~sD#\015i<Cj\021~",
            "H6Bn\030u'\005u\030w<Fj\011b", "v ", "_6Ib\004;'Ln\030", "i6Ff\024m6W",
            "h<Pq\036~", "_6Ib\0046'Ln\030;>Jg\030wi\005s\021t'\005q\030}!@p\025~7", "_6Ib\0046'Ln\030;>Jg\030w" };
        for (int n = 0; n < array.length; ++n) {
            final char[] chars = array[n].toCharArray();
            for (int i = 0; i < chars.length; ++i) {
                final int mask;
                // The mask repeats every five characters: position 7 uses the mask of position 2,
                // which is 37.
                switch (i % 5) {
                    case 0:
                        mask = 27;
                        break;
                    case 1:
                        mask = 83;
                        break;
                    case 2:
                        mask = 37;
                        break;
                    case 3:
                        mask = 3;
                        break;
                    default:
                        mask = 125;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            array[n] = new String(chars).intern();
        }
        strings = array;
    }
}
