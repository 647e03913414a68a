import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;

public class QueryPanel
extends JSplitPane
implements ActionListener, ValueListener
{

    protected boolean flagOn = false;
    protected TableOrigin appContext = null;
    protected PlotPanel mapPanel = new PlotPanel(false);
    protected ListHolder selectionModel = new ListHolder(1);
    protected ChartLayer symbolLayer = null;
    protected TableStore dataSource = null;
    protected ArrayList<String> layerNames = null;
    protected CardPanel settingsPanel = new CardPanel(); 
    protected ChoiceBox sourceCombo = new ChoiceBox();
    protected ChoiceBox columnCombo = new ChoiceBox();
    protected DataTable queryResult = null;
    protected ChoiceBox typeCombo = new ChoiceBox();
    protected JButton refreshButton = new JButton(strings[4]);
    protected JButton createButton = new JButton(strings[3]);
    protected JButton scenarioButton;
    protected JCheckBox basemapCheck = new JCheckBox(strings[2]);
    protected JCheckBox rangeCheck = new JCheckBox(strings[7]);
    protected ChoiceBox attributeCombo = new ChoiceBox();
    protected JTextField minField = new JTextField(strings[6]);
    protected JTextField maxField = new JTextField(strings[1]);
    public String layerName = null;
    
    public QueryPanel(
        TableStore dataSource,
        String layerName,
        TableOrigin appContext
    )
    {
        super(JSplitPane.HORIZONTAL_SPLIT);

        try
        {
            this.dataSource = dataSource;
            this.appContext = appContext;

            this.layerName = layerName;
            if (layerName.equalsIgnoreCase(strings[8]) || layerName.equalsIgnoreCase(strings[0])){
               flagOn = true;
            }

            setRightComponent(this.mapPanel);
            setLeftComponent(this.settingsPanel);

            this.settingsPanel.addCard(strings[5], createInputPanel());

            refreshLists();

            // once: a listener added on every Create would tell each click again
            this.selectionModel.addListener(this);
        }
        catch (Exception ex)
        {
            ErrorLogger.log(ex);
        }
    }

    protected JComponent createFilterPanel()
    {
        try
        {
            FormPanel p = new FormPanel(Orientation.Vertical,
                                        0,
                                        strings[10]);

            p.addComponent(this.rangeCheck,
                0);

            this.rangeCheck.setSelected(false);

            FormPanel section = p.addSection(Orientation.Horizontal,
                               0,
                               null,
                               0);

            section.addLabel(strings[11],
                 2,
                 0);

            section.addComponent(this.attributeCombo,
                 10);

            p.addLabel(strings[9],
                2,
                0);

            section = p.addSection(Orientation.Horizontal,
                               0,
                               null,
                               0);

            section.addComponent(this.minField,
                 10);

            section.addLabel(strings[12],
                 2,
                 0);

            section.addComponent(this.maxField,
                 10);


            FontResizer.applyFont(p,
                                  -2,
                                  null,
                                  true);

            return (p);
        }
        catch (Exception ex)
        {
            ErrorLogger.log(ex);
            return (null);
        }
    }
    
    protected JComponent createInputPanel()
    {    
        try
        {
            this.sourceCombo.getNotifier().addListener(this);
            this.columnCombo.getNotifier().addListener(this);
            this.typeCombo.getNotifier().addListener(this);

            FormPanel p = new FormPanel(Orientation.Vertical,
                                        3,
                                        null);

            p.addComponent(this.refreshButton,
                0);

            this.refreshButton.addActionListener(this);

            GridBuilder gb = p.addGrid(0,
                                 strings[16],
                                 0);

            int row = 0;

            gb.addCell(new JLabel(strings[13]),
                 row,
                 0,
                 1.0,
                 0.0);

            gb.addCell(this.sourceCombo,
                 row,
                 1,
                 1.0,
                 10.0);

            row++;

            gb.addCell(new JLabel(strings[14]),
                 row,
                 0,
                 1.0,
                 0.0);


            gb.addCell(this.columnCombo,
                 row,
                 1,
                 1.0,
                 10.0);

            row++;

            gb.addCell(new JLabel(strings[15]),
                 row,
                 0,
                 1.0,
                 0.0);


            gb.addCell(this.typeCombo,
                 row,
                 1,
                 1.0,
                 10.0);

            FontResizer.applyFont(gb,
                                  -2,
                                  null,
                                  true);
                          
            p.addComponent(createFilterPanel(),
                0);

            p.addComponent(this.basemapCheck,
                0);

            p.addComponent(this.createButton,
                0);

            this.createButton.addActionListener(this);

            this.scenarioButton = p.addButton("Scenarios...", this, 0);

            p.addGap(10);
            
            return (p);
        }
        catch (Exception ex)
        {
            ErrorLogger.log(ex);
            return (null);
        }
        
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        try
        {
            if (e.getSource() == this.refreshButton) refreshLists();
            else if (e.getSource() == this.createButton) createLayer();
            else if (e.getSource() == this.scenarioButton) new ScenarioDialog();
        }
        catch (Exception ex)
        {
            ErrorLogger.log(ex);
        }
    }

    @Override
    public void onChange(
        Object sender,
        Object parms
    )
    {

        try
        {

            if (sender != this.selectionModel) return;
            
            if (this.symbolLayer != null)
            {
                int markerID = this.symbolLayer.findMarker(this.selectionModel.selectedX, this.selectionModel.selectedY);

                if (layerName.equalsIgnoreCase(strings[8])){
                   EventBus.publishScaledMarker(this, markerID);
               }
                else
                   EventBus.publishMarker(this, markerID);
            }
        }
        catch (Exception ex)
        {
            ErrorLogger.log(ex);
        }
    }

    protected void createLayer()
    {
       try
       {
         
          this.symbolLayer = null;
          this.queryResult = null;
          
          EditSession session = this.mapPanel.getSession();
          session.clear();
          session.clear();

          if (this.sourceCombo.getItemCount() < 1)
             return;

          String source = this.sourceCombo.getSelected();
          String column = this.columnCombo.getSelected();
          String type = this.typeCombo.getSelected();

          this.mapPanel.setSource(source);
          this.mapPanel.setColumn(column);
          this.mapPanel.setType(type);

          // Restrict the query to a value range when the range checkbox is selected
          if (rangeCheck.isSelected()){
             String rangeColumn = attributeCombo.getSelected();

             double min = NumberParser.parseDouble(this.minField,-9998.0,-1.0E50,1.0E50);
             double max = NumberParser.parseDouble(this.maxField,100000.0,min,1.0E50);

             String query = String.format(strings[18],
                          source,
                          column,
                          type,
                          layerName + strings[17],
                          layerName,rangeColumn,min,rangeColumn,max);
          
             this.queryResult = this.getDataSource().query(this.layerName,
                                    query,
                                    ConfigConstants.DEFAULT_QUERY);
          }else{
          String query = String.format(strings[19],
            source,
            column,
            type,
            layerName + strings[17],
            layerName);

             this.queryResult = this.getDataSource().query(this.layerName,
                                    query,
                                    ConfigConstants.DEFAULT_QUERY);
          }

          if (this.basemapCheck.isSelected())
             session.getView().setStyle(MapStyle.Basemap);
          else
             session.getView().setStyle(MapStyle.Normal);

          this.symbolLayer = new ChartLayer();

          this.symbolLayer.selectable = true;
          this.symbolLayer.setData(this.queryResult);
          this.symbolLayer.setXColumn(source);
          this.symbolLayer.setYColumn(column);
          this.symbolLayer.setValueColumn(type);

          this.symbolLayer.markerSize = 5;

          this.symbolLayer.markerStyle = MarkerStyle.FilledOval;

          session.addLayer(this.symbolLayer,
                -9999);

          session.zoomToFit();

          session.refresh();

          session.setSelectionModel(this.selectionModel);
        }
        catch (Exception ex)
        {
            ErrorLogger.log(ex);
            this.queryResult = null;
        }
    
    }

    protected void refreshLists()
    {
        try
        {
            this.layerNames = this.getDataSource().getColumnNames(this.layerName);
    
            this.sourceCombo.setItems(this.layerNames);
            this.columnCombo.setItems(this.layerNames);
            this.typeCombo.setItems(this.layerNames); 
            this.attributeCombo.setItems(this.layerNames);
        }
        catch (Exception ex)
        {
            ErrorLogger.log(ex);
        }
    }

    protected TableStore getDataSource()
    {
        try
        {
            return (this.dataSource);
        }
        catch (Exception ex)
        {
            ErrorLogger.log(ex);
            return (null);
        }
    }

    private static final String[] strings;

    // The string table is stored XOR-encoded and decoded once when the class loads;
    // each entry is run through the decoding loop at least once.
    static{
      String[] encoded = {
            "\u0013:a2'\u0005",
            "Qe$",
            "3={7d\u00024g%)\u0001%4'6\t1",
            "#'q!0\u0005",
            "20r2!\u0013=",
            "\t;d50",
            "P",
            ",<y)0@#u,1\u0005&44+@442%\u000e2q",
            "\u00120w%-\u00160f",
            "64x5!\u0013ur2+\r",
            "&<x4!\u0012",
            "#:x5)\u000eo",
            "\u0014:",
            "8uw/(\u00158z",
            "9uw/(\u00158z",
            "64x5!@6{,1\r;",
            "#:x5)\u000e&",
            "?<p",
            "3\u0010X\u0005\u00074u6e7By4ba\u0013w8`fE&6ldBpgbd&\u0007[\rdBpgbd7\u001dQ\u0012\u0001@w13f@k)`a\u0013uU\u000e\u0000@w13f@i)`a\u0013",
            "3\u0010X\u0005\u00074u6e7By4ba\u0013w8`fE&6ldBpgbd&\u0007[\rdBpgb"
        };
      String[] decoded = new String[20];

      for (int ss = 0; ss < decoded.length; ss++) {
         char[] chars = encoded[ss].toCharArray();
         int pos = 0;
         do {
            int key;
            switch (pos % 5) {
               case 0:
                  key = 96;
                  break;
               case 1:
                  key = 85;
                  break;
               case 2:
                  key = 20;
                  break;
               case 3:
                  key = 64;
                  break;
               default:
                  key = 68;
                  break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
            pos++;
         } while (pos < chars.length);
         decoded[ss] = new String(chars).intern();
      }
      strings = decoded; 
    }
}
