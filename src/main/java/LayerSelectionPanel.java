/*
 * Builds a vertical form with a type selector, an index selector, a basemap checkbox and an apply
 * button above a plot, and redraws the plot from the application's layer list whenever the
 * selection changes. Choosing a type repopulates the index list through updateIndexItems, and any
 * item change, checkbox toggle or button press ends in refreshPlot, which clears the plot session
 * and adds the chosen feature, optionally over a cached tile basemap. The updating flag, shared by
 * updateIndexItems and itemStateChanged, keeps the index list from triggering redraws while it is
 * being refilled. All visible text comes from the strings table filled in the static initializer.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

public class LayerSelectionPanel extends FormPanel implements ActionListener, ItemListener {

    protected JComboBox<String> typeCombo  = new JComboBox<String>();
    protected JComboBox<String> indexCombo = new JComboBox<String>();
    /**
     * Built from the strings table, which the static initializer has already filled because static
     * initialization runs before any instance field initializer.
     */
    protected JCheckBox includeBasemap =
                        new JCheckBox(strings[5]);
    protected JButton applyButton;
    /**
     * Built once on the first refresh with the checkbox ticked, then reused by every later
     * refresh.
     */
    protected TileLayer basemap;
    public PlotPanel plotPanel;
    /**
     * True while updateIndexItems refills indexCombo; itemStateChanged ignores events while it is
     * set.
     */
    protected boolean updating = false;
    final ConsoleWidget context;
    private static final String[] strings;

    // Each stored string is XOR-decoded with a repeating five-value key.
    static {
        String[] encoded = {
            "X\022C9CW\024L/", "Y\034Q/ZZ\015", "x\022O(^U\034V#XU", "z\032E8R\\\034V/",
            "r\011G'\015", "y\034Q/ZZ\015", "w\034[/E", "z\015R&N",
            "h\025M=\015", "z\021Nj[Z\004G8D", "w\034[/EH]\023g\005\033\013G&XX\024V3", "h\010P,VX\030",
            "w\034[/EH]\023g\004\033\013G&XX\024V3", "w\034[/EH]\023g\003\033\013G&XX\024V3", "w\034[/E\033L\002<RW\022A#CB", "w\034[/E\033" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                // The key depends only on the position modulo five, so for example the character
                // at position 7 uses 7 % 5 = 2, key 34, and the character at position 10 uses key
                // 59 again.
                switch (pos % 5) {
                    case 0:
                        key = 59;
                        break;
                    case 1:
                        key = 125;
                        break;
                    case 2:
                        key = 34;
                        break;
                    case 3:
                        key = 74;
                        break;
                    default:
                        key = 55;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            strings[n] = new String(chars).intern();
        }
    }

    public LayerSelectionPanel(ConsoleWidget context, boolean small) {
        super(Orientation.Vertical, 0, null);

        this.context = context;

        try {
            FormPanel formPanel = addSection(0, null, 0);
            formPanel.addComponent(new JLabel(strings[8]), 0);
            formPanel.addComponent(typeCombo, 0);
            formPanel.addComponent(new JLabel(strings[4]), 0);
            formPanel.addComponent(indexCombo, 0);

            // The items are added in the same order that refreshPlot tests the selected index: 0
            // reads getFeature, 1 getAggregateFeature and 2 getCombinedFeature.
            typeCombo.addItem(strings[6]);
            typeCombo.addItem(strings[3]);
            typeCombo.addItem(strings[2]);

            typeCombo.setSelectedIndex(0);

            // Runs before the listeners are attached, so filling the lists here does not start a
            // redraw.
            updateIndexItems();

            typeCombo.addItemListener(this);
            indexCombo.addItemListener(this);

            // In the small layout the first section's fonts are shrunk by two points and a new
            // section is started, so the checkbox and button sit in their own section; otherwise
            // they join the first one.
            if (small) {
                formPanel.addGap(4);
                FontResizer.applyFont(formPanel, -2, null, true);
                formPanel = addSection(0, null, 0);
            }

            try {
                formPanel.addComponent(includeBasemap, 0);
                // Toggling the checkbox and pressing the button both arrive in actionPerformed,
                // which redraws at once.
                includeBasemap.addActionListener(this);

                applyButton = formPanel.addButton(strings[7], this, 0);

                formPanel.addGap(4);

                if (small) FontResizer.applyFont(formPanel, -2, null, true);
            } catch (Exception e) {
                throw e;
            }

            plotPanel = new PlotPanel(true);
            plotPanel.configure(true,true);
            addComponent(plotPanel, 10);

        } catch (Exception e) {
            // Any failure is reported and construction stops there, leaving the later components
            // unadded.
            ErrorLogger.report(e);
        }
    }
    
    public void refreshPlot() {
        try {

            LayerList layers = AppContext.getInstance().getLayerList();
            EditSession session = plotPanel.getSession();
            // The session is emptied first, so each call rebuilds the plot from scratch; with no
            // layer list it only redraws the empty view.
            session.clear();
            if (layers == null) {
                session.refresh();
                return;
            }

            Feature layer = null;
            int layerIndex = indexCombo.getSelectedIndex();
            if (typeCombo.getSelectedIndex() == 0) {
                layer = layers.getFeature(layerIndex);
            }
            if (typeCombo.getSelectedIndex() == 1) {
                layer = layers.getAggregateFeature(layerIndex);
            }
            if (typeCombo.getSelectedIndex() == 2) {
                layer = layers.getCombinedFeature(layerIndex);
            }
            if (includeBasemap.isSelected()) {
                try {
                    // the top surface, under the layer, tile by tile (tiles kept)
                    if (basemap == null)
                        basemap = new TileLayer(layers.getFeature(0));
                    session.addLayer(basemap, 0);
                    // Added after the basemap; a failure in either step is only printed, and the
                    // chosen layer is still drawn without them.
                    session.addLayer(Analyzer.loadFeature(strings[0]), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
            try {
                if (layer != null) {
                    // The flag is set on the feature returned by the layer list before it is added
                    // to the session.
                    layer.highlighted = true;
                    session.addLayer(layer, 0);
                }
            } catch (Exception e) {
                throw e;
            }

            // Set after all layers are added and just before the single refresh.
            session.getView().setStyle(MapStyle.Basemap);
            session.refresh();

        } catch (Exception e) {
            ErrorLogger.report(e);
            return;
        }
    }

    public void updateIndexItems() {
        // Read once per call; any mode other than 0 makes the loops below stop after their first
        // layer entry.
        int mode = AppSettings.mode;
        try {updating = true;

            indexCombo.removeAllItems();

            LayerList layers = AppContext.getInstance().getLayerList();
            if (layers == null) {
                updating = false;
                return;
            }

            int layerCount = layers.getCount();

            if (typeCombo.getSelectedIndex() == 0) {
                indexCombo.addItem(strings[11]);
                // With mode 0 and layerCount 3 this adds the leading entry plus three numbered
                // entries, four in all; with any other mode it adds the leading entry and one
                // numbered entry.
                for (int i=1;i<=layerCount;i++) {
                    indexCombo.addItem(strings[15] + Integer.toString(i));
                    if (mode != 0) break;
                }
                indexCombo.setSelectedIndex(0);
            }

            if (typeCombo.getSelectedIndex() == 1) {
                indexCombo.addItem(strings[9]);
                for (int i=1;i<=layerCount;i++) {
                    indexCombo.addItem(strings[15] + Integer.toString(i));
                    if (mode != 0) break;
                }
                indexCombo.setSelectedIndex(0);
            }

            try {
                if (typeCombo.getSelectedIndex() == 2) {
                    try {
                        // The combined list grows with the layer count instead of one entry per
                        // layer: one entry always, then one more for each of 2, 3 and 4 layers, so
                        // it holds at most four.
                        indexCombo.addItem(strings[14]);
                        if (layerCount >= 2) indexCombo.addItem(strings[10]);
                    } catch (Exception e) {
                        throw e;
                    }
                    try {
                        if (layerCount >= 3) indexCombo.addItem(strings[12]);
                    } catch (Exception e) {
                        throw e;
                    }
                    try {
                        if (layerCount >= 4) indexCombo.addItem(strings[13]);
                    } catch (Exception e) {
                        throw e;
                    }
                    indexCombo.setSelectedIndex(0);
                }
            } catch (Exception e) {
                throw e;
            }

        // Reset only on the normal path; the early return above clears it on its own.
        updating = false;} catch (Exception e) {ErrorLogger.report(e);}
    }

    @Override
    public void itemStateChanged(ItemEvent ie) {
        // Skips events raised by removeAllItems and addItem while the index list is being
        // refilled.
        try {if (updating) return;

            if (ie.getSource() == typeCombo) {
                // The list is refilled before the redraw below, so refreshPlot reads the new type
                // with index 0 selected.
                updateIndexItems();
            }

            if (ie.getSource() != typeCombo &&
                    ie.getSource() != indexCombo) return;

            refreshPlot();

        } catch (Exception e) {ErrorLogger.report(e);}
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        try {
            refreshPlot();
        } catch (Exception e) {ErrorLogger.report(e);}
    }
}
