import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The form and input toolkit. */
class FormToolkitTest {

    /** Counts the changes it is told about (kept in a field: notifiers hold listeners weakly). */
    static class Counter implements ValueListener {
        ArrayList<Object> values = new ArrayList<Object>();

        public void onChange(Object source, Object value) {
            values.add(value);
        }
    }

    static MouseEvent mouse(java.awt.Component c, int id, int x) {
        // A plain event at (x, 5) with no modifiers and no click count.
        return new MouseEvent(c, id, 0, 0, x, 5, 0, false);
    }

    @Test
    void radioPanelSelectsAndNotifiesOncePerClick() {
        RadioPanel radio = new RadioPanel(Orientation.Vertical, "Mode", "A", "B", "C");
        Counter counter = new Counter();
        radio.getNotifier().addListener(counter);
        // Selecting from code changes the index without notifying.
        radio.selectIndex(2);
        assertEquals(2, radio.getSelectedIndex());
        assertTrue(counter.values.isEmpty());
        radio.buttons.get(1).doClick();
        assertEquals(1, radio.getSelectedIndex());
        // A click notifies exactly once.
        assertEquals(1, counter.values.size());
    }

    @Test
    void formButtonsShowTheirBorderOnlyUnderTheMouse() {
        JButton button = FormPanel.create(3, null).addButton("Run", null, 0);
        assertFalse(button.isBorderPainted());
        button.dispatchEvent(mouse(button, MouseEvent.MOUSE_ENTERED, 1));
        assertTrue(button.isBorderPainted());
        button.dispatchEvent(mouse(button, MouseEvent.MOUSE_EXITED, 1));
        assertFalse(button.isBorderPainted());
    }

    @Test
    void tablePaneFixesAColumnWidth() {
        TablePane pane = new TablePane();
        pane.getTable().setModel(new DefaultTableModel(5, 3));
        pane.setColumnWidth(1, 200);
        // An index past the 3 columns is ignored without throwing.
        pane.setColumnWidth(7, 50);
        assertEquals(200, pane.getTable().getColumnModel().getColumn(1).getPreferredWidth());
        // The width is fixed by setting the minimum as well as the preferred width.
        assertEquals(200, pane.getTable().getColumnModel().getColumn(1).getMinWidth());
        assertTrue(pane.getTable().getShowHorizontalLines());
    }

    @Test
    void imagePanelDrawsThePictureCentred(@TempDir Path dir) throws Exception {
        BufferedImage picture = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64 * 64; i++)
            picture.setRGB(i % 64, i / 64, Color.blue.getRGB());
        File file = dir.resolve("p.png").toFile();
        ImageIO.write(picture, "png", file);
        ImagePanel panel = new ImagePanel();
        panel.loadImage(file.getPath());
        panel.setSize(200, 100);
        BufferedImage shot = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        panel.paintComponent(shot.createGraphics());
        // A 64x64 picture in 200x100 starts at (68, 18) and ends at (131, 81).
        assertEquals(Color.blue.getRGB(), shot.getRGB(68, 18));
        assertEquals(Color.blue.getRGB(), shot.getRGB(131, 81));
        // Column 67 lies just left of the picture and shows the background colour.
        assertEquals(new Color(255, 255, 200).getRGB(), shot.getRGB(67, 50));
    }

    @Test
    void theCloseButtonRemovesItsTab() {
        JTabbedPane pane = new JTabbedPane();
        pane.addTab("one", new JLabel("1"));
        pane.addTab("two", new JLabel("2"));
        ClosableTab header = new ClosableTab(pane);
        pane.setTabComponentAt(0, header);
        // The header copies the tab's title into its label.
        assertEquals("one", ((JLabel) header.getComponent(0)).getText());
        ((TabCloseButton) header.getComponent(1)).doClick();
        assertEquals(1, pane.getTabCount());
        assertEquals("two", pane.getTitleAt(0));
    }

    @Test
    void aClickOnTheSecondIconShowsTheSecondCardEvenWithBlankIds() {
        CardTabPanel panel = new CardTabPanel();
        JLabel[] cards = { new JLabel("1"), new JLabel("2"), new JLabel("3") };
        // All ids are blank, so the card must be picked by tab position, not id.
        panel.addTab(ButtonStyle.Profile, cards[0], "");
        panel.addTab(ButtonStyle.Diagram, cards[1], "");
        panel.addTab(ButtonStyle.Sequence, cards[2], "");
        panel.setSize(300, 200);
        panel.doLayout();
        // Painting the bar first fills in the tab bounds read next.
        panel.tabBar.paintComponent(new BufferedImage(300, 30, BufferedImage.TYPE_INT_RGB).createGraphics());
        int x = (panel.tabs.get(1).left + panel.tabs.get(1).right) / 2;
        panel.mouseMoved(mouse(panel.tabBar, MouseEvent.MOUSE_MOVED, x));
        panel.mousePressed(mouse(panel.tabBar, MouseEvent.MOUSE_PRESSED, x));
        assertTrue(cards[1].isVisible());
        assertFalse(cards[0].isVisible());
        assertFalse(cards[2].isVisible());
    }

    @Test
    void theScrollbarFollowsAndMovesTheListOffset() {
        BitArray items = new BitArray();
        for (int i = 0; i < 100; i++)
            items.add(new PowerFilter());
        ScrollPanel panel = new ScrollPanel(items);
        // A height of exactly 10 rows makes 10 rows visible.
        panel.setSize(200, 10 * panel.model.rowHeight());
        panel.doLayout();
        assertEquals(100, panel.model.itemCount);
        assertEquals(10, panel.model.visibleCount);
        // The scrollbar spans the item count with the visible rows as its extent.
        assertEquals(100, panel.scrollBar.getMaximum());
        assertEquals(10, panel.scrollBar.getVisibleAmount());
        panel.scrollBar.setValue(50);
        assertEquals(50, panel.model.offset);
    }

    @Test
    void choiceBoxTellsUserSelectionsOnlyAndKeepsTheSelectionOverNewItems() {
        ChoiceBox box = new ChoiceBox();
        Counter counter = new Counter();
        box.getNotifier().addListener(counter);
        box.setItems(Arrays.asList("x", "y", "z"));
        box.setSelected("y");
        // "y" is still among the new items, so it stays selected.
        box.setItems(Arrays.asList("z", "y"));
        assertEquals("y", box.getSelected());
        // Neither setting items nor setSelected notifies.
        assertTrue(counter.values.isEmpty());
        box.setSelectedIndex(0);
        // setSelectedIndex notifies, with the item "z".
        assertEquals(Arrays.asList((Object) "z"), counter.values);
    }

    @Test
    void logSliderIsLogarithmicAboveZeroAndLinearFromZero() {
        LogSlider log = new LogSlider(null, null, "w", 0, 100.0, 1.0, 10000.0);
        // 100 lies at log10 2 of 0..4 between 1 and 10000, halfway, so the slider sits at 500; the
        // delta covers rounding.
        assertEquals(100.0, log.getValue(), 1.0);
        assertEquals(500, log.slider.getValue());
        LogSlider linear = new LogSlider(null, null, "p", 0, 25.0, 0.0, 100.0);
        // A range starting at 0 maps linearly: 25 of 100 is 250.
        assertEquals(250, linear.slider.getValue());
    }

    @Test
    void fileChooserFieldPassesOnlyExistingTypedPathsWhenTheyMustExist(@TempDir Path dir) {
        Counter counter = new Counter();
        FileChooserField field = new FileChooserField(true, 3, "File", counter);
        field.setPath(dir.resolve("missing.sgy").toString());
        field.pathField.postActionEvent();
        // The path must exist, so a missing one turns red and is not passed on.
        assertEquals(Color.red, field.pathField.getForeground());
        field.setPath(dir.toString());
        field.pathField.postActionEvent();
        // Only the existing folder reached the listener.
        assertEquals(Arrays.asList((Object) dir.toString()), counter.values);
    }

    @Test
    void boundedFieldsMarkBadInputRedAndClampIt() {
        IntField ints = new IntField();
        ints.setBounds(1, 10);
        assertNotEquals(Color.red, ints.getForeground());
        ints.setText("12");
        assertEquals(Color.red, ints.getForeground());
        // The typed 12 is pulled to the upper bound 10, not to the argument, and the text is
        // rewritten.
        assertEquals(10, ints.clamp(5));
        assertEquals("10", ints.getText());
        assertEquals(Color.black, ints.getForeground());
        DoubleField doubles = new DoubleField();
        doubles.setBounds(0.0, 1.0);
        doubles.setText("abc");
        assertEquals(Color.red, doubles.getForeground());
        doubles.setText("-0.5");
        // -0.5 goes to the lower bound 0.0, not to the argument 0.5.
        assertEquals(0.0, doubles.clamp(0.5));
    }

    @Test
    void indexTableModelShowsTheChosenRows() throws Exception {
        ArrayRecordBuffer table = new ArrayRecordBuffer();
        table.addColumn("id", ValueType.Int);
        table.addColumn("v", ValueType.Double);
        double[][] rows = { { 1, 1.5 }, { 2, 2.5 }, { 3, -9999 } };
        for (double[] r : rows) {
            int i = table.appendRow();
            table.setInt(i, 0, (int) r[0]);
            table.setDouble(i, 1, r[1]);
        }
        IndexTableModel model = new IndexTableModel(table);
        assertEquals(3, model.getRowCount());
        // The chosen rows replace the default of all rows.
        model.rows = new ArrayList<Integer>(Arrays.asList(0, 2));
        assertEquals(2, model.getRowCount());
        assertEquals(2, model.getColumnCount());
        assertEquals("v", model.getColumnName(1));
        // Model row 1 is table row 2, shown as text.
        assertEquals("3", model.getValueAt(1, 0));
    }

    @Test
    void modeTabsPanelTellsTheChosenMode() {
        ModeTabsPanel panel = new ModeTabsPanel();
        // Neither mode holds at the start.
        assertFalse(panel.isModeTwo());
        panel.modeSelector.selectIndex(2);
        assertTrue(panel.isModeTwo());
        assertFalse(panel.isModeOne());
    }

    @Test
    void inputFieldTellsHumanEditsAndCommits() {
        IntField field = new IntField();
        final ArrayList<String> events = new ArrayList<String>();
        field.addListener(new InputFieldListener() {
            public void onEdit(InputField source, boolean fromHuman) {
                events.add("edit " + fromHuman);
            }

            public void onCommit(InputField source, boolean fromHuman) {
                events.add("commit " + fromHuman);
            }
        });
        field.setText("7");
        field.postActionEvent();
        // Typing counts as a human edit, and the action as a human commit.
        assertEquals(Arrays.asList("edit true", "commit true"), events);
        events.clear();
        field.setBounds(1, 5);
        field.clamp(3);
        // Clamping from code reports an edit not from a human.
        assertTrue(events.contains("edit false"));
    }

    @Test
    void numberParserClampsAndRewritesTheField() {
        javax.swing.JTextField field = new javax.swing.JTextField("abc");
        // Unreadable text gives the default 5 and writes it back.
        assertEquals(5, NumberParser.parseInt(field, 5, 0, 10));
        assertEquals("5", field.getText());
        field.setText("15");
        // 15 is above the bound, so 10.0 is returned and written back.
        assertEquals(10.0, NumberParser.parseDouble(field, 5.0, 0.0, 10.0));
        assertEquals("10.0", field.getText());
        javax.swing.JPanel tree = new javax.swing.JPanel();
        tree.add(field);
        // Disabling a panel reaches the fields inside it.
        SwingUtil.setEnabledRecursive(tree, false, true);
        assertFalse(field.isEnabled());
    }

    @Test
    void fieldInputDialogAsksForLabelledParameters() throws Exception {
        FieldInputDialog dialog = new FieldInputDialog(null, "Settings", "range", "step", "start", "end");
        java.awt.BorderLayout layout = (java.awt.BorderLayout) dialog.getContentPane().getLayout();
        assertSame(dialog.fieldsPanel, layout.getLayoutComponent(java.awt.BorderLayout.CENTER));
        assertSame(dialog.buttonPanel, layout.getLayoutComponent(java.awt.BorderLayout.SOUTH));
        String[] values = { "3000", "50", "0", "60000" };
        for (int i = 0; i < values.length; i++)
            dialog.setFieldText(i, values[i]);
        dialog.okButton.doClick();
        assertTrue(dialog.confirmed);
        // The arguments after the index are default, minimum and maximum.
        assertEquals(3000.0, dialog.getFieldDouble(0, 2000.0, 200.0, 12000.0));
        assertEquals(50.0, dialog.getFieldDouble(1, 100.0, 25.0, 2000.0));
        // 60000 is above the maximum and comes back as 50000.
        assertEquals(50000.0, dialog.getFieldDouble(3, 20000.0, 0.0, 50000.0));
    }
}
