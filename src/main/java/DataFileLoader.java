import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;

/**
 Imports an ASCII file into a 2D grid.
 */
public class DataFileLoader extends AbstractTask
{
    /** Source key and grid column label */
    public String sourceName = DataFileLoader.STRINGS[6];

    /** Imported file */
    public String filePath = "";

    /** Data offset */
    public double offset = 0.0;

    protected DataTable dataTable;

    protected DataSheet table;
    protected FileTable grid;
    protected int rowColumn;
    protected int colColumn;
    protected int indexColumn;
    protected int idColumn;
    protected int labelColumn;
    protected int gridIndex;

    /** Encoded string table */
    private static final String[] STRINGS;

    static {
        String[] encoded = {
            "\u0003\nBM\u001d?\u0008\u0003_\u0015=\u001aFZZ\u007fA", "\u0012\u0003FH\u00068\u0001D\t\u00009\n\u0003N\u00068\u000b\u0003J\u001b=\u001aNGZ\u007fA", "=\u0006ML", "\"\u0000V[\u001740JM", "7\tJM", "\u0018\u0002SF\u0006%OD[\u001d5OUH\u0018$\nP", "0\u001c@@\u001d", "%\u001dBJ\u0011", "\"\u001bB]\u001d>\u0001", "2\u0007BG\u001a4\u0003"
        };

        STRINGS = new String[encoded.length];

        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decodeString(encoded[index]);
        }
    }

    /** Decodes a string by XOR with a repeating five-value key. */
    private static String decodeString(String text)
    {
        char[] chars = text.toCharArray();

        for (int index = 0; index < chars.length; index++) {
            int key;

            switch (index % 5) {
                case 0:
                    key = 81;
                    break;
                case 1:
                    key = 111;
                    break;
                case 2:
                    key = 35;
                    break;
                case 3:
                    key = 41;
                    break;
                default:
                    key = 116;
                    break;
            }

            chars[index] = (char)(chars[index] ^ key);
        }

        return new String(chars).intern();
    }

    //
    //  Constructors
    //

    public DataFileLoader()
    {
        this.showProgress = true;
        this.title = STRINGS[5];
        this.modal = false;
        this.flags = 512;
    }

    //
    //  Implementation
    //

    protected void findRow(int row, int col)
            throws Exception
    {
        int guard = TaskFlags.state;

        try {
            this.table = null;

            AppContext2 service = AppContext2.getInstance();

            for (int index = 0; index < this.dataTable.getRowCount(); index++) {
                int rowKey = this.dataTable.getInt(index, this.rowColumn);
                int colKey = this.dataTable.getInt(index, this.colColumn);

                if ((rowKey == row) && (colKey == col)) {
                    int itemIndex = this.dataTable.getInt(index, this.indexColumn);

                    this.table = new DataSheet();

                    service.loadSheet(table, itemIndex, false);

                    this.idColumn =
                        this.table.getSchema().findColumn(STRINGS[7], STRINGS[9]);
                    this.labelColumn =
                        this.table.getSchema().findColumn(STRINGS[7], STRINGS[8]);
                    break;
                }

                if (guard != 0) {
                    break;
                }
            }
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
            throw ex;
        }
    }

    protected void applyValue(int id, float value)
            throws Exception
    {
        int guard = TaskFlags.state;

        try {
            if (this.table == null) {
                return;
            }

            float adjustedValue = value + (float)this.offset;

            for (int index = 0; index < this.table.getRecordCount(); index++) {
                if (this.table.getRecord(index).getValues().getInt(this.idColumn) == id) {
                    int key = this.table.getRecord(index).getValues().getInt(this.labelColumn);

                    this.grid.setFloat(key, this.gridIndex, adjustedValue);
                    break;
                }

                if (guard != 0) {
                    break;
                }
            }
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
            throw ex;
        }
    }

    @Override
    public boolean execute(ProgressMonitor tracker)
    {
        int guard = TaskFlags.state;
        BufferedReader source = null;

        try {
            if (!FileUtil.exists(this.filePath)) {
                return false;
            }

            AppContext2 service = AppContext2.getInstance();

            this.dataTable = service.getDataTable();
            this.rowColumn = this.dataTable.getColumnIndex(STRINGS[3]);
            this.colColumn = this.dataTable.getColumnIndex(STRINGS[2]);
            this.indexColumn = this.dataTable.getColumnIndex(STRINGS[4]);
            this.grid = service.getWorkspace().getGrid();
            this.gridIndex = this.grid.addColumn(this.sourceName, ValueType.Float);

            // the grid has a row for each station of the traces, which the values are keyed by
            int stationColumn = this.dataTable.getColumnIndex(STRINGS[8]);
            for (int index = 0; stationColumn >= 0 && index < this.dataTable.getRowCount(); index++) {
                while (this.grid.getRowCount() <= this.dataTable.getInt(index, stationColumn)) {
                    this.grid.appendRow();
                }
            }

            tracker.setMessage(STRINGS[1]);

            for (int index = 0; index < this.grid.getRowCount(); index++) {
                this.grid.setFloat(index, this.gridIndex, -9999.0f);

                if (index % 10000 == 0) {
                    tracker.setProgress(100.0 * index / this.grid.getRowCount());
                }

                if (guard != 0) {
                    break;
                }
            }

            tracker.setProgress(0.0);
            tracker.setMessage(STRINGS[0]);

            source = new BufferedReader(new FileReader(this.filePath));
            String line = source.readLine();
            int rowIndex = 1;
            int itemIndex = -9999;
            int sectionIndex = -9999;

            while ((line != null) && (!this.cancelled)) {
                if (line.startsWith("#")) {
                    line = source.readLine();

                    if (guard != 0) {
                        break;
                    }

                    continue;
                }

                ArrayList rawTokens = TextValidator.tokenize(line);

                if (rawTokens.size() >= 1) {
                    String token = (String)rawTokens.get(0);

                    if (token.equalsIgnoreCase("VALUE")) {
                        if (rawTokens.size() == 2) {
                            float value = Float.parseFloat((String)rawTokens.get(1));

                            applyValue(rowIndex, value);
                        }

                        rowIndex++;
                    }

                    if ((rawTokens.size() == 3) && (token.equalsIgnoreCase("SHOT"))) {
                        rowIndex = 1;
                        itemIndex = Integer.parseInt((String)rawTokens.get(1));
                        sectionIndex = Integer.parseInt((String)rawTokens.get(2));
                        findRow(itemIndex, sectionIndex);
                    }
                }

                if (guard != 0) {
                    break;
                }

                line = source.readLine();
            }

            source.close();

            this.grid.commit();

            return true;
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
            this.errorMessage = ex.getMessage();
            this.failed = true;

            return false;
        }
        finally {
            try {
                if (source != null) {
                    source.close();
                }
            }
            catch (Exception ex) {
                ErrorLogger.log(ex);
            }
        }
    }

    @Override
    protected void initialize()
    {
        super.initialize();
    }
}
