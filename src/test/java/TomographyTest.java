import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashSet;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Tomography and velocity models, the Tomography and Map menus. */
class TomographyTest {

    @TempDir
    File dir;

    @AfterEach
    void closeWindows() {
        // Closes frames and dialogs so windows from one test do not reach the next.
        for (Window w : Window.getWindows())
            if (w instanceof JFrame || w instanceof JDialog)
                w.dispose();
    }

    /** A project with sources at the corners of a width x height rectangle, and the map grid's named grids (constant values). */
    AppContext2 project(double width, double height, String[] grids, double... values) throws Exception {
        AppContext2 context = AppContext2.getInstance();
        context.setProject(new File(dir, "p").getPath());
        // Rows of id, x, y.
        double[][] corners = { { 1, 0, 0 }, { 2, width, 0 }, { 3, 0, height }, { 4, width, height } };
        GriddingTest.store(context, GriddingTest.table("source", new String[] { "source_id", "x", "y" }, corners));
        GriddingTest.store(context, GriddingTest.table("receiver", new String[] { "receiver_id", "x", "y" }, corners));
        context.refresh();
        DataTable grid = context.getMapGrid();
        for (int g = 0; g < grids.length; g++) {
            int c = grid.addColumn(grids[g], ValueType.Double);
            for (int r = 0; r < grid.getRowCount(); r++)
                grid.setDouble(r, c, values[g]);
            context.getDataSource().updateColumn(grid, grids[g]);
        }
        return context;
    }

    static float valueOf(PlotPanel plot) {
        Feature f = (Feature) plot.getSession().layers.get(0).owner;
        // The grids are constant, so the first node stands for the whole layer.
        return f.getValues()[0][0];
    }

    @Test
    void definesAnEikonalModelWithItsSizeAndAzimuthByDrag() throws Exception {
        AppContext2 context = project(1000, 1000, new String[0]);
        ModelingDialog dialog = new ModelingDialog(VelocityModelType.Eikonal3D, InterpolationMode.Linear);
        dialog.gridSizeField.setText("50");
        dialog.gridSpacingField.setText("50");
        dialog.ratioField.setText("500");
        // Sets the angle the pick tool reports after a drag: pi / 2 shows as 90.0 degrees.
        dialog.pickTool.angle = Math.PI / 2;
        dialog.onChange(dialog.pickTool, null);
        assertEquals("90.0", dialog.angleField.getText());
        dialog.angleField.setText("0");
        // 1000 / 50 + 1 = 21 nodes in x and y; 500 / 50 + 1 = 11 in z.
        assertEquals(1, dialog.updateEikonalSize(false));
        assertEquals("21", dialog.nxLabel.getText());
        assertEquals("21", dialog.nyLabel.getText());
        assertEquals("11", dialog.nzLabel.getText());
        assertEquals("1", dialog.memoryLabel.getText());
        dialog.nameField.setText("m1");
        dialog.submit();
        EikonalModel model = (EikonalModel) context.getActiveModel();
        assertEquals("m1", model.getName());
        assertTrue(new File(context.getEikonalModelsPath(), "m1/velocity.bin").isFile());
        // The top level holds 1500 and the bottom level 4000.
        assertEquals(1500, model.velocities[20][20][0], 1e-3);
        assertEquals(4000, model.velocities[20][20][10], 1e-3);
    }

    @Test
    void showsAStepOfAModelMadeAfterTheMapOpened() throws Exception {
        AppContext2 context = project(100, 100, new String[0]);
        MapContext map = new MapContext();
        LayerFilterPanel panel = map.filterPanel;
        // The map opens before any model exists; the model added below must show once the type is
        // chosen again.
        assertEquals(0, panel.valueCombo.getItemCount());
        // Depth 0 to 100 in steps of 50 gives the three steps 0, 50 and 100, with velocities 1000
        // to 3000.
        FwiModel model = new FwiModel(0, 100, 50, 50, true, false, 1500);
        model.setVelocityRange(1000, 3000);
        model.setName("f1");
        context.addFwiModel(model);
        panel.typeCombo.setSelectedIndex(1);
        assertEquals(3, panel.valueCombo.getItemCount());
        assertEquals(1000, valueOf(panel.sessionPanel), 1e-3, "the velocity at the first depth");
        panel.valueCombo.setSelectedIndex(2);
        assertEquals(3000, valueOf(panel.sessionPanel), 1e-3);
        panel.typeCombo.setSelectedIndex(0);
        // Mean of 1000, 2000 and 3000.
        assertEquals(2000, valueOf(panel.sessionPanel), 1e-3, "mean velocity");
        panel.typeCombo.setSelectedIndex(3);
        panel.valueField.setText("2500");
        panel.applyButton.doClick();
        // 2500 m/s is first reached at the step of depth 100.
        assertEquals(100, valueOf(panel.sessionPanel), 1e-3, "depth to 2500 m/s");
        panel.valueField.setText("5000");
        panel.applyButton.doClick();
        // -9999 marks a node with no value.
        assertEquals(-9999, valueOf(panel.sessionPanel), 0, "no depth reaches 5000 m/s");
        // Depth 200 in steps of 100 also has three steps, so the combo keeps three items but shows
        // the new depths.
        FwiModel deeper = new FwiModel(0, 200, 50, 100, true, false, 1500);
        deeper.setVelocityRange(1000, 5000);
        deeper.setName("f2");
        context.addFwiModel(deeper);
        panel.typeCombo.setSelectedIndex(1);
        panel.valueCombo.setSelectedIndex(2);
        assertEquals("200.0", panel.valueCombo.getSelectedItem(), "the steps of a second model of the same step count");
        assertEquals(5000, valueOf(panel.sessionPanel), 1e-3);
    }

    @Test
    void combinesProjectLayers() throws Exception {
        project(100, 100, new String[] { "surface0", "surface1", "surface2", "surface3", "surface4", "velocity0", "velocity1" },
                300, 200, 150, 50, 0, 1000, 2000);
        ConsoleWidget console = new ConsoleWidget();
        LayerSelectionPanel panel = console.selectionPanel;
        // Five surfaces bound four layers.
        assertEquals(5, panel.indexCombo.getItemCount(), "the surface and 4 layers");
        panel.typeCombo.setSelectedIndex(1);
        assertEquals(300, valueOf(panel.plotPanel), 1e-3, "all layers");
        panel.typeCombo.setSelectedIndex(2);
        panel.indexCombo.setSelectedIndex(1);
        assertEquals("Layers 1-2 velocity", panel.indexCombo.getSelectedItem());
        // Layers 1-2 are 100 m at 1000 m/s and 50 m at 2000 m/s: 150 / 0.125 = 1200.
        assertEquals(150 / (100 / 1000.0 + 50 / 2000.0), valueOf(panel.plotPanel), 1e-2);
        panel.includeBasemap.doClick();
        // The basemap adds a third layer.
        assertEquals(3, panel.plotPanel.getSession().layers.size());
    }

    @Test
    void exportsTheEikonalModelAsVelocityTraces() throws Exception {
        AppContext2 context = project(100, 50, new String[0]);
        EikonalModel model = new EikonalModel(0, 200, 50, 50, true, false, 1500);
        model.setVelocityRange(2000, 2000);
        model.setName("e1");
        context.addEikonalModel(model);
        TraceTableGenerator task = new TraceTableGenerator();
        task.endTime = 400;
        task.timeStep = 4;
        task.traceName = new File(dir, "v.sgy").getPath();
        assertTrue(task.execute(null));
        // A 3600-byte file header, then per trace a 240-byte header and 400 / 4 = 100 four-byte
        // samples.
        assertEquals(3600 + 6 * (240 + 4 * 100), new File(task.traceName).length(), "6 traces of 100 samples");
        DataInputStream in = new DataInputStream(new FileInputStream(task.traceName));
        // Goes to the float at byte 216 of the first trace header.
        in.skipBytes(3600 + 216);
        // 2 * 200 m / 2000 m/s = 0.2 s, that is 200 ms.
        assertEquals(200, in.readFloat(), 1e-3, "two-way time to the base");
        // 216 + 4 = 220, so 20 bytes remain before the first sample.
        in.skipBytes(240 - 220);
        assertEquals(2000, in.readFloat(), 1e-3);
        in.close();
    }

    @Test
    void offersTheStaticsLayerSetAndBuildsALayeredVolume() throws Exception {
        AppContext2 context = project(100, 100, new String[] { "elevation", "surface0", "surface1", "velocity0", "velocity1" },
                550, 300, 100, 1800, 2500);
        ColumnSet set = new ColumnSet();
        // Rows of the set are numbered from 1.
        double[][] steps = { { 10, 1800, 0, 300 }, { 80, 2600, 300, 1200 } };
        for (int i = 0; i < steps.length; i++) {
            set.addStep();
            for (int c = 0; c < 4; c++)
                set.setValue(i + 1, c, steps[i][c]);
        }
        AppContext2.getStaticsModel().setSequence(set);
        new File(dir, "q").mkdirs();
        ModelingDialog dialog = new ModelingDialog(VelocityModelType.Layered, InterpolationMode.Linear);
        dialog.refreshLayerList();
        dialog.layerSelector.setSelectedItem("q");
        // A folder with no layer set keeps OK disabled.
        assertEquals("The layer folder has no layer set.", dialog.statusLabel.getText());
        assertFalse(dialog.okButton.isEnabled());
        dialog.layerSelector.setSelectedItem("p");
        assertEquals("Layers: 2", dialog.statusLabel.getText());
        dialog.buildButton.doClick();
        dialog.nameField.setText("lm");
        dialog.submit();
        ColumnSet saved = new ColumnSet();
        saved.load(new File(context.getLayeredModelsPath(), "lm/layers.csv").getPath());
        assertEquals(2600, saved.getValue(2, 1), 0, "named before it is saved");

        File file = new File(context.getOutputPath(), "layered_volume.sgy");
        assertEquals(3600 + 4 * (240 + 4 * 50), file.length(), "a 2 x 2 grid of 50 levels");
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        // Skips the file header and the first trace header to its samples.
        in.skipBytes(3600 + 240);
        float[] levels = new float[50];
        for (int k = 0; k < 50; k++)
            levels[k] = in.readFloat();
        in.close();
        // Level k is at 550 - 10k: level 25 is 300, the top surface, and gets 10000; level 46 is
        // below the base at 100.
        assertEquals(10000, levels[25], 0, "550 - 250 m is above the top surface");
        assertEquals(1800, levels[26], 0);
        assertEquals(1800, levels[45], 0);
        assertEquals(2500, levels[46], 0, "below the base surface");
    }

    @Test
    void dragsSegmentsOfTheDelayTimeModel() throws Exception {
        AppContext2 context = AppContext2.getInstance();
        context.setProject(new File(dir, "p").getPath());
        GriddingTest.store(context, GriddingTest.table("source", new String[] { "source_id", "x", "y", "delay1" },
                new double[][] { { 1, 0, 0, 20 }, { 2, 1000, 0, 520 } }));
        GriddingTest.store(context, GriddingTest.table("receiver", new String[] { "receiver_id", "x", "y", "delay1" },
                new double[][] { { 1, 500, 0, 300 }, { 2, 2000, 0, 770 } }));
        context.refresh();
        MapContext map = new MapContext();
        // A drag, not a click, to x = 2000 lays the profile.
        map.dragTool.clickOnly = false;
        map.dragTool.endModelX = 2000;
        map.onChange(map.dragTool, null);
        TomoInteractiveModelWidget_DT widget = new TomoInteractiveModelWidget_DT();
        widget.pickSecondButton.doClick();
        widget.profileList.setSelectedItem("L1000");
        ChartLayer receivers = (ChartLayer) widget.plotPanel.getSession().layers.get(1).owner;
        // Column 0 holds the distance along the profile and column 1 the delay time.
        assertEquals(2000, receivers.data.getDouble(1, 0), 1e-9, "distance along the profile");
        assertEquals(770, receivers.data.getDouble(1, 1), 1e-9, "the station's delay time");
        widget.countCombo.setSelectedIndex(1);
        // The second drag gives 1000 m / 250 ms = 4000 m/s. The third, 300 m / 100 ms = 3000 m/s,
        // replaces layer 1's 1000 m / 500 ms.
        double[][] drags = { { 0, 20, 1000, 520 }, { 1000, 520, 2000, 770 }, { 0, 0, 300, 100 } };
        for (double[] d : drags) {
            widget.delayRequest.clickOnly = false;
            widget.delayRequest.startModelX = d[0];
            widget.delayRequest.startModelY = d[1];
            widget.delayRequest.endModelX = d[2];
            widget.delayRequest.endModelY = d[3];
            widget.onChange(widget.delayRequest, null);
        }
        assertEquals(3000, widget.profileChart.segments.get(0).velocity, 1e-6, "the third drag is layer 1 again");
        assertEquals(4000, widget.profileChart.segments.get(1).velocity, 1e-6);
        assertFalse(widget.profileChart.plots.get(2).isVisible());
    }

    @Test
    void tomographyAndMapMenusOpenTheirWidgets() throws Exception {
        project(100, 100, new String[0]);
        final ProjectWindow window = (ProjectWindow) ProjectLauncher.openProject(new File(dir, "p").getPath());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                MainMenu menu = new MainMenu(new JMenuBar());
                menu.widget3dItem.doClick();
                menu.stacksItem.doClick();
                menu.modelItem.doClick();
                menu.consoleItem.doClick();
                menu.progressItem.doClick();
                MenuBarController map = new MenuBarController(new JMenuBar());
                map.mapItem.doClick();
            }
        });
        HashSet<String> titles = new HashSet<String>();
        for (JInternalFrame frame : window.desktop.getAllFrames())
            titles.add(frame.getTitle());
        // Each menu item opens one internal frame with these titles.
        assertEquals(new HashSet<String>(Arrays.asList("Eikonal 3-D tomography", "Solution stacks", "Delay-time model",
                "Layer console", "Progress", "Map")), titles);
    }
}
