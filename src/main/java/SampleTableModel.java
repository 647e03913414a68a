import java.nio.ByteBuffer;

import javax.swing.table.AbstractTableModel;

/** A page of SEG-Y traces for DataViewPanel: one row per trace, its samples read as the chosen value type. */
public class SampleTableModel extends AbstractTableModel {
    /** The traces on one page. */
    public static final int PAGE_SIZE = 8;

    protected DataViewPanel owner;
    protected ValueType type = ValueType.Int;
    protected ByteBuffer page = ByteBuffer.allocate(0);
    protected int start = 0;
    protected int recordSize = 0;
    protected int rowCount = 0;

    public SampleTableModel(DataViewPanel owner) {
        this.owner = owner;
    }

    /** Reads the samples as Int, Short, Float or FloatIBM; the owner reloads the page. */
    public void setValueType(ValueType type) {
        try {
            this.type = type;
            owner.refresh();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Copies the page of traces from start (0-based) out of the file bytes in buf, of count traces of recSize bytes. */
    public void load(ByteBuffer buf, int start, int recSize, int count) {
        try {
            this.start = Math.max(0, start);
            recordSize = recSize;
            // Row count is clamped to 0..PAGE_SIZE. For example, count 20 and start 16 give 4
            // rows, and a start past count gives 0.
            rowCount = Math.max(0, Math.min(PAGE_SIZE, count - this.start));
            long end = SegyReader.FILE_HEADER_SIZE + (long) (this.start + rowCount) * recSize;
            // Drops trailing rows whose bytes would run past the buffer's limit, so a short file
            // shows only whole traces.
            while (rowCount > 0 && end > buf.limit()) {
                rowCount--;
                end -= recSize;
            }
            byte[] bytes = new byte[rowCount * recSize];
            // The duplicate has its own position, so reading here leaves buf's position unchanged.
            ByteBuffer source = buf.duplicate();
            source.position(SegyReader.FILE_HEADER_SIZE + this.start * recSize);
            source.get(bytes);
            // Keeps buf's byte order so getValue decodes the samples the same way.
            page = ByteBuffer.wrap(bytes).order(buf.order());
            fireTableStructureChanged();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** The bytes of the traces on the page, headers included. */
    public byte[] getBytes() {
        // This is the page's backing array itself, not a copy.
        return page.array();
    }

    protected int getTypeSize() {
        return type == ValueType.Short ? 2 : 4;
    }

    @Override
    public int getRowCount() {
        return rowCount;
    }

    @Override
    public int getColumnCount() {
        // Column 0 is the trace number. The rest are samples after the trace header: (recordSize −
        // TRACE_HEADER_SIZE) / 2 for Short, else / 4.
        return 1 + Math.max(0, recordSize - SegyReader.TRACE_HEADER_SIZE) / getTypeSize();
    }

    @Override
    public String getColumnName(int column) {
        return column == 0 ? "Trace" : Integer.toString(column);
    }

    @Override
    public Object getValueAt(int row, int column) {
        try {
            if (column == 0)
                return Integer.toString(start + row + 1);
            int pos = row * recordSize + SegyReader.TRACE_HEADER_SIZE + (column - 1) * getTypeSize();
            double value = SegyReader.getValue(page, pos, type);
            if (type == ValueType.Int || type == ValueType.Short)
                return Long.toString((long) value);
            return Float.toString((float) value);
        } catch (Exception e) {
            ErrorLogger.log(e);
            return "";
        }
    }
}
