import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class JavaSeisViewerWidget extends JTabbedPane implements ItemListener, ValueListener, Labeled {
    
    protected JTable dataTable;
    protected JTable statsTable;
    protected JTable traceTable;
    protected JTable summaryTable;
    protected JLabel inlineLabel;
    protected JLabel crosslineLabel;
    protected JLabel timeLabel;
    protected JComboBox<String> inlineCombo;
    protected JComboBox<String> crosslineCombo;
    protected JComboBox<String> timeCombo;
    protected FileChooserField viewerControls;
    protected DataSelection selection;
    protected boolean ignoreEvents;
    public static boolean enabled;
    
    @Override
    public String getTitle() {
        return strings[9];
    }
    
    @Override
    public String getUnit() {
        return strings[3];
    }
    
    @Override
    public String getLabel() {
        return strings[3];
    }
    
    @Override
    public boolean isAvailable() {
        return true;
    }
    
    public JavaSeisViewerWidget() {
        dataTable = new JTable();
        statsTable = new JTable();
        traceTable = new JTable();
        summaryTable = new JTable();
        inlineLabel = new JLabel(strings[5], JLabel.RIGHT);
        crosslineLabel = new JLabel(strings[5], JLabel.RIGHT);
        timeLabel = new JLabel(strings[5], JLabel.RIGHT);
        inlineCombo = new JComboBox<String>();
        crosslineCombo = new JComboBox<String>();
        timeCombo = new JComboBox<String>();
        selection = new DataSelection();
        ignoreEvents = true;
        try {
            addTab(strings[4], createContent());
        }
        catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
    
    protected JComponent createContent() {
        try {
            final JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
            final FormPanel panel = FormPanel.create(0, null);
            splitPane.setLeftComponent(panel);
            viewerControls = new FileChooserField(true, false, 0, strings[7], this);
            panel.addComponent(viewerControls, 0);
            final JTabbedPane tabbedPane = new JTabbedPane();
            panel.addComponent(tabbedPane, 10);
            tabbedPane.addTab(strings[6], this.createTablePanel());
            tabbedPane.addTab(strings[8], new JScrollPane(dataTable));
            splitPane.setRightComponent(this.createSelectorPanel());
            return splitPane;
        }
        catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }
    
    protected JComponent createSelectorPanel() {
        try {
            final FormPanel panel = FormPanel.create(5, null);
            final FormPanel selectorSection = panel.addSection(3, null, 0);
            final FormPanel inlineSection = selectorSection.addSection(3, strings[2], 10);
            inlineSection.addComponent(inlineLabel, 0);
            inlineSection.addComponent(inlineCombo, 4);
            final FormPanel crosslineSection = selectorSection.addSection(3, strings[1], 10);
            crosslineSection.addComponent(crosslineLabel, 0);
            crosslineSection.addComponent(crosslineCombo, 4);
            final FormPanel timeSection = selectorSection.addSection(3, strings[0], 10);
            timeSection.addComponent(timeLabel, 0);
            timeSection.addComponent(timeCombo, 4);
            inlineCombo.addItemListener(this);
            crosslineCombo.addItemListener(this);
            timeCombo.addItemListener(this);
            panel.addComponent(new JScrollPane(summaryTable), 10);
            return panel;
        }
        catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }
    
    protected JComponent createTablePanel() {
        try {
            final FormPanel panel = FormPanel.create(5, null);
            panel.addComponent(new JScrollPane(statsTable), 10);
            panel.addComponent(new JScrollPane(traceTable), 10);
            return panel;
        }
        catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }
    
    protected void onReset() {
        // A new volume: list its inlines, crosslines and times, then follow the user's choices.
        try {
            ignoreEvents = true;
            selection.load(viewerControls.getPath());
            fillCombo(inlineCombo, selection.getAxis(0));
            fillCombo(crosslineCombo, selection.getAxis(1));
            fillCombo(timeCombo, selection.getAxis(2));
            ignoreEvents = false;
        }
        catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    protected void fillCombo(final JComboBox<String> combo, final ArrayList<String> items) {
        combo.removeAllItems();
        for (final String item : items) {
            combo.addItem(item);
        }
    }
    
    protected void refreshSummary() {
        try {
            summaryTable.setModel(new DefaultTableModel());
            selection.load(viewerControls.getPath());
            if (!selection.isValid()) {
                return;
            }
            if (selection.getType() == DataSelection.VOLUME) {
                selection.select(this.inlineCombo.getSelectedIndex(), this.crosslineCombo.getSelectedIndex(),
                        this.timeCombo.getSelectedIndex());
                summaryTable.setModel(new IndexTableModel(selection.getSlice()));
            }
        }
        catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
    
    @Override
    public void itemStateChanged(final ItemEvent itemEvent) {
        try {
            if (ignoreEvents) {
                return;
            }
            refreshSummary();
        }
        catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
    
    protected void clearStatsTable() {
        try {
            statsTable.setModel(new DefaultTableModel());
        }
        catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
    
    public void onChange(final Object source, final Object data) {
        try {
            if (source != viewerControls) {
                return;
            }
            onReset();
            refreshSummary();
        }
        catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
    
    private static final String[] strings;
    
    static {
        // Decodes the XOR-obfuscated string table.
        final String[] array = {
            "\u001f\u0012*#", "\u0008\t(58'\u0012)#", "\u0002\u0015+/%.", "\u001d\u0014+3&.", "\u001d\u0012\"1.9",
            "\u0018\u001e+#(?A", "\u0018\u000f&2\"8\u000f.%8", "\u001d\u0014+3&.[!/'.", "\u000f\u001a3'", "\u001d\u0014+3&.[1/.<\u001e5"
        };
        for (int n = 0; n < array.length; ++n) {
            final char[] chars = array[n].toCharArray();
            for (int i = 0; i < chars.length; ++i) {
                final int mask;
                switch (i % 5) {
                    case 0:
                        mask = 75;
                        break;
                    case 1:
                        mask = 123;
                        break;
                    case 2:
                        mask = 71;
                        break;
                    case 3:
                        mask = 70;
                        break;
                    default:
                        mask = 75;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            array[n] = new String(chars).intern();
        }
        strings = array;
    }
}
