import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * The Eikonal 3-D tomography widget: "New model..." defines a model of the chosen type (ModelingDialog); "Export
 * traces..." writes the active Eikonal model as velocity traces (TraceTableGenerator) into a SEG-Y file.
 */
public class TomoEikonal3DWidget extends FormPanel implements Labeled, ActionListener {
    protected JComboBox<VelocityModelType> typeCombo = new JComboBox<VelocityModelType>(VelocityModelType.values());
    protected JComboBox<InterpolationMode> modeCombo = new JComboBox<InterpolationMode>(InterpolationMode.values());
    /**
     * These defaults match the fallbacks used when export parses the fields: 0, 1000 and 4 ms.
     */
    protected JTextField startField = new JTextField("0");
    protected JTextField endField = new JTextField("1000");
    protected JTextField stepField = new JTextField("4");
    protected JLabel modelLabel = new JLabel();
    protected JButton newButton;
    protected JButton exportButton;

    public TomoEikonal3DWidget() {
        super(Orientation.Vertical, 4, null);
        try {
            // Eikonal3D is preselected because export accepts only an EikonalModel.
            typeCombo.setSelectedItem(VelocityModelType.Eikonal3D);
            GridBuilder model = addGrid(4, "New model", 0);
            model.addRow(0, new JLabel("Type:"), typeCombo);
            model.addRow(1, new JLabel("Start velocities:"), modeCombo);
            newButton = addButton("New model...", this, 0);
            GridBuilder export = addGrid(4, "Export traces", 0);
            export.addRow(0, new JLabel("Active model:"), modelLabel);
            export.addRow(1, new JLabel("Start time (ms):"), startField);
            export.addRow(2, new JLabel("End time (ms):"), endField);
            export.addRow(3, new JLabel("Time step (ms):"), stepField);
            exportButton = addButton("Export traces...", this, 0);
            addGap(10);
            // Fills the active-model label at startup. After that, only "New model..." refreshes
            // it.
            showModel();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    protected void showModel() {
        VelocityModel model = AppContext2.getInstance().getActiveModel();
        // Shows "none" without an active model, else its name and grid size, e.g. "M (10 x 20 x
        // 50)".
        modelLabel.setText(model == null ? "none" : model.getName() + " (" + model.getNx() + " x " + model.getNy() + " x " + model.getNz() + ")");
    }

    public void actionPerformed(ActionEvent event) {
        try {
            if (event.getSource() == newButton) {
                new ModelingDialog((VelocityModelType) typeCombo.getSelectedItem(), (InterpolationMode) modeCombo.getSelectedItem()).showDialog();
                // Refreshes the label once showDialog returns, so a newly made model is shown.
                showModel();
            } else if (event.getSource() == exportButton) {
                // execute casts the active model to EikonalModel, so any other type, or none, is
                // refused here.
                if (!(AppContext2.getInstance().getActiveModel() instanceof EikonalModel)) {
                    JOptionPane.showMessageDialog(this, "Make an Eikonal 3-D model first.", getTitle(), JOptionPane.ERROR_MESSAGE);
                    return;
                }
                String path = FileChooser.chooseSaveFile(".sgy");
                // A null path ends the export before any task is built.
                if (path == null)
                    return;
                TraceTableGenerator task = new TraceTableGenerator();
                task.startTime = NumberParser.parseDouble(startField, 0, 0, 100000);
                // The end time's minimum is the parsed start plus 1 ms, keeping end after start.
                task.endTime = NumberParser.parseDouble(endField, 1000, task.startTime + 1, 100000);
                // A step of at least 0.1 ms keeps the sample count's division away from zero.
                task.timeStep = NumberParser.parseDouble(stepField, 4, 0.1, 1000);
                task.traceName = path;
                TaskManager tasks = new TaskManager();
                tasks.addTask(task);
                new TaskRunner(tasks);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public String getTitle() {
        return "Eikonal 3-D tomography";
    }

    public String getUnit() {
        return "m/s";
    }

    public String getLabel() {
        return "Velocity model";
    }

    public boolean isAvailable() {
        return true;
    }
}
