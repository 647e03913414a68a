import static org.junit.jupiter.api.Assertions.*;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

/** The table models, clipboard image, drag state and setting fragments. */
class FragmentsTest {

    @Test
    void resultTableModelShowsThreeCountsAndTheEntryCount() {
        ResultTableModel model = new ResultTableModel(new DataContext());
        // Row i gets values i, 10i and 100i and i entries, so row 1 holds 2, 20, 200 and two
        // entries.
        for (int i = 1; i <= 2; i++) {
            ResultRow row = new ResultRow();
            row.firstValue = i;
            row.secondValue = 10 * i;
            row.thirdValue = 100 * i;
            for (int k = 0; k < i; k++)
                row.entries.add("e" + k);
            model.rows.add(row);
        }
        assertEquals(2, model.getRowCount());
        assertEquals("Count", model.getColumnName(1));
        assertEquals("Entries", model.getColumnName(3));
        // Cells come back as strings: the third value of row 1 is 200.
        assertEquals("200", model.getValueAt(1, 2));
        assertEquals("2", model.getValueAt(1, 3));
        // An out-of-range row gives "Error" instead of throwing.
        assertEquals("Error", model.getValueAt(5, 0));
    }

    @Test
    void statsTableModelKeepsCountsNonNegativeAndTheNameFixed() {
        StatsTableModel model = new StatsTableModel();
        for (String name : new String[] { "a", "b" }) {
            BuildFlags row = new BuildFlags();
            row.name = name;
            model.rows.add(row);
        }
        // Text is parsed into the counts: "-1" ends as 0, "x" leaves the fixed name alone, and
        // "abc" must not throw.
        model.setValueAt("7", 0, 2);
        model.setValueAt("-1", 1, 5);
        model.setValueAt("x", 1, 0);
        model.setValueAt("abc", 1, 1);
        assertEquals("7", model.getValueAt(0, 2));
        assertEquals(0, model.rows.get(1).fifthValue);
        assertEquals("b", model.getValueAt(1, 0));
        assertFalse(model.isCellEditable(0, 0));
        assertEquals("Name", model.getColumnName(0));
        assertEquals("Fifth", model.getColumnName(5));
        // "TOTAL" counts as a name even though no row has it.
        assertTrue(model.isNamed("TOTAL"));
    }

    @Test
    void imageTransferableCopiesAnImageToTheSystemClipboard() throws Exception {
        BufferedImage image = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
        ImageTransferable transfer = new ImageTransferable(null, image);
        // The system clipboard is not available in a headless JVM.
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        clipboard.setContents(transfer, null);
        assertSame(image, clipboard.getData(DataFlavor.imageFlavor));
        assertFalse(transfer.isDataFlavorSupported(DataFlavor.stringFlavor));
        assertThrows(UnsupportedFlavorException.class, () -> transfer.getTransferData(DataFlavor.stringFlavor));
    }

    @Test
    void motionStateTracksTheHeadingOfADrag() {
        MotionState state = new MotionState();
        state.endX = 3;
        state.endY = 4;
        // A 3-4-5 drag gives length 5 and heading atan2(4, 3), about 53.13 degrees.
        state.updateHeading();
        assertEquals(5.0, state.length, 1e-9);
        assertEquals(53.13, Math.toDegrees(state.heading), 0.01);
        // A drag along the x axis gives heading 0.
        state.endX = 0.001;
        state.endY = 0;
        state.updateHeading();
        assertEquals(0.0, state.heading);
        state.valid = true;
        state.sumXY = 2;
        // reset clears the valid flag and the sums.
        state.reset();
        assertFalse(state.valid);
        assertEquals(0.0, state.sumXY);
    }

    @Test
    void settingKeepsTheNameItIsGiven() {
        Setting setting = new Setting();
        setting.setName("x");
        assertEquals("x", setting.getName());
    }
}
