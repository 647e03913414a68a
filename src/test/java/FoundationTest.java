import static org.junit.jupiter.api.Assertions.*;

import java.awt.Font;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** Logging, font resizing, observers and change broadcasts. */
class FoundationTest {

    /**
     * Three nested calls make sure the trace has at least three frames, with level3 innermost.
     */
    static void level3() throws IOException { throw new IOException("disk full"); }
    static void level2() throws IOException { level3(); }
    static void level1() throws IOException { level2(); }

    @Test
    void reportLogsTheExceptionWithItsStackTraceTable() {
        try {
            level1();
            fail();
        } catch (IOException e) {
            // The log may already hold entries from other tests, so the count is taken before
            // reporting.
            int before = ErrorLogger.getEntries().size();
            ErrorLogger.report(e);
            ArrayList<String[]> entries = ErrorLogger.getEntries();
            // A full log stays at CAPACITY, so either one more entry or a full log passes.
            assertTrue(entries.size() == before + 1 || entries.size() == ErrorLogger.CAPACITY);
            assertTrue(entries.get(entries.size() - 1)[1].contains("disk full"));
            StackTraceTableModel model = new StackTraceTableModel(e);
            assertTrue(model.getRowCount() >= 3);
            assertEquals("Class", model.getColumnName(0));
            assertEquals("Method", model.getColumnName(3));
            // Row 0 is the innermost frame, the method that threw.
            assertEquals("level3", model.getValueAt(0, 3));
        }
    }

    @Test
    void applyFontResizesTheWholeTree() {
        JPanel panel = new JPanel();
        panel.setFont(new Font("Dialog", Font.PLAIN, 12));
        JLabel a = new JLabel("a"), b = new JLabel("b");
        panel.add(a);
        panel.add(b);
        // A change of -2 from the panel's 12-point font leaves both labels at 10.
        FontResizer.applyFont(panel, -2, null, true);
        assertEquals(10, a.getFont().getSize());
        assertEquals(10, b.getFont().getSize());
    }

    @Test
    void listenerListUpdatesOnlyLiveObservers() {
        final int[] calls = new int[1];
        ListenerList list = new ListenerList();
        Observer live = new Observer() {
            public void update(Object sender) { calls[0]++; }
        };
        list.addListener(live);
        // Only the list refers to this observer, so it can be collected; its +100 shows up if it
        // is still called.
        list.addListener(new Observer() {
            public void update(Object sender) { calls[0] += 100; }
        });
        // One gc request does not guarantee collection, so it is asked for several times.
        for (int i = 0; i < 5; i++)
            System.gc();
        list.fireEvent(this);
        // 1 means only the live observer ran; 101 would mean the dropped one was still notified.
        assertEquals(1, calls[0]);
    }

    @Test
    void changeNotifierBroadcastsSourceAndValue() {
        final ArrayList<Object> seen = new ArrayList<>();
        ValueListener listener = new ValueListener() {
            public void onChange(Object source, Object value) { seen.add(source); seen.add(value); }
        };
        ChangeNotifier notifier = new ChangeNotifier();
        notifier.addListener(listener);
        notifier.fireChange(this, "b");
        assertEquals(2, seen.size());
        assertSame(this, seen.get(0));
        assertEquals("b", seen.get(1));
    }
}
