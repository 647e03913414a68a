import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class KrigingTestWidget extends JSplitPane implements ActionListener, ValueListener, ProjectEventListener, ItemListener, Labeled {
    protected ChoiceBox sourceSelector = new ChoiceBox();
    protected JButton runButton;
    protected ChoiceBox xSelector = new ChoiceBox();
    protected ChoiceBox ySelector = new ChoiceBox();
    protected ChoiceBox valueSelector = new ChoiceBox();
    protected JTextField nuggetField = new JTextField("");
    protected JTextField rangeField = new JTextField(strings[21]);
    protected JTextField sillField = new JTextField(strings[20]);
    protected JTextField cellSizeField = new JTextField(strings[19]);
    protected PlotPanel mapPanel = new PlotPanel(true);
    protected JButton universalButton;
    protected JButton simpleButton;
    protected JButton ordinaryButton;
    protected DataSeries xSeries = new DataSeries();
    protected DataSeries ySeries = new DataSeries();
    protected double[] xValues = null;
    protected double[] yValues = null;
    protected double[] valueValues = null;
    protected UniversalKriging universalKriging = null;
    protected SimpleKriging simpleKriging = null;
    protected CurveModel ordinaryKriging = null;
    private static final String[] strings;

    static {
        String[] encoded = {
            "1W\u000c0-\u0014BE#!\tQ", "4P\u00020!\u000e", "5W\u0001>*\u001bW\u001cw/\u0008L\u0002>*\u001d", "(D\u000b0!Z\r\u00062(\u0016VL",
            "(@\t8%\u001e\u0005\u00116&\u0016@\u0016", "(P\u000bw1\u0014L\u001326\tD\tw/\u0008L\u0002>*\u001d", ")L\u0008'(\u001f\u0005\u000e%-\u001dL\u000b0", "\u000cD\t\"!",
            "(P\u000bw7\u0013H\u0015;!ZN\u0017>#\u0013K\u0002", ",D\t\"!", "(P\u000bw+\u0008A\u000c9%\u0008\\E<6\u0013B\u000c9#", "9@\t;d\tL\u001f2",
            "9J\t\")\u0014V", "/K\u000c!!\u0008V\u0004;d\u0011W\u000c0-\u0014B", "#", ")L\t;",
            ".D\u0007;!", "\"", "1W\u000c0-\u0014B", "K\u0015U",
            "K\u0015U", "K\u0015", ")`)\u0012\u0007.\u0005Ow\u0002(j(wa\t", ")L\u0008'(\u001f\u0005\u000e%-\u001dL\u000b0"
        };
        String[] stringsArr = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            stringsArr[index] = decode(encoded[index]);
        }
        strings = stringsArr;
    }

    // Reverses the XOR encoding of the string table with a repeating 5-character key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 37;
                    break;
                case 2:
                    key = 101;
                    break;
                case 3:
                    key = 87;
                    break;
                default:
                    key = 68;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public String getTitle() {
        return strings[0];
    }

    @Override
    public String getUnit() {
        return strings[18];
    }

    @Override
    public String getLabel() {
        return strings[18];
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    public KrigingTestWidget() {
        super(JSplitPane.HORIZONTAL_SPLIT);
        try {
            setRightComponent(this.mapPanel);
            setLeftComponent(buildControlPanel());
            EventBus.getInstance().subscribe(this);
            loadSampleNames();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public JComponent buildControlPanel() {
        try {
            FormPanel controlPanel = new FormPanel(Orientation.Vertical, 0, null);
            FormPanel mainPanel = controlPanel.addSection(0, strings[16], 0);
            mainPanel.addComponent(this.sourceSelector, 0);
            this.sourceSelector.getNotifier().addListener(this);
            this.runButton = mainPanel.addButton(strings[4], this, 0);
            GridBuilder dataGrid = controlPanel.addGrid(0, strings[12], 0);
            int rowCount = 0 + 1;
            dataGrid.addRow(0, new JLabel(strings[17]), this.xSelector);
            int rowCount2 = rowCount + 1;
            dataGrid.addRow(rowCount, new JLabel(strings[14]), this.ySelector);
            int rowCount3 = rowCount2 + 1;
            dataGrid.addRow(rowCount2, new JLabel(strings[9]), this.valueSelector);
            dataGrid.addRow(rowCount3, new JLabel(strings[11]), this.cellSizeField);
            this.xSelector.getNotifier().addListener(this);
            this.ySelector.getNotifier().addListener(this);
            this.valueSelector.getNotifier().addListener(this);
            this.xSelector.setSelected("");
            this.ySelector.setSelected("");
            this.valueSelector.setSelected(strings[7]);
            JTabbedPane krigingTabs = new JTabbedPane();
            this.universalButton = new JButton(strings[5]);
            this.universalButton.addActionListener(this);
            GridBuilder krigingGrid = new GridBuilder(0, null);
            int rowCount5 = 0 + 1;
            krigingGrid.addRow(0, new JLabel(strings[1]), this.nuggetField);
            int rowCount6 = rowCount5 + 1;
            krigingGrid.addRow(rowCount5, new JLabel(strings[3]), this.rangeField);
            int rowCount7 = rowCount6 + 1;
            krigingGrid.addRow(rowCount6, new JLabel(strings[15]), this.sillField);
            krigingGrid.addRow(rowCount7, new JLabel(" "), this.universalButton);
            krigingTabs.addTab(strings[13], krigingGrid);
            FormPanel simpleKrigingPanel = controlPanel.addSection(0, null, 0);
            this.simpleButton = simpleKrigingPanel.addButton(strings[8], this, 0);
            simpleKrigingPanel.addGap(10);
            krigingTabs.addTab(strings[6], simpleKrigingPanel);
            FormPanel ordinaryKrigingPanel = controlPanel.addSection(0, null, 0);
            this.ordinaryButton = ordinaryKrigingPanel.addButton(strings[10], this, 0);
            ordinaryKrigingPanel.addGap(10);
            krigingTabs.addTab(strings[2], ordinaryKrigingPanel);
            controlPanel.addComponent(krigingTabs, 0);
            controlPanel.addGap(10);
            return controlPanel;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    protected void loadSampleNames() {
        try {
            this.sourceSelector.setItems(AppContext2.getInstance().getDataSource().getTableNames());
            refreshSelectors();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    protected void refreshSelectors() {
        try {
            TableStore source = AppContext2.getInstance().getDataSource();
            if (source.getTableNames().size() < 1) {
                this.xSelector.setItems(new ArrayList<String>());
                this.ySelector.setItems(new ArrayList<String>());
                this.valueSelector.setItems(new ArrayList<String>());
                return;
            }
            ArrayList<String> fields = source.getColumnNames(this.sourceSelector.getSelected());
            this.xSelector.setItems(fields);
            this.ySelector.setItems(fields);
            this.valueSelector.setItems(fields);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    protected void updateMap() {
        try {
            EditSession session = this.mapPanel.getSession();
            session.clear();
            if (this.universalKriging != null) {
                this.mapPanel.setCaption(strings[13]);
                session.addLayer(this.universalKriging, -9999);
            }
            if (this.simpleKriging != null) {
                this.mapPanel.setCaption(strings[23]);
                session.addLayer(this.simpleKriging, -9999);
            }
            if (this.ordinaryKriging != null) {
                this.mapPanel.setCaption(strings[2]);
                session.addLayer(this.ordinaryKriging, -9999);
            }
            session.getView().setStyle(MapStyle.Basemap);
            session.refresh();
        } catch (Exception e2) {
            ErrorLogger.log(e2);
        }
    }

    protected void loadData() {
        int abort = GotoPluginPopup.abortFlag;
        try {
            this.xSeries.clear();
            this.ySeries.clear();
            this.xValues = null;
            this.yValues = null;
            this.valueValues = null;
            AppContext2 context = AppContext2.getInstance();
            String sourceName = this.sourceSelector.getSelected();
            String xName = this.xSelector.getSelected();
            String yName = this.ySelector.getSelected();
            String valueName = this.valueSelector.getSelected();
            String query = String.format(strings[22], sourceName);
            DataTable src = context.getDataSource().query(sourceName, query, ConfigConstants.DEFAULT_QUERY);
            ArrayList<Integer> validRows = new ArrayList<>();
            int xIndex = src.getColumnIndex(xName);
            int yIndex = src.getColumnIndex(yName);
            int valueIndex = src.getColumnIndex(valueName);
            for (int rowNum = 0; rowNum < src.getRowCount(); rowNum++) {
                String xStr = src.getText(rowNum, xIndex);
                String yStr = src.getText(rowNum, yIndex);
                String valueStr = src.getText(rowNum, valueIndex);
                boolean valid = xStr.length() > 0 && yStr.length() > 0 && valueStr.length() > 0;
                try {
                    Double.parseDouble(xStr);
                    Double.parseDouble(yStr);
                    Double.parseDouble(valueStr);
                    valid = true;
                } catch (Exception e) {
                    valid = false;
                }
                try {
                    if (valid) {
                        validRows.add(new Integer(rowNum));
                    }
                    if (abort != 0) {
                        break;
                    }
                } catch (Exception e2) {
                    throw e2;
                }
            }
            if (validRows.size() < 1) {
                return;
            }
            this.xValues = new double[validRows.size()];
            this.yValues = new double[validRows.size()];
            this.valueValues = new double[validRows.size()];
            int index = 0;
            Iterator<Integer> it = validRows.iterator();
            while (true) {
                if (it.hasNext()) {
                    int row = it.next().intValue();
                    this.xValues[index] = src.getDouble(row, xIndex);
                    this.yValues[index] = src.getDouble(row, yIndex);
                    this.valueValues[index] = src.getDouble(row, valueIndex);
                    this.xSeries.add(this.xValues[index]);
                    this.ySeries.add(this.yValues[index]);
                    index++;
                    if (abort != 0) {
                        break;
                    }
                } else {
                    break;
                }
            }
            this.xSeries.expand(10.0d);
            this.ySeries.expand(10.0d);
        } catch (Exception e3) {
            ErrorLogger.log(e3);
        }
    }

    protected void runOrdinaryKriging() {
        try {
            clearResults();
            loadData();
            if (this.xValues == null) {
                return;
            }
            this.ordinaryKriging = new CurveModel();
            this.ordinaryKriging.enabled = true;
            this.ordinaryKriging.setData(this.xValues, this.yValues, this.valueValues);
            double cellSize = NumberParser.parseDouble(this.cellSizeField, 100.0d, 20.0d, 2000.0d);
            this.ordinaryKriging.compute(2000.0d, cellSize, true);
            updateMap();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    protected void runSimpleKriging() {
        try {
            clearResults();
            loadData();
            if (this.xValues == null) {
                return;
            }
            this.simpleKriging = new SimpleKriging();
            this.simpleKriging.setData(this.xValues, this.yValues, this.valueValues);
            double cellSize = NumberParser.parseDouble(this.cellSizeField, 100.0d, 20.0d, 2000.0d);
            this.simpleKriging.compute(2000.0d, cellSize);
            updateMap();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    protected void runUniversalKriging() {
        try {
            clearResults();
            loadData();
            double cellSize = NumberParser.parseDouble(this.cellSizeField, 100.0d, 20.0d, 2000.0d);
            if (this.xValues == null) {
                return;
            }
            this.universalKriging = new UniversalKriging();
            this.universalKriging.setData(this.xValues, this.yValues, this.valueValues);
            double nugget = NumberParser.parseDouble(this.nuggetField, 0.0d, 0.0d, 100.0d);
            double rangeCells = NumberParser.parseDouble(this.rangeField, 10.0d, 1.0d, 100.0d);
            double sill = NumberParser.parseDouble(this.sillField, 100.0d, 1.0d, 50000.0d);
            this.universalKriging.setParameters(nugget, rangeCells, sill);
            this.universalKriging.compute(2000.0d, cellSize);
            updateMap();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    protected void clearResults() {
        this.universalKriging = null;
        this.simpleKriging = null;
        this.ordinaryKriging = null;
    }

    public void handleEvent(ProjectEvent event, Object source, Object context) {
    }

    public void onChange(Object source, Object context) {
        try {
            if (source == this.sourceSelector) {
                refreshSelectors();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override // java.awt.event.ItemListener
    public void itemStateChanged(ItemEvent event) {
    }

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent event) {
        try {
            if (event.getSource() == this.runButton) {
                loadSampleNames();
            } else if (event.getSource() == this.simpleButton) {
                runSimpleKriging();
            } else if (event.getSource() == this.ordinaryButton) {
                runOrdinaryKriging();
            } else if (event.getSource() == this.universalButton) {
                runUniversalKriging();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
