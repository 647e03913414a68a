import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;

// Page file
public class PageFile
{

    // File state
    public double originX;
    public double originY;
    public int gridX;
    public int gridY;
    public int pageCount;
    public ArrayList<QuantizedGrid> pages;
    public boolean saved;
    final TileStore store;

    // XOR-encoded string constants, decoded at class initialization
    private static final String[] STRINGS;

    static
    {
        String[] encoded = { "}>", "\\(\u001c\u0017\u0016/=\u0003\u001e\u0017/l\u000e^WksJW\u0016/9\u000b\u0015\u0017|iBW\u0016/ \u0004R\u001fj$\u0005\u0000\u000b&",
                "[ \u0006\u0017R\u007f(\r\u0017R*-J\u001d\u0014/l\u000eR\u001b|i\u0007\u001b\u0001| \u0004\u0015",
                "C&\u000b\u0016\u001ba.J\u0006\u001bc,JW\u0016#l\u000eHR*-J\u0002\u0013h,\u0019",
                "[ \u0006\u0017R*-FW\u00165iO\u0016R\u007f(\r\u0017\u0001/:\u001e\u001d\u0000j-FRWki\u000b\u0002\u0002j'\u000e\u0017\u0016",
                "|=\u000b\u0006\u001b`'", "{;\u000b\u0011\u0017", "|&\u001f\u0000\u0011j\u0016\u0003\u0016", "},\t\u0017\u001by,\u0018-\u001bk" };
        STRINGS = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            STRINGS[n] = decode(encoded[n]);
        }
    }

    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int n = 0; n < chars.length; n++)
        {
            int key;
            switch (n % 5)
            {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 73;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 114;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    public PageFile(TileStore store)
    {
        
        this.store = store;
        this.pageCount = 0;
        this.pages = new ArrayList<>();
        this.saved = true;
    }

    public PageFile(TileStore store, String fileName, boolean loadAll)
    {
        boolean useTile = TileStore.abortFlag;
        this.store = store;
        this.pageCount = 0;
        this.pages = new ArrayList<>();
        this.saved = true;
        RandomAccessFile raf = null;
        try
        {
            this.saved = false;
            raf = new RandomAccessFile(fileName, STRINGS[0]);
            int magic = raf.readInt();
            if (magic != 838383)
            {
                raf.close();
                return;
            }
            int version = raf.readInt();
            switch (version)
            {
                // Version 1000
                case 1000:
                    this.pageCount = raf.readInt();
                    this.originX = raf.readDouble();
                    this.originY = raf.readDouble();
                    this.gridX = raf.readInt();
                    this.gridY = raf.readInt();
                    if (useTile)
                    {
                        raf.close();
                        return;
                    }
                    if (loadAll)
                    {
                        System.out.println(String.format(STRINGS[3], this.gridX, this.gridY, this.pageCount));
                        for (int i = 0; i < this.pageCount; i++)
                        {
                            if (raf.getFilePointer() < raf.length())
                            {
                                this.pages.add(new QuantizedGrid(raf));
                                if (useTile)
                                {
                                    System.out.println(String.format(STRINGS[2], i, this.pageCount));
                                }
                            }
                            else
                            {
                                System.out.println(String.format(STRINGS[2], i, this.pageCount));
                            }
                            if (useTile)
                            {
                                break;
                            }
                        }
                    }
                    raf.close();
                    this.saved = true;
                    return;
                default:
                    raf.close();
                    return;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            this.saved = false;
            try
            {
                if (raf != null)
                    raf.close();
            } catch (Exception ex) {
                ErrorLogger.log(ex);
            }
        }
    }

    // Render to dataset
    public void render(DataSheet dataset)
    {
        boolean useTile = TileStore.abortFlag;
        try
        {
            dataset.clear(false);
            int heightCol = dataset.getSchema().addColumn(STRINGS[6], STRINGS[8], ValueType.Int);
            int widthCol = dataset.getSchema().addColumn(STRINGS[6], STRINGS[7], ValueType.Int);
            int depthCol = dataset.getSchema().addColumn(STRINGS[6], STRINGS[5], ValueType.Int);
            float[] buffer = new float[10];
            Iterator it = this.pages.iterator();
            do
            {
                if (!it.hasNext())
                {
                    return;
                }
                QuantizedGrid quantizedGrid = (QuantizedGrid) it.next();
                TraceRecord record = dataset.addRecord();
                record.getValues().setInt(heightCol, quantizedGrid.height);
                record.getValues().setInt(widthCol, quantizedGrid.width);
                record.getValues().setInt(depthCol, quantizedGrid.depth);
                if (quantizedGrid.data.length != buffer.length)
                {
                    buffer = new float[quantizedGrid.data.length];
                }
                quantizedGrid.decodeInto(buffer);
                record.getSamples().write(buffer, buffer.length);
                record.getSamples().setStartTime(quantizedGrid.baseValue);
                record.getSamples().setInterval(quantizedGrid.stepValue);
                if (useTile)
                {
                    return;
                }
            }
            while (!useTile);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    // Save page file
    public void save()
    {
        try
        {
            int version = 1000;
            int magic = 838383;
            String fileName = this.store.formatFileName(this.gridX, this.gridY);
            if (this.pageCount < 1)
            {
                if (FileUtil.exists(fileName))
                {
                    FileUtil.delete(fileName);
                }
                return;
            }
            RandomAccessFile raf = new RandomAccessFile(fileName, STRINGS[0]);
            raf.writeInt(magic);
            raf.writeInt(version);
            raf.writeInt(this.pageCount);
            raf.writeDouble(this.originX);
            raf.writeDouble(this.originY);
            raf.writeInt(this.gridX);
            raf.writeInt(this.gridY);
            raf.close();
            System.out.println(String.format(STRINGS[1], this.gridX, this.gridY, this.pageCount, this.pages.size()));
        } catch (Exception ex)
        {
            ErrorLogger.log(ex);
        }
    }

    // Append pages to file
    public void append()
    {
        boolean useTile = TileStore.abortFlag;
        try
        {
            if (this.pages.size() < 1)
            {
                return;
            }
            int version = 1000;
            int magic = 838383;
            String filename = this.store.formatFileName(this.gridX, this.gridY);
            if (!FileUtil.exists(filename))
            {
                RandomAccessFile raf = new RandomAccessFile(filename, STRINGS[0]);
                raf.writeInt(magic);
                raf.writeInt(version);
                raf.writeInt(this.pageCount);
                raf.writeDouble(this.originX);
                raf.writeDouble(this.originY);
                raf.writeInt(this.gridX);
                raf.writeInt(this.gridY);
                raf.close();
            }
            RandomAccessFile raf = new RandomAccessFile(filename, STRINGS[0]);
            raf.seek(new File(filename).length());
            for (QuantizedGrid quantizedGrid : this.pages)
            {
                quantizedGrid.writeTo(raf);
                if (useTile)
                {
                    break;
                }
            }
            raf.close();
            this.pageCount += this.pages.size();
            System.out.println(String.format(STRINGS[4], this.gridX, this.gridY, this.pageCount, this.pages.size()));
            this.pages.clear();
        } catch (Exception ex)
        {
            ErrorLogger.log(ex);
        }
    }
}
