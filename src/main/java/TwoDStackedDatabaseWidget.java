import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * The 2-D stacked database view (Widgets menu): two layers of the project database on one map, the stations below and
 * the table picked in the selector above; a check box shows or hides each (StackedDatabaseControls).
 */
public class TwoDStackedDatabaseWidget extends JPanel implements Labeled, ActionListener, ValueListener {
    protected StackedDatabaseControls controls;
    protected PlotPanel map = new PlotPanel(true);

    public TwoDStackedDatabaseWidget() {
        super(new BorderLayout());
        try {
            // The widget itself is passed as the listener, so the check boxes and the selector
            // call back into actionPerformed and onChange below.
            controls = new StackedDatabaseControls(this, this, this);
            controls.primaryModel = Analyzer.createLayer(AppContext2.PRIMARY_TABLE);
            controls.secondaryModel = new ChartLayer();
            controls.secondaryModel.color = Color.RED;
            controls.firstCheckBox.setSelected(true);
            controls.secondCheckBox.setSelected(true);
            FormPanel bar = new FormPanel(Orientation.Horizontal, 6, null);
            bar.addComponent(controls.firstCheckBox, 0);
            bar.addComponent(controls.secondCheckBox, 0);
            bar.addComponent(controls.tableChoice, 1);
            add(bar, BorderLayout.NORTH);
            add(map, BorderLayout.CENTER);
            EditSession session = map.getSession();
            // Both layers are inserted at index 0, so the order of these two calls decides which
            // one is drawn on top.
            session.addLayer(controls.primaryModel, 0);
            session.addLayer(controls.secondaryModel, 0);
            session.getView().setStyle(MapStyle.Basemap);
            map.configure(true, true);
            controls.tableChoice.setItems(AppContext2.getInstance().getDataSource().getTableNames());
            // Loads the selector's current pick once by hand, so the upper layer has data and the
            // map is fitted before any change event.
            onChange(controls.tableChoice, controls.tableChoice.getSelected());
        } catch (Exception e) {
            // A failure is only logged; the widget keeps whatever was built before it.
            ErrorLogger.log(e);
        }
    }

    /** A check box: its layer is shown or hidden. */
    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            // Both flags are read from their boxes on every event, so either box resyncs both
            // layers.
            controls.primaryModel.visible = controls.firstCheckBox.isSelected();
            controls.secondaryModel.visible = controls.secondCheckBox.isSelected();
            map.getSession().refresh();
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    /** The selector: its table becomes the upper layer. */
    @Override
    public void onChange(Object source, Object value) {
        try {
            // With no selection, the previous table stays in place, but the map is still fitted.
            if (value != null)
                controls.secondaryModel.setData(AppContext2.getInstance().getTable(value.toString()));
            map.getSession().zoomToFit();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public String getTitle() {
        return "2-D stacked database";
    }

    public String getUnit() {
        return "m";
    }

    public String getLabel() {
        return "Database layers";
    }

    public boolean isAvailable() {
        return true;
    }
}
