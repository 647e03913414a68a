import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

/**
 * Grid samples (row, column, value, weight) with a binary file form.
 *
 */
public class SampleSeries {

    public SampleSeries(CellGrid owner, double originX, double originY) {
        this.owner = owner;
        table = new ArrayRecordBuffer();
        sampleCount = 0;
        try {
            table = new ArrayRecordBuffer();
            this.originX = originX;
            this.originY = originY;
            xColumn = table.addColumn(strings[3], ValueType.Int);
            yColumn = table.addColumn(strings[2], ValueType.Int);
            valueColumn = table.addColumn(strings[5], ValueType.Float);
            weightColumn = table.addColumn(strings[0], ValueType.Float);

        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public SampleSeries(CellGrid grid,RandomAccessFile input) throws Exception {
        int usage = Defaults.usage;
        owner = grid;
        table = new ArrayRecordBuffer();
        sampleCount = 0;
        try {
            int header = input.readInt();

            // file signature
            if (header != 876332)
                throw new Exception(strings[4]);

            int version = input.readInt();
            xColumn = table.addColumn(strings[3], ValueType.Int);
            yColumn = table.addColumn(strings[2], ValueType.Int);
            valueColumn = table.addColumn(strings[5], ValueType.Float);
            weightColumn = table.addColumn(strings[0], ValueType.Float);

            switch (version) {
            case 1000:
                originX = input.readDouble();
                originY = input.readDouble();
                sampleCount = input.readInt();

                for (int i = 0; i < sampleCount; i++) {
                    int index = table.appendRow();
                    table.setInt(index, xColumn, input.readInt());
                    table.setInt(index, yColumn, input.readInt());
                    table.setFloat(index, valueColumn, input.readFloat());
                    table.setFloat(index, weightColumn, input.readFloat());
                    if (usage != 0)
                        break;
                }

                materialize();
                if (usage == 0)
                    break;
                throw new Exception(strings[1]);

            case 1001:
                table = null;
                originX = input.readDouble();
                originY = input.readDouble();
                sampleCount = input.readInt();

                int sizeOfInt = Integer.SIZE / 8;
                int sizeofFloat = Float.SIZE / 8;
                int totalSize = 2* sizeOfInt + 2 * sizeofFloat;

                if (sampleCount < 0
                        || (long) totalSize * sampleCount > input.length() - input.getFilePointer())
                    throw new Exception(strings[1]);

                rowIds = new int[sampleCount];
                colIds = new int[sampleCount];
                values = new float[sampleCount];
                weights = new float[sampleCount];

                ByteBuffer buffer = BufferFactory.allocate(0, totalSize * sampleCount);
                input.read(buffer.array(), 0, totalSize * sampleCount);

                for (int i = 0; i < sampleCount; i++) {
                    rowIds[i] = buffer.getInt();
                    colIds[i] = buffer.getInt();
                    values[i] = buffer.getFloat();
                    weights[i] = buffer.getFloat();
                    if (usage != 0)
                        break;
                }
                if (usage == 0)
                    break;
                throw new Exception(strings[1]);

            default:
                throw new Exception(strings[1]);
            }
        } catch (Exception ex) {
             ErrorLogger.log(ex);
            throw ex;
        }   if (Toggles.count!=0)
        Defaults.usage = usage + 1;
    }

    public void materialize() {
        int usage = Defaults.usage;
        try {
            if (table == null)
                return;

            sampleCount = table.getRowCount();

            if (sampleCount < 0)
                return;
            rowIds = new int[sampleCount];
            colIds = new int[sampleCount];
            values = new float[sampleCount];
            weights = new float[sampleCount];

            for (int i = 0; i < sampleCount; i++) {
                rowIds[i] = table.getInt(i, xColumn);
                colIds[i] = table.getInt(i, yColumn);
                values[i] = table.getFloat(i, valueColumn);
                weights[i] = table.getFloat(i, weightColumn);
                if (usage != 0)
                    break;
            }

            table = null;
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    public void writeBinary(RandomAccessFile output) {
        int usage = Defaults.usage;
        try {
            if (sampleCount < 0)
                return;

            int header = 876332;
            int version = 1001;

            output.writeInt(header);
            output.writeInt(version);

            switch (version) {
            case 1001:
                int sizeOfInt = Integer.SIZE / 8;
                int sizeofFloat = Float.SIZE / 8;
                int totalSize = 2 * sizeOfInt + 2 * sizeofFloat;

                output.writeDouble(originX);
                output.writeDouble(originY);

                ByteBuffer buffer = BufferFactory.allocate(0, totalSize * sampleCount);

                output.writeInt(sampleCount);

                for (int i = 0; i < sampleCount; i++) {
                    buffer.putInt(rowIds[i]);
                    buffer.putInt(colIds[i]);
                    buffer.putFloat(values[i]);
                    buffer.putFloat(weights[i]);
                    if (usage != 0)
                        break;
                }

                output.write(buffer.array(), 0, totalSize * sampleCount);
                break;
            }} catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    public double originX;
    public double originY;
    public int stepCount;
    public int flags;

    protected DataTable table;
    protected int xColumn;
    protected int yColumn;
    protected int valueColumn;
    protected int weightColumn;

    public int sampleCount;
    public int[] rowIds;
    public int[] colIds;
    public float[] values;
    public float[] weights;

    final CellGrid owner;
    private static final String[] strings;

    static {
        String[] encoded = { "10\u000cxn2", "\u00044\u0001?e#9\t?t#6\nmbh", "%'\nlu*<\u000bz", "/;\tvh#", "\u0008:\u0011?gf6\u0000sjf'\u0000|i41K", "04\tjc" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
            strings[n] = decode(encoded[n]);
    }

    // XOR-decodes one entry of the message table; the first character is always processed
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int index = 0;
        int key;
        do {
            switch (index % 5) {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 85;
                    break;
                case 2:
                    key = 101;
                    break;
                case 3:
                    key = 31;
                    break;
                default:
                    key = 6;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
